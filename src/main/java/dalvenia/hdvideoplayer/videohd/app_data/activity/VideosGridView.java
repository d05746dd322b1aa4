/*
 * Shows, in a grid, the videos of the MediaStore bucket named by the "name" extra, with search,
 * multi-select sharing and deletion. onCreate starts LoadVideosTask, which queries MediaStore off
 * the UI thread, fills videoList and allVideos, and then binds a VideoGridAdapter. The adapter's
 * getView sends taps to VideoGridClickListener and long presses into selection mode, which starts
 * the action mode whose callback shares or deletes the chosen entries. Search rebuilds videoList
 * from allVideos and installs a new adapter. The helper classes read and write this activity's
 * public fields directly, so state is shared through them.
 */
package dalvenia.hdvideoplayer.videohd.app_data.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.FileProvider;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import lib.common.helper.AdManager;
import lib.common.helper.VideoEntry;

import app.ui.sort.ListSortComparator;

import app.ui.listener.DeleteProgressRunnable;

import dalvenia.hdvideoplayer.videohd.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

public class VideosGridView extends AppCompatActivity {
    public Activity activity;
    public VideoGridAdapter adapter;
    public ActionMode actionMode;
    public MenuItem deleteMenuItem;
    public Menu actionMenu;
    /**
     * The list the adapter counts and draws. The adapter constructor sets it, and toggleSelection
     * points it at videoList again.
     */
    public ArrayList<HashMap<String, String>> displayedVideos;
    /**
     * Holds the same map objects as the grid lists. contains and remove use HashMap equality, so
     * entries are matched by content.
     */
    public ArrayList<HashMap<String, String>> selectedItems;
    public Runnable deleteRunnable;
    public GridView gridView;
    public Menu optionsMenu;
    /**
     * Files of this many bytes or fewer are not shown, here or in the folder list's counts.
     */
    public static final long SMALL_FILE_SIZE = 20480;
    public String bucketName = "";
    /**
     * The currently shown, possibly filtered list. The search callbacks replace it with a new list
     * object rather than changing it in place.
     */
    public ArrayList<HashMap<String, String>> videoList = new ArrayList();
    public ImageView backButton;
    /**
     * True from the first long press until the action mode is destroyed while cancelDelete is
     * true. VideoGridAdCallback reads it to decide between toggling and playing.
     */
    public boolean selectionMode = false;
    public final ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            actionMode.getMenuInflater().inflate(R.menu.menu_multi_select, menu);
            // The menu is kept so the long-press handler can show or hide the delete item in it.
            VideosGridView.this.actionMenu = menu;
            return true;
        }

        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            // Returning false reports that the menu was not changed on prepare.
            return false;
        }

        public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
            int itemId = menuItem.getItemId();
            if (itemId == R.id.action_share) {
                ArrayList arrayList = new ArrayList();
                if (Build.VERSION.SDK_INT < 21) {
                    for (int i = 0; i < VideosGridView.this.selectedItems.size(); i++) {
                        arrayList.add(Uri.fromFile(new File(String.valueOf(VideosGridView.this.selectedItems.get(i).get("path")))));
                    }
                } else {
                    for (int i2 = 0; i2 < VideosGridView.this.selectedItems.size(); i2++) {
                        arrayList.add(FileProvider.getUriForFile(VideosGridView.this, "dalvenia.hdvideoplayer.videohd.provider", new File(String.valueOf(VideosGridView.this.selectedItems.get(i2).get("path")))));
                    }
                }
                Intent intent = new Intent("android.intent.action.SEND_MULTIPLE");
                intent.setType("video/*");
                intent.putParcelableArrayListExtra("android.intent.extra.STREAM", arrayList);
                VideosGridView.this.startActivity(Intent.createChooser(intent, "Share via"));
                // Setting this before finish makes onDestroyActionMode only clear the selection
                // instead of running the delete progress.
                VideosGridView.this.cancelDelete = true;
                VideosGridView.this.actionMode.finish();
                return true;
            } else if (itemId != R.id.action_delete) {
                return false;
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(VideosGridView.this);
                String str = "Do you want to delete this item?";
                // The message counts the selection, for example three selected entries give "Do
                // you want to delete these 3 items?".
                if (VideosGridView.this.selectedItems.size() != 1) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("Do you want to delete these ");
                    sb.append(VideosGridView.this.selectedItems.size());
                    sb.append(" items?");
                    str = sb.toString();
                }
                builder.setMessage(str);
                builder.setCancelable(true);
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                        VideosGridView.this.cancelDelete = true;
                        VideosGridView.this.actionMode.finish();
                    }
                });
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // For each selected entry whose file still exists, removes the MediaStore
                        // row whose _data equals its path. An exception is printed and the loop
                        // moves on to the next entry.
                        for (int i2 = 0; i2 < VideosGridView.this.selectedItems.size(); i2++) {
                            if (new File(String.valueOf(VideosGridView.this.selectedItems.get(i2).get("path"))).exists()) {
                                try {
                                    VideosGridView.this.getApplicationContext().getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data = ?", new String[]{String.valueOf(VideosGridView.this.selectedItems.get(i2).get("path"))});
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Setting false before finish sends onDestroyActionMode down the progress
                        // path rather than the plain reset.
                        VideosGridView.this.cancelDelete = false;
                        dialogInterface.dismiss();
                        VideosGridView.this.actionMode.finish();
                    }
                });
                AlertDialog create = builder.create();
                // getWindow can return null, hence the check before dimming the background to 0.8.
                if (create.getWindow() != null) {
                    create.getWindow().setDimAmount(0.8f);
                }
                create.show();
                return true;
            }
        }

        // Runs however the mode ends: Share, NO, YES, an empty selection from toggleSelection, or
        // the system closing it. cancelDelete decides what follows.
        public void onDestroyActionMode(ActionMode actionMode) {
            VideosGridView.this.actionMode = null;
            // Reset path: leaves selection mode, drops the selection and redraws the grid without
            // the marks.
            if (VideosGridView.this.cancelDelete) {
                VideosGridView.this.selectionMode = false;
                VideosGridView.this.selectedItems = new ArrayList();
                VideosGridView.this.adapter.notifyDataSetChanged();
                return;
            }
            VideosGridView videosGridView = VideosGridView.this;
            ProgressDialog progressDialog = new ProgressDialog(videosGridView);
            // The progress maximum is the number of selected entries, so a three-item delete runs
            // from 0 to 3. Style 1 is the horizontal bar.
            progressDialog.setMax(videosGridView.selectedItems.size());
            progressDialog.setMessage("Deleting...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setProgressStyle(1);
            progressDialog.setProgress(0);
            progressDialog.show();
            // The runnable gets this activity and the dialog, and is kept in deleteRunnable.
            // Posting with zero delay runs it on the next pass of the handler's loop, after this
            // callback returns.
            DeleteProgressRunnable deleteProgressRunnable = new DeleteProgressRunnable(videosGridView, progressDialog);
            videosGridView.deleteRunnable = deleteProgressRunnable;
            videosGridView.handler.postDelayed(deleteProgressRunnable, 0);
        }
    };
    /**
     * The full bucket list as loaded. Every search filters from this list, and nothing else
     * reassigns it.
     */
    public ArrayList<HashMap<String, String>> allVideos = new ArrayList<>();
    public TextView folderNameView;
    public final Handler handler = new Handler();
    /**
     * Starts true, so an action mode that ends without a confirmed YES only clears the selection.
     */
    public boolean cancelDelete = true;

    public class VideoGridAdapter extends BaseAdapter {
        public int getCount() {
            return VideosGridView.this.displayedVideos.size();
        }

        public long getItemId(int i) {
            return (long) i;
        }

        /**
         * Returns the position itself, not the video map, so callers must read displayedVideos to
         * get the entry.
         */
        public Object getItem(int i) {
            return i;
        }

        /**
         * Besides storing the activity and list in outer fields, this empties selectedItems, so
         * every new adapter, after loading or on each search, starts with no selection.
         */
        public VideoGridAdapter(Activity activity, ArrayList arrayList) {
            VideosGridView.this.activity = activity;
            VideosGridView.this.displayedVideos = arrayList;
            VideosGridView.this.selectedItems = new ArrayList();
        }

        @SuppressLint({"WrongConstant"})
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // A null view means a new row: it is inflated and its child views are cached in a
            // ViewHolder tag. A recycled row reuses that holder.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(VideosGridView.this.activity).inflate(R.layout.videos_grid_row, viewGroup, false);
                viewHolder.container = view.findViewById(R.id.view_place);
                viewHolder.selectedMark = view.findViewById(R.id.selected_view);
                viewHolder.thumbnail = view.findViewById(R.id.galleryImage);
                viewHolder.titleView = view.findViewById(R.id.tittle);
                viewHolder.sizeView = view.findViewById(R.id.size);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // The thumbnail's view id is overwritten with the position on every bind.
            viewHolder.thumbnail.setId(i);
            VideosGridView videosGridView = VideosGridView.this;
            // Visibility 0 is VISIBLE and 8 is GONE. The check mark shows only in selection mode
            // and only for an entry that is in selectedItems.
            if (videosGridView.selectionMode && videosGridView.selectedItems.contains(videosGridView.displayedVideos.get(i))) {
                viewHolder.selectedMark.setVisibility(0);
            } else {
                viewHolder.selectedMark.setVisibility(8);
            }
            VideosGridView videosGridView2 = VideosGridView.this;
            viewHolder.titleView.setText(new File(videosGridView2.displayedVideos.get(i).get("path")).getName());
            String str2 = " TB";
            String str3 = " GB";
            String str4 = " MB";
            String str5 = " KB";
            String str6 = " Bytes";
            // The "size" value is parsed as a byte count and divided by 1024 up to four times. The
            // largest unit whose value is strictly greater than 1 is chosen.
            double d = (double) Long.parseLong(videosGridView2.displayedVideos.get(i).get("size"));
            double d2 = d / 1024.0d;
            double d3 = d2 / 1024.0d;
            double d4 = d3 / 1024.0d;
            double d5 = d4 / 1024.0d;
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            StringBuilder sb = new StringBuilder();
            // Example: 5,242,880 bytes gives 5.0 in the MB step, which is greater than 1, so it
            // shows "5.0 MB". Exactly 1,048,576 bytes gives 1.0 there, which is not greater than
            // 1, so it falls to "1024.0 KB".
            if (d5 > 1.0d) {
                sb.append(decimalFormat.format(d5));
                sb.append(str2);
            } else if (d4 > 1.0d) {
                sb.append(decimalFormat.format(d4));
                sb.append(str3);
            } else if (d3 > 1.0d) {
                sb.append(decimalFormat.format(d3));
                sb.append(str4);
            } else if (d2 > 1.0d) {
                sb.append(decimalFormat.format(d2));
                sb.append(str5);
            } else {
                sb.append(decimalFormat.format(d));
                sb.append(str6);
            }
            viewHolder.sizeView.setText(sb.toString());
            // Glide loads the image from the file into the thumbnail, and any exception it throws
            // here is ignored.
            try {
                Glide.with(videosGridView2.activity).load(new File(videosGridView2.displayedVideos.get(i).get("path"))).into(viewHolder.thumbnail);
            } catch (Exception unused) {
            }
            viewHolder.container.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View view) {
                    VideosGridView videosGridView = VideosGridView.this;
                    // Only the first long press vibrates for 100 ms and starts the action mode.
                    // Later long presses just toggle entries.
                    if (!videosGridView.selectionMode) {
                        Vibrator vibrator = (Vibrator) videosGridView.getSystemService("vibrator");
                        if (vibrator != null) {
                            vibrator.vibrate(100);
                        }
                        VideosGridView videosGridView2 = VideosGridView.this;
                        videosGridView2.selectionMode = true;
                        if (videosGridView2.actionMode == null) {
                            videosGridView2.actionMode = videosGridView2.startActionMode(videosGridView2.actionModeCallback);
                        }
                    }
                    VideosGridView.this.adapter.notifyDataSetChanged();
                    // Deleting is only offered for files on the primary emulated storage
                    if (Build.VERSION.SDK_INT < 19 || VideosGridView.this.displayedVideos.get(i).get("path").contains("/storage/emulated/")) {
                        VideosGridView videosGridView3 = VideosGridView.this;
                        // actionMenu was stored by onCreateActionMode. The delete item is shown or
                        // hidden according to the long-pressed entry's path each time.
                        videosGridView3.deleteMenuItem = videosGridView3.actionMenu.findItem(R.id.action_delete);
                        VideosGridView.this.deleteMenuItem.setVisible(true);
                    } else {
                        VideosGridView videosGridView4 = VideosGridView.this;
                        videosGridView4.deleteMenuItem = videosGridView4.actionMenu.findItem(R.id.action_delete);
                        VideosGridView.this.deleteMenuItem.setVisible(false);
                    }
                    // The long-pressed entry is toggled here, so a long press both enters
                    // selection mode and selects that entry.
                    VideosGridView.this.toggleSelection(i);
                    return true;
                }
            });
            // Each bind attaches a new listener carrying this row's position, so recycled rows act
            // on their current entry.
            viewHolder.container.setOnClickListener(new VideoGridClickListener(VideosGridView.this, i));
            return view;
        }

        public class ViewHolder {
            public LinearLayout container;
            public ImageView selectedMark;
            public TextView sizeView;
            public ImageView thumbnail;
            public TextView titleView;

            public ViewHolder() {
            }
        }
    }

    /**
     * Only acts while an action mode exists. It toggles the entry at index i of videoList and
     * updates the title, for example "2  items" or "1  item". Removing the last entry finishes the
     * mode, and onDestroyActionMode then follows the current cancelDelete value.
     */
    public void toggleSelection(int i) {
        if (this.actionMode != null) {
            if (this.selectedItems.contains(this.videoList.get(i))) {
                this.selectedItems.remove(this.videoList.get(i));
            } else {
                this.selectedItems.add(this.videoList.get(i));
            }
            if (this.selectedItems.size() > 1) {
                ActionMode actionMode2 = this.actionMode;
                StringBuilder sb = new StringBuilder();
                sb.append(this.selectedItems.size());
                sb.append("  items");
                actionMode2.setTitle(sb.toString());
            } else {
                if (this.selectedItems.size() == 1) {
                    ActionMode actionMode3 = this.actionMode;
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(this.selectedItems.size());
                    sb2.append("  item");
                    actionMode3.setTitle(sb2.toString());
                } else {
                    if (this.selectedItems.size() == 0) {
                        this.actionMode.finish();
                    }
                }
            }
            // After a toggle the adapter's list points at videoList again.
            this.displayedVideos = this.videoList;
        }
    }

    public void onBackPressed() {
        BackPressHandler.handle();
        // -1 is Activity.RESULT_OK, reported to whatever started this screen.
        setResult(-1);
        finish();
        overridePendingTransition(R.anim.exit_animation_start, R.anim.exit_animation_end);
    }

    public void onCreate(Bundle bundle) {
        ThemeSelector.applyTheme(this);
        super.onCreate(bundle);
        setContentView(R.layout.videos_grid);
        AdManager.getInstance(this).showAd(this, AdManager.adType, "");
        // The bucket name is both the query argument for LoadVideosTask and the title shown in the
        // header.
        this.bucketName = getIntent().getStringExtra("name");
        ImageView imageView = (ImageView) findViewById(R.id.back1);
        this.backButton = imageView;
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                VideosGridView.this.onBackPressed();
            }
        });
        TextView textView = (TextView) findViewById(R.id.folder_name);
        this.folderNameView = textView;
        textView.setText(this.bucketName);
        setTitle(this.bucketName);
        this.gridView = (GridView) findViewById(R.id.galleryGridView);
        // The task is started after gridView is found, because onPostExecute sets the adapter on
        // it.
        new LoadVideosTask().execute(new String[0]);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    public class LoadVideosTask extends AsyncTask<String, Void, String> {
        LoadVideosTask() {
        }

        public String doInBackground(String... strArr) {
            String str = "_data";
            String str2 = "date_modified";
            String str3 = "_size";
            String[] strArr2 = {str, str2, str3};
            // Selects the path, modification date and size of every video whose bucket display
            // name equals bucketName. No sort order is given because the lists are sorted
            // afterwards.
            Cursor query = VideosGridView.this.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, strArr2, "bucket_display_name = ?", new String[]{String.valueOf(VideosGridView.this.bucketName)}, null);
            while (query != null && query.moveToNext()) {
                String string = query.getString(query.getColumnIndexOrThrow(str));
                String string2 = query.getString(query.getColumnIndexOrThrow(str2));
                String string3 = query.getString(query.getColumnIndexOrThrow(str3));
                // A row with any of the three columns null is dropped.
                if (!(string3 == null || string == null || string2 == null)) {
                    try {
                        // Skip files of 20 KB or less
                        if (Long.parseLong(string3) > SMALL_FILE_SIZE) {
                            VideosGridView.this.videoList.add(VideoEntry.buildEntry(null, string, string2, null, string3));
                            VideosGridView.this.allVideos.add(VideoEntry.buildEntry(null, string, string2, null, string3));
                        }
                    } catch (Exception unused) {
                        VideosGridView.this.videoList.add(VideoEntry.buildEntry(null, string, string2, null, string3));
                        VideosGridView.this.allVideos.add(VideoEntry.buildEntry(null, string, string2, null, string3));
                    }
                }
            }
            if (query != null) {
                query.close();
            }
            // Both lists are sorted with ListSortComparator, given the "timestamp" key and "dsc".
            Collections.sort(VideosGridView.this.videoList, new ListSortComparator("timestamp", "dsc"));
            Collections.sort(VideosGridView.this.allVideos, new ListSortComparator("timestamp", "dsc"));
            return "";
        }

        /**
         * Runs on the UI thread before the background work, so videoList starts empty. allVideos
         * is not cleared here.
         */
        public void onPreExecute() {
            super.onPreExecute();
            VideosGridView.this.videoList.clear();
        }

        /**
         * Runs on the UI thread once loading is done, and binds a new adapter over the loaded
         * videoList.
         */
        public void onPostExecute(String str) {
            VideosGridView videosGridView = VideosGridView.this;
            videosGridView.adapter = new VideoGridAdapter(videosGridView, videosGridView.videoList);
            videosGridView.gridView.setAdapter(videosGridView.adapter);
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.hide_show_video_info_menu, menu);
        this.optionsMenu = menu;
        menu.findItem(R.id.two_column);
        SearchView findItem2 = (SearchView) menu.findItem(R.id.action_search).getActionView();
        SearchManager searchManager = (SearchManager) getSystemService("search");
        if (searchManager != null) {
            findItem2.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        }
        TextView textView = (TextView) findItem2.findViewById(R.id.search_src_text);
        textView.setTextColor(Color.parseColor("#F80000"));
        textView.setHintTextColor(Color.parseColor("#50000000"));
        textView.setHint("Enter video name here");
        findItem2.setBackgroundColor(Color.parseColor("#FFFFFF"));
        findItem2.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String str) {
                // Each keystroke builds a new videoList from allVideos and installs a new adapter
                // over it, which also empties the selection.
                VideosGridView.this.videoList = new ArrayList<>();
                // An empty query restores every entry that has both a path and a timestamp.
                if (str.isEmpty()) {
                    for (int i = 0; i < VideosGridView.this.allVideos.size(); i++) {
                        if (!(VideosGridView.this.allVideos.get(i).get("path") == null || VideosGridView.this.allVideos.get(i).get("timestamp") == null)) {
                            VideosGridView.this.videoList.add(VideosGridView.this.allVideos.get(i));
                        }
                    }
                } else {
                    for (int i2 = 0; i2 < VideosGridView.this.allVideos.size(); i2++) {
                        String file = new File(VideosGridView.this.allVideos.get(i2).get("path")).getName();
                        // The name is skipped if it consists only of the characters in the class
                        // (dot, underscore, slash, pipe, hyphen), including an empty name, or if
                        // the path contains ".thumbnails".
                        if (!file.matches("^[._/|-]*") && !VideosGridView.this.allVideos.get(i2).get("path").contains(".thumbnails")) {
                            String file2 = new File(VideosGridView.this.allVideos.get(i2).get("path")).getName();
                            Locale locale = Locale.getDefault();
                            Objects.requireNonNull(file2);
                            // The match is a case-insensitive substring test in the default
                            // locale, so "Cat" matches "my_cat.mp4".
                            if (file2.toLowerCase(locale).contains(str.toLowerCase(Locale.getDefault()))) {
                                if (!(VideosGridView.this.allVideos.get(i2).get("path") == null || VideosGridView.this.allVideos.get(i2).get("timestamp") == null)) {
                                    VideosGridView.this.videoList.add(VideosGridView.this.allVideos.get(i2));
                                }
                            }
                        }
                    }
                }
                VideosGridView videosGridView = VideosGridView.this;
                VideosGridView videosGridView2 = VideosGridView.this;
                ArrayList<HashMap<String, String>> videos = videosGridView2.videoList;
                videosGridView.adapter = videosGridView2.new VideoGridAdapter(videosGridView, videos);
                VideosGridView videosGridView3 = VideosGridView.this;
                videosGridView3.gridView.setAdapter(videosGridView3.adapter);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String str) {
                // Uses the same filter as a non-empty text change. An empty submitted query is
                // contained in every name, so all entries that pass the name and path checks are
                // listed.
                VideosGridView.this.videoList = new ArrayList<>();
                for (int i = 0; i < VideosGridView.this.allVideos.size(); i++) {
                    String file = new File(VideosGridView.this.allVideos.get(i).get("path")).getName();
                    if (!file.matches("^[._/|-]*") && !VideosGridView.this.allVideos.get(i).get("path").contains(".thumbnails")) {
                        String file2 = new File(VideosGridView.this.allVideos.get(i).get("path")).getName();
                        Locale locale = Locale.getDefault();
                        Objects.requireNonNull(file2);
                        if (file2.toLowerCase(locale).contains(str.toLowerCase(Locale.getDefault()))) {
                            if (!(VideosGridView.this.allVideos.get(i).get("path") == null || VideosGridView.this.allVideos.get(i).get("timestamp") == null)) {
                                VideosGridView.this.videoList.add(VideosGridView.this.allVideos.get(i));
                            }
                        }
                    }
                }
                VideosGridView videosGridView = VideosGridView.this;
                VideosGridView videosGridView2 = VideosGridView.this;
                ArrayList<HashMap<String, String>> videos = videosGridView2.videoList;
                videosGridView.adapter = videosGridView2.new VideoGridAdapter(videosGridView, videos);
                VideosGridView videosGridView3 = VideosGridView.this;
                videosGridView3.gridView.setAdapter(videosGridView3.adapter);
                return true;
            }
        });
        return true;
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    public void onDestroy() {
        // Reports RESULT_OK (-1) again as the activity is destroyed.
        setResult(-1);
        super.onDestroy();
    }
}
