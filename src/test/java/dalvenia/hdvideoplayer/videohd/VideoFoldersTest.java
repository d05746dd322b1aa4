/*
 * Checks the folder list that opens first. Each test starts from the same six media-store rows.
 * The list shows one row per bucket as "name count", leaves out files of 20 KB or less, and shows
 * no adapter until the video read permission is granted. It then loads once the permission result
 * arrives. A tap starts the bucket's grid for a result, and an OK result makes it reload from the
 * media store. The drawer's theme item starts the theme picker and slides the drawer shut.
 */
package dalvenia.hdvideoplayer.videohd;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.List;

import dalvenia.hdvideoplayer.videohd.app_data.activity.ThemeSelector;
import dalvenia.hdvideoplayer.videohd.app_data.activity.VideoFolders;
import dalvenia.hdvideoplayer.videohd.app_data.activity.VideosGridView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoFoldersTest {
    @Before
    public void setUp() {
        TestApp.setUp();
        // Each kept row is 90,000 bytes, above the 20 KB cut, with a modification time of second
        // 1.
        TestApp.row("/storage/emulated/0/b/1.mp4", 90_000, 1, "b");
        TestApp.row("/storage/emulated/0/b/2.mp4", 90_000, 1, "b");
        TestApp.row("/storage/emulated/0/apple/1.mp4", 90_000, 1, "apple");
        TestApp.row("/storage/emulated/0/Zoo/1.mp4", 90_000, 1, "Zoo");
        // The grid shows no file of 20 KB or less, so neither does the list.
        TestApp.row("/storage/emulated/0/b/3.mp4", 20_480, 1, "b");
        // This 10,000-byte file is the only row of its bucket, so the whole "tiny" bucket drops
        // out of the list.
        TestApp.row("/storage/emulated/0/tiny/1.mp4", 10_000, 1, "tiny");
    }

    /**
     * With granted false, no permission is given, so the activity has to ask for it. Idling the
     * main looper lets the folder load finish before the caller looks.
     */
    private static VideoFolders launch(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(VideoFolders.readPermission());
        }
        VideoFolders folders = Robolectric.buildActivity(VideoFolders.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return folders;
    }

    @Test
    public void listsTheMediaStoreBucketsByNameWithTheirCounts() {
        // Uppercase "Zoo" sorts before "apple", so names are ordered case-sensitively. "b" counts
        // 2, not 3, because 3.mp4 at 20,480 bytes is cut. Counts of one take the singular "video".
        assertEquals(List.of("Zoo 1 video", "apple 1 video", "b 2 videos"), TestApp.folderRows(launch(true)));
    }

    @Test
    public void withoutThePermissionItAsksAndLoadsOnceGranted() {
        VideoFolders folders = launch(false);
        // Before the grant there is no adapter at all, not an empty one.
        assertNull(folders.folderList.getAdapter());
        ShadowActivity.PermissionsRequest request = shadowOf(folders).getLastRequestedPermission();
        assertArrayEquals(new String[]{"android.permission.READ_MEDIA_VIDEO"}, request.requestedPermissions);

        folders.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        // Three buckets (Zoo, apple, b): tiny stays excluded after the reload that the grant
        // triggers.
        assertEquals(3, folders.folderList.getAdapter().getCount());
    }

    @Test
    public void aTapOpensTheFoldersGridAndItsResultReloads() {
        VideoFolders folders = launch(true);
        // Position 2 is "b" in the sorted order Zoo, apple, b, which is why the started grid's
        // name extra is "b".
        folders.folderList.performItemClick(null, 2, 2);
        ShadowActivity.IntentForResult grid = shadowOf(folders).getNextStartedActivityForResult();
        assertEquals(VideosGridView.class.getName(), grid.intent.getComponent().getClassName());
        assertEquals("b", grid.intent.getStringExtra("name"));

        // The row is added after the list was built, so it can only appear if the OK result makes
        // the list query again. "Camera" sorts first because 'C' comes before 'Z'.
        TestApp.row("/storage/emulated/0/Camera/1.mp4", 90_000, 1, "Camera");
        shadowOf(folders).receiveResult(grid.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Camera 1 video", TestApp.folderRows(folders).get(0));
    }

    @Test
    public void theDrawersThemeItemOpensTheChooserAndClosesTheDrawer() {
        VideoFolders folders = launch(true);
        DrawerLayout drawer = folders.findViewById(R.id.drawer_layout);
        // Opened without animation so the drawer is fully open at once before the item is chosen.
        drawer.openDrawer(GravityCompat.START, false);
        folders.onNavigationItemSelected(folders.navigationView.getMenu().findItem(R.id.nav_theme));
        Intent started = shadowOf(folders).getNextStartedActivity();
        assertEquals(ThemeSelector.class.getName(), started.getComponent().getClassName());
        // The slide runs on draw frames, which the test gives.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // The drawer's scroller only moves when computeScroll is called, so each frame
            // advances it by hand.
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }
}
