package dalvenia.hdvideoplayer.videohd;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import app.data.playback.PlaybackState;
import dalvenia.hdvideoplayer.videohd.app_data.activity.MainActivity;
import dalvenia.hdvideoplayer.videohd.app_data.activity.VideoFolders;
import dalvenia.hdvideoplayer.videohd.app_data.activity.VideosGridView;
import device.media.MediaStoreProvider;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test data and the app's own steps: the media-store stand-in with its rows, video files, media the
 * player knows, and the grid as the folder list opens it.
 */
public final class TestApp {
    private TestApp() {
    }

    /**
     * Registers the media store and runs the app's AsyncTasks inline.
     */
    public static void setUp() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        PlaybackState.videoListVisible = false;
    }

    public static void row(String path, long size, long modifiedSeconds, String bucket) {
        ContentValues values = new ContentValues();
        values.put("_data", path);
        values.put("_size", size);
        values.put("date_modified", modifiedSeconds);
        values.put("bucket_display_name", bucket);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * A real file of that size in dir, with its media-store row (bucket: the folder's name).
     */
    public static String video(File dir, String name, long size, long modifiedSeconds) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(size);
        }
        row(file.getPath(), size, modifiedSeconds, dir.getName());
        return file.getPath();
    }

    /**
     * Two playable videos in the bucket "Movies" under root: first.mp4 (newer, 60 s, row 0 of the
     * grid) and second.mp4 (older, 90 s, row 1). Returns their paths in that order.
     */
    public static String[] twoVideos(File root) throws IOException {
        File movies = new File(root, "Movies");
        String first = video(movies, "first.mp4", 300_000, 2000);
        String second = video(movies, "second.mp4", 300_000, 1000);
        playable(first, 60_000);
        playable(second, 90_000);
        return new String[]{first, second};
    }

    /**
     * The folder list's rows as "name count".
     */
    public static List<String> folderRows(VideoFolders folders) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = folders.folderList.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, folders.folderList);
            rows.add(((TextView) row.findViewById(android.R.id.text1)).getText() + " " + ((TextView) row.findViewById(android.R.id.text2)).getText());
        }
        return rows;
    }

    /**
     * Lets MediaPlayer open the file, as a device would.
     */
    public static void playable(String path, int durationMs) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(new File(path)), null),
                new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    /**
     * The grid of one bucket, as the folder list opens it.
     */
    public static VideosGridView openGrid(String bucket) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideosGridView.class).putExtra("name", bucket);
        VideosGridView grid = Robolectric.buildActivity(VideosGridView.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return grid;
    }

    /**
     * Taps row position of the grid and opens the player screen that the tap starts.
     */
    public static ActivityController<MainActivity> tapToPlay(VideosGridView grid, int position) {
        grid.adapter.getView(position, null, grid.gridView).findViewById(R.id.view_place).performClick();
        Intent started = shadowOf(grid).getNextStartedActivity();
        ActivityController<MainActivity> player = Robolectric.buildActivity(MainActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return player;
    }

    /**
     * The display gives the player its 1080 x 1920 surface.
     */
    public static void showSurface(MainActivity player) {
        player.videoPlayer.onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
