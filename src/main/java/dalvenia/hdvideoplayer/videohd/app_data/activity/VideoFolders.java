/*
 * Launch screen listing the media-store buckets that hold videos. Once the read permission is
 * granted, FolderLoader queries the store off the main thread, counts rows per bucket name, sorts
 * the result with FolderComparator and binds it as two-line rows. Tapping a row opens
 * VideosGridView with that bucket's name. A RESULT_OK from the grid reloads the counts, and
 * onRestart recreates the screen if the saved theme differs from the one it was built with.
 */
package dalvenia.hdvideoplayer.videohd.app_data.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.ui.folder.VideoFolder;
import app.ui.listener.FolderComparator;
import app.ui.listener.NavDrawerActivity;

import dalvenia.hdvideoplayer.videohd.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The launcher: the folders that hold videos, each with its count. A tap opens its grid.
 */
public class VideoFolders extends NavDrawerActivity {
    /**
     * Request codes: REQUEST_PERMISSION tags the storage prompt, and REQUEST_GRID tags the grid
     * launch so its result can be recognised.
     */
    public static final int REQUEST_PERMISSION = 1;
    public static final int REQUEST_GRID = 2;
    /**
     * Replaced on each load in the same order as the adapter rows, so a tapped position maps
     * straight to folders.get(position).
     */
    public ArrayList<VideoFolder> folders = new ArrayList<>();
    public ListView folderList;
    /**
     * The theme index this instance was built with, compared against the saved one in onRestart.
     */
    public int theme;

    public static String readPermission() {
        // From API 33 on, reading videos needs the media-specific READ_MEDIA_VIDEO permission
        // instead of READ_EXTERNAL_STORAGE.
        return Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_VIDEO : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ThemeSelector.applyTheme(this);
        theme = ThemeSelector.savedTheme(this);
        super.onCreate(savedInstanceState);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.app_name, R.string.app_name);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        folderList = findViewById(R.id.folder_list);
        folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(VideoFolders.this, VideosGridView.class);
                intent.putExtra("name", folders.get(position).name);
                startActivityForResult(intent, REQUEST_GRID);
            }
        });
        // If the permission is already granted, loading starts now; otherwise it starts from
        // onRequestPermissionsResult. A denial leaves the list empty.
        if (ContextCompat.checkSelfPermission(this, readPermission()) == PackageManager.PERMISSION_GRANTED) {
            new FolderLoader().execute();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{readPermission()}, REQUEST_PERMISSION);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // The theme may have been changed in ThemeSelector meanwhile.
        if (ThemeSelector.savedTheme(this) != theme) {
            // recreate runs onCreate again, which reapplies the theme, stores the new index and
            // reloads the folders.
            recreate();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the request is interrupted, so its length is checked
        // before reading the first result.
        if (requestCode == REQUEST_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            new FolderLoader().execute();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Videos may have been deleted in the grid.
        if (requestCode == REQUEST_GRID && resultCode == RESULT_OK) {
            new FolderLoader().execute();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return presenter.onNavigationItemSelected(item);
    }

    /**
     * Counts the videos of each bucket in the media store, and lists the buckets by name. Only
     * files over VideosGridView.SMALL_FILE_SIZE count, as the grid shows no others.
     */
    public class FolderLoader extends AsyncTask<Void, Void, ArrayList<VideoFolder>> {
        @Override
        public ArrayList<VideoFolder> doInBackground(Void... voids) {
            // Entries are keyed by display name, so two buckets with the same name in different
            // places merge into one entry and one count.
            Map<String, VideoFolder> byName = new LinkedHashMap<>();
            // Only the bucket name is fetched, for files strictly larger than SMALL_FILE_SIZE; a
            // file of exactly that size is left out, as in the grid.
            Cursor query = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"bucket_display_name"}, "_size > ?", new String[]{String.valueOf(VideosGridView.SMALL_FILE_SIZE)}, null);
            while (query != null && query.moveToNext()) {
                String name = query.getString(0);
                // Rows without a bucket name are skipped and counted under no folder.
                if (name == null) {
                    continue;
                }
                VideoFolder folder = byName.get(name);
                if (folder == null) {
                    folder = new VideoFolder(name);
                    byName.put(name, folder);
                }
                // One row is one video. Three matching rows for "Camera" give a count of 3.
                folder.count++;
            }
            // The resolver can return null, in which case the loop above never runs and the list
            // comes back empty.
            if (query != null) {
                query.close();
            }
            ArrayList<VideoFolder> list = new ArrayList<>(byName.values());
            Collections.sort(list, new FolderComparator(this));
            return list;
        }

        @Override
        public void onPostExecute(ArrayList<VideoFolder> list) {
            // onPostExecute runs on the main thread, so folders and the adapter rows are swapped
            // together and click positions stay in step.
            folders = list;
            List<Map<String, String>> rows = new ArrayList<>();
            for (VideoFolder folder : list) {
                Map<String, String> row = new HashMap<>();
                row.put("name", folder.name);
                // A count of 1 gives "1 video"; a count of 3 gives "3 videos".
                row.put("count", folder.count + (folder.count == 1 ? " video" : " videos"));
                rows.add(row);
            }
            folderList.setAdapter(new SimpleAdapter(VideoFolders.this, rows, android.R.layout.simple_list_item_2,
                    new String[]{"name", "count"}, new int[]{android.R.id.text1, android.R.id.text2}));
        }
    }
}
