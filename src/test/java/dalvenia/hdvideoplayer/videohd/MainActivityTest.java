/*
 * Robolectric tests of the player screen, reached the way a user reaches it. TestApp writes two
 * videos, opens the "Movies" grid and taps a row, which starts MainActivity through the grid's
 * click path. play then provides the surface so the player can prepare. The tests cover playlist
 * state and title, toolbar back, zoom by a held touch, next and previous at the list ends, the
 * error dialog, float with and without overlay permission, and audio only across pause and stop.
 */
package dalvenia.hdvideoplayer.videohd;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowVideoView;


import app.data.playback.PlaybackState;
import dalvenia.hdvideoplayer.videohd.app_data.activity.FloatingPlayerService;
import dalvenia.hdvideoplayer.videohd.app_data.activity.MainActivity;
import dalvenia.hdvideoplayer.videohd.app_data.player.VideoPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    /**
     * Path of the first video written for each test, compared against the path the float service
     * receives.
     */
    private String first;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private VideoPlayer player;

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
        first = TestApp.twoVideos(temp.getRoot())[0];
    }

    private void play(int position) {
        // The controller is kept so the audio-only test can drive pause, stop, start and resume.
        controller = TestApp.tapToPlay(TestApp.openGrid("Movies"), position);
        activity = controller.get();
        player = activity.videoPlayer;
        TestApp.showSurface(activity);
    }

    @Test
    public void theTappedVideoPlaysWithItsListOnceTheSurfaceIsThere() {
        controller = TestApp.tapToPlay(TestApp.openGrid("Movies"), 1);
        player = controller.get().videoPlayer;
        // Checked before showSurface: the player must not be prepared until its surface exists.
        assertFalse(player.prepared);
        TestApp.showSurface(controller.get());
        // Tapping row 1 leaves both that index and the full two-entry list in PlaybackState, and
        // the title is the file name.
        assertEquals(1, PlaybackState.currentIndex);
        assertEquals(2, PlaybackState.videoList.size());
        assertEquals("second.mp4", player.titleText.getText().toString());
        assertTrue(player.isPlaying());
        assertEquals(90_000, player.getDuration());
    }

    @Test
    public void theToolbarBackClosesTheScreen() {
        play(0);
        // The toolbar's navigation icon is an ImageButton child, so clicking each ImageButton
        // reaches the back listener.
        for (int i = 0; i < player.getToolbar().getChildCount(); i++) {
            if (player.getToolbar().getChildAt(i) instanceof ImageButton) {
                player.getToolbar().getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aHeldTouchZoomsAndTheExitButtonLeavesZoom() throws Exception {
        play(0);
        long now = SystemClock.uptimeMillis();
        // The down and up events are 200 ms apart in event time, and the sleep keeps the real
        // clock in step, so the touch counts as held.
        player.touchOverlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 500, 900, 0));
        Thread.sleep(200);
        player.touchOverlay.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 500, 900, 0));
        assertEquals(View.VISIBLE, activity.zoomLayout.getVisibility());
        // Entering zoom also locks the rotation, through onRotationLockChanged.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, activity.getRequestedOrientation());

        // The exit button hides zoomLayout again and leaves the player no longer zooming.
        activity.findViewById(R.id.zoom_exit).performClick();
        assertEquals(View.GONE, activity.zoomLayout.getVisibility());
        assertFalse(player.zooming);
        assertTrue(player.zoomFinished);
    }

    @Test
    public void nextAndPreviousStopAtTheEndsOfTheList() {
        play(1);
        // Once the controls have hidden, they come back with next and previous.
        player.hideControls();
        player.toggleControls();
        assertEquals(View.VISIBLE, player.nextButton.getVisibility());
        assertEquals(View.VISIBLE, player.prevButton.getVisibility());
        player.nextButton.performClick();
        // Starting at the last index, next is a no-op.
        assertEquals(1, PlaybackState.currentIndex);
        player.prevButton.performClick();
        // Idling runs the queued main-looper work, so the new source prepares and starts before
        // its title and duration are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, PlaybackState.currentIndex);
        assertEquals("first.mp4", player.titleText.getText().toString());
        assertTrue(player.isPlaying());
        assertEquals(60_000, player.getDuration());
        // At index 0, previous is a no-op.
        player.prevButton.performClick();
        assertEquals(0, PlaybackState.currentIndex);
    }

    @Test
    public void anErrorShowsItsMessageAndOkClosesTheScreen() {
        play(0);
        // -1004 is MediaPlayer.MEDIA_ERROR_IO, which the player turns into the message checked
        // below.
        shadowOf(player.mediaPlayer).invokeErrorListener(-1004, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Preparation/playback error (-1004): I/O error", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void floatWithoutPermissionAsksFirstForOverlayThenForTheAppDetails() {
        // Without overlay permission, the first Allow opens the overlay settings for this package.
        // The second Allow opens the app details screen with request code 101.
        ShadowSettings.setCanDrawOverlays(false);
        play(0);
        player.floatButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent overlay = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", overlay.getAction());
        assertEquals("package:" + activity.getPackageName(), overlay.getDataString());

        player.floatButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult details = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.intent.getAction());
        assertEquals(101, details.requestCode);
        // While the permission is missing, the screen stays open and no service starts.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void floatWithPermissionGoesOnInAWindowUntilClosed() {
        ShadowSettings.setCanDrawOverlays(true);
        play(0);
        // Seeking and idling put the position at 5000 ms, which the float intent must carry over.
        player.seekTo(5000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5000, player.getCurrentPosition());
        player.floatButton.performClick();
        assertTrue(activity.isFinishing());
        Intent intent = shadowOf(activity).getNextStartedService();
        assertEquals(first, intent.getStringExtra("path"));

        // The intent captured from the activity is replayed into a real service lifecycle: create,
        // then one start command.
        ServiceController<FloatingPlayerService> controller = Robolectric.buildService(FloatingPlayerService.class, intent).create().startCommand(0, 1);
        FloatingPlayerService service = controller.get();
        ShadowVideoView video = shadowOf(service.videoView);
        assertEquals(first, video.getVideoPath());
        assertEquals(5000, service.videoView.getCurrentPosition());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // Being attached shows the float view was added to the window manager.
        assertTrue(service.floatView.isAttachedToWindow());

        service.floatView.findViewById(R.id.float_close).performClick();
        // The close control stops the service from inside, through stopSelf.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void audioOnlyHidesThePictureAndKeepsPlayingInTheBackground() {
        play(0);
        player.audioOnlyButton.performClick();
        assertEquals(View.INVISIBLE, player.textureView.getVisibility());
        // In audio-only mode, pause and stop leave the video playing. After the second click,
        // video mode is back and a pause does pause it.
        controller.pause().stop();
        assertTrue(player.isPlaying());
        controller.start().resume();

        player.audioOnlyButton.performClick();
        assertEquals(View.VISIBLE, player.textureView.getVisibility());
        controller.pause();
        assertFalse(player.isPlaying());
    }
}
