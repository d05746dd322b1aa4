package dalvenia.hdvideoplayer.videohd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import dalvenia.hdvideoplayer.videohd.app_data.activity.VideoFolders;
import dalvenia.hdvideoplayer.videohd.app_data.activity.VideosGridView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideosGridViewTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Before
    public void setUp() {
        TestApp.setUp();
    }

    /**
     * Reads each entry's title by asking the adapter for a fresh view at every position, so it
     * sees the adapter's current data without any layout pass.
     */
    private static List<String> names(VideosGridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.adapter.getCount(); i++) {
            names.add(((TextView) grid.adapter.getView(i, null, grid.gridView).findViewById(R.id.tittle)).getText().toString());
        }
        return names;
    }

    private static View row(VideosGridView grid, int position) {
        return grid.adapter.getView(position, null, grid.gridView).findViewById(R.id.view_place);
    }

    /**
     * Counts media-store rows of a bucket straight from the resolver, independent of what the grid
     * shows.
     */
    private static int rows(String bucket) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, "bucket_display_name = ?", new String[]{bucket}, null)) {
            return cursor.getCount();
        }
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void listsTheBucketsVideosOver20KbNewestFirstWithTheirSize() {
        TestApp.row("/storage/emulated/0/Movies/old.mp4", 5_242_880, 300, "Movies");
        TestApp.row("/storage/emulated/0/Movies/new.mp4", 30_000, 500, "Movies");
        // Exactly 20,480 bytes (20 KB) is cut, like 3.mp4 in the folder list; else.mp4 belongs to
        // another bucket.
        TestApp.row("/storage/emulated/0/Movies/tiny.mp4", 20_480, 900, "Movies");
        TestApp.row("/storage/emulated/0/Other/else.mp4", 900_000, 900, "Other");
        VideosGridView grid = TestApp.openGrid("Movies");
        // new.mp4 (modified second 500) comes before old.mp4 (second 300): the newest is first.
        assertEquals(List.of("new.mp4", "old.mp4"), names(grid));
        // 30,000 / 1024 is 29.297, shown as "29.3 KB"; 5,242,880 is 5 x 1,048,576, shown as "5.0
        // MB".
        assertEquals("29.3 KB", ((TextView) grid.adapter.getView(0, null, grid.gridView).findViewById(R.id.size)).getText().toString());
        assertEquals("5.0 MB", ((TextView) grid.adapter.getView(1, null, grid.gridView).findViewById(R.id.size)).getText().toString());
        assertEquals("Movies", ((TextView) grid.findViewById(R.id.folder_name)).getText().toString());
    }

    @Test
    public void searchByTypingAndBySubmitIgnoresCaseAndAnEmptyQueryRestoresAll() {
        TestApp.row("/storage/emulated/0/Movies/MyClip.mp4", 90_000, 300, "Movies");
        TestApp.row("/storage/emulated/0/Movies/holiday.mp4", 90_000, 500, "Movies");
        VideosGridView grid = TestApp.openGrid("Movies");
        // A short idle gives the activity time to create its options menu before the search view
        // is read.
        idle(100);
        SearchView search = (SearchView) grid.optionsMenu.findItem(R.id.action_search).getActionView();
        // Setting the query without submitting filters while typing; "CLIP" matches "MyClip"
        // whatever the case.
        search.setQuery("CLIP", false);
        assertEquals(List.of("MyClip.mp4"), names(grid));
        search.setQuery("", false);
        // An empty query brings every entry back in the newest-first order: holiday (500) before
        // MyClip (300).
        assertEquals(List.of("holiday.mp4", "MyClip.mp4"), names(grid));
        search.setQuery("HoLi", true);
        assertEquals(List.of("holiday.mp4"), names(grid));
    }

    @Test
    public void longPressSelectsAndDeleteIsOfferedOnlyOnEmulatedStorage() {
        TestApp.row("/storage/emulated/0/Movies/a.mp4", 90_000, 500, "Movies");
        // This path is not under /storage/emulated, so once it is selected the delete action is
        // hidden.
        TestApp.row("/mnt/sdcard-ext/Movies/b.mp4", 90_000, 300, "Movies");
        VideosGridView grid = TestApp.openGrid("Movies");
        row(grid, 0).performLongClick();
        assertTrue(grid.selectionMode);
        // The title reads "1  item", with two spaces, and "2  items" once a second entry is added.
        assertEquals("1  item", grid.actionMode.getTitle().toString());
        assertTrue(grid.actionMenu.findItem(R.id.action_delete).isVisible());

        row(grid, 1).performLongClick();
        assertEquals("2  items", grid.actionMode.getTitle().toString());
        assertFalse(grid.actionMenu.findItem(R.id.action_delete).isVisible());

        // In selection mode a plain click toggles an entry; deselecting the last one finishes the
        // action mode and clears selection.
        row(grid, 0).performClick();
        row(grid, 1).performClick();
        assertNull(grid.actionMode);
        assertFalse(grid.selectionMode);
        assertTrue(grid.selectedItems.isEmpty());
    }

    @Test
    public void shareSendsTheSelectedVideosAsContentUris() throws Exception {
        String path = TestApp.video(new File(temp.getRoot(), "Movies"), "clip.mp4", 90_000, 500);
        VideosGridView grid = TestApp.openGrid("Movies");
        row(grid, 0).performLongClick();
        grid.actionModeCallback.onActionItemClicked(grid.actionMode, grid.actionMenu.findItem(R.id.action_share));
        // Share starts a chooser, and the send intent sits inside it under EXTRA_INTENT.
        Intent send = shadowOf(grid).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, streams.size());
        // The file goes out as a content Uri from the app's provider authority, not as a file
        // path.
        assertEquals("content", streams.get(0).getScheme());
        assertEquals("dalvenia.hdvideoplayer.videohd.provider", streams.get(0).getAuthority());
        assertNull(grid.actionMode);
        // Sharing ends the action mode and leaves the file on disk.
        assertTrue(new File(path).exists());
    }

    @Test
    public void deleteAsksThenRemovesTheFilesRowsAndEntriesAndALaterBackDeletesNothing() throws Exception {
        File movies = new File(temp.getRoot(), "Movies");
        String a = TestApp.video(movies, "a.mp4", 90_000, 500);
        String b = TestApp.video(movies, "b.mp4", 90_000, 400);
        String c = TestApp.video(movies, "c.mp4", 90_000, 300);
        VideosGridView grid = TestApp.openGrid("Movies");

        row(grid, 0).performLongClick();
        grid.actionModeCallback.onActionItemClicked(grid.actionMode, grid.actionMenu.findItem(R.id.action_delete));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to delete this item?", shadowOf(ask).getMessage().toString());
        // The negative button ends the selection with the file, and all three entries, kept.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertNull(grid.actionMode);
        assertTrue(new File(a).exists());
        assertEquals(3, grid.adapter.getCount());

        row(grid, 0).performLongClick();
        // A click while in selection mode adds row 1, so two entries go to the delete.
        row(grid, 1).performClick();
        grid.actionModeCallback.onActionItemClicked(grid.actionMode, grid.actionMenu.findItem(R.id.action_delete));
        ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to delete these 2 items?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle(0) runs the delete: both files and their media-store rows go, leaving one row for
        // "Movies".
        idle(0);
        assertFalse(new File(a).exists());
        assertFalse(new File(b).exists());
        assertEquals(1, rows("Movies"));
        // Two more seconds let the progress dialog close and the list drop to c.mp4.
        idle(2000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(List.of("c.mp4"), names(grid));

        // The back key ends a new selection: nothing is deleted.
        row(grid, 0).performLongClick();
        // Finishing the action mode stands for the back key; cancelDelete shows the selection
        // ended without a delete, and c.mp4 stays.
        grid.actionMode.finish();
        idle(2000);
        assertTrue(new File(c).exists());
        assertEquals(List.of("c.mp4"), names(grid));
        assertTrue(grid.cancelDelete);
    }

    @Test
    public void backAndUpReturnToTheFolderList() {
        TestApp.row("/storage/emulated/0/Movies/a.mp4", 90_000, 500, "Movies");
        VideosGridView grid = TestApp.openGrid("Movies");
        // The back view finishes with RESULT_OK, the result the folder list reloads on.
        grid.findViewById(R.id.back1).performClick();
        assertTrue(grid.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(grid).getResultCode());

        // Up goes to the folder list (the system does the navigation, which Robolectric leaves out).
        grid = TestApp.openGrid("Movies");
        assertTrue((grid.getSupportActionBar().getDisplayOptions() & androidx.appcompat.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // Up is declared through the action bar's home-as-up option and a parent intent that names
        // VideoFolders.
        assertEquals(VideoFolders.class.getName(), grid.getSupportParentActivityIntent().getComponent().getClassName());
    }
}
