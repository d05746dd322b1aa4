/*
 * Drives the theme picker under Robolectric. It opens with the first swatch marked and
 * colorPrimary from theme1. A click on the fifth swatch leaves only that icon visible. The new
 * primary colour then shows on the picker, on a grid opened afterwards, and on a launcher that was
 * already stopped behind it and is brought back.
 */
package dalvenia.hdvideoplayer.videohd;

import android.app.Activity;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import dalvenia.hdvideoplayer.videohd.app_data.activity.ThemeSelector;
import dalvenia.hdvideoplayer.videohd.app_data.activity.VideoFolders;
import dalvenia.hdvideoplayer.videohd.app_data.activity.VideosGridView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThemeSelectorTest {
    @Before
    public void setUp() {
        TestApp.setUp();
    }

    /**
     * Resolves colorPrimary through the activity's current theme; with references resolved, data
     * holds the final colour int that is compared against the colour resources.
     */
    private static int primary(Activity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        return value.data;
    }

    @Test
    public void thePickedSwatchIsMarkedAndEveryScreenWearsIt() {
        // The launcher is built, paused and stopped before the picker opens, so it already exists
        // under the old theme and can be restarted at the end.
        ActivityController<VideoFolders> launcher = Robolectric.buildActivity(VideoFolders.class).setup().pause().stop();
        ActivityController<ThemeSelector> controller = Robolectric.buildActivity(ThemeSelector.class).setup();
        ThemeSelector selector = controller.get();
        assertEquals(selector.getColor(R.color.theme1_primary), primary(selector));
        assertEquals(View.VISIBLE, selector.selectedIcon1.getVisibility());

        selector.findViewById(R.id.theme5).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The activity is fetched again from its controller, so the checks run on whatever
        // instance is current after the click.
        selector = controller.get();
        ImageView[] icons = selector.icons();
        for (int i = 0; i < icons.length; i++) {
            // Only index 4, the fifth swatch, stays VISIBLE; every other icon must be GONE, not
            // merely INVISIBLE.
            assertEquals(i == 4 ? View.VISIBLE : View.GONE, icons[i].getVisibility());
        }
        assertEquals(selector.getColor(R.color.theme5_primary), primary(selector));

        VideosGridView grid = TestApp.openGrid("Movies");
        assertEquals(selector.getColor(R.color.theme5_primary), primary(grid));
        // Restart, start and resume bring the stopped launcher back; it must then resolve theme5's
        // primary, not the theme it was created with.
        launcher.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(selector.getColor(R.color.theme5_primary), primary(launcher.get()));
    }
}
