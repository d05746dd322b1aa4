/*
 * Exercises the player screen end to end under Robolectric. Setup puts two playable videos in
 * "Movies", taps the grid's first row, and hands the player a 1080 x 1920 surface, so each test
 * starts with first.mp4 (60 s) prepared and playing. Tests then act on the player's public views
 * and listeners, or send touches to its overlay. They move the looper clock with idle to let
 * posted updates and seeks run. The playlist checks also read the shared PlaybackState fields.
 */
package dalvenia.hdvideoplayer.videohd;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;

import app.data.playback.PlaybackState;
import dalvenia.hdvideoplayer.videohd.app_data.activity.MainActivity;
import dalvenia.hdvideoplayer.videohd.app_data.player.VideoPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private MainActivity activity;
    private VideoPlayer player;

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
        TestApp.twoVideos(temp.getRoot());
        // Row 0 is first.mp4 because it is the newer file; the tap starts MainActivity, which the
        // helper builds from the captured intent.
        activity = TestApp.tapToPlay(TestApp.openGrid("Movies"), 0).get();
        // Preparation waits for a surface, so this call is what moves the player to the prepared
        // and playing state.
        TestApp.showSurface(activity);
        player = activity.videoPlayer;
    }

    /**
     * Moves the main looper's clock by ms and runs what falls due; idle(0) runs only what is
     * already posted.
     */
    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Each event is a single pointer with down time equal to event time. Events go to the touch
     * overlay, not the TextureView.
     */
    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        player.touchOverlay.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * One finger from (x, y0) down or up to y1, past the 100 px that picks a vertical swipe.
     */
    private void verticalSwipe(float x, float y0, float y1) {
        touch(MotionEvent.ACTION_DOWN, x, y0);
        // The first move goes 110 px toward y1, past the 100 px cut, and the swipe's distance
        // counts from there. For 1500 to 1020: signum is -1, chosen is 1390, and the second move
        // lands at 910, a counted drag of 480 px.
        float chosen = y0 + Math.signum(y1 - y0) * 110;
        touch(MotionEvent.ACTION_MOVE, x, chosen);
        touch(MotionEvent.ACTION_MOVE, x, chosen + (y1 - y0));
        touch(MotionEvent.ACTION_UP, x, chosen + (y1 - y0));
    }

    @Test
    public void preparesOnTheSurfaceAndPlayPauseToggles() {
        // Prepared and playing with no click, so playback starts on its own once the surface is
        // given.
        assertTrue(player.prepared);
        assertTrue(player.isPlaying());
        player.playPauseButton.performClick();
        assertFalse(player.isPlaying());
        player.playPauseButton.performClick();
        assertTrue(player.isPlaying());
    }

    @Test
    public void seekBarAndTextsFollowPlaybackAndADragSeeks() {
        // Three seconds of clock move the first video to 00:03; 01:00 and a max of 60,000 come
        // from its 60,000 ms duration.
        idle(3000);
        assertEquals("00:03", player.positionText.getText().toString());
        assertEquals("01:00", player.durationText.getText().toString());
        assertEquals(60_000, player.seekBar.getMax());
        // The seek bar may lag the player by up to one update step, hence the 100 ms tolerance.
        assertEquals(player.getCurrentPosition(), player.seekBar.getProgress(), 100);

        // A drag runs start, change with fromUser true, then stop. The seek to 20,000 lands only
        // after idle(0) runs the posted work, within 200 ms.
        player.onStartTrackingTouch(player.seekBar);
        player.onProgressChanged(player.seekBar, 20_000, true);
        player.onStopTrackingTouch(player.seekBar);
        idle(0);
        assertEquals(20_000, player.getCurrentPosition(), 200);
        // During the drag the overlay text shows the target position.
        assertEquals("00:20", player.overlayText.getText().toString());
    }

    @Test
    public void tappingTheDurationSwitchesToTheRemainingTime() {
        // After 2.1 s of clock, 57.9 s remain, and the text truncates to -00:57, like the
        // formatter in RulesTest.
        idle(2000);
        player.durationText.performClick();
        idle(100);
        assertEquals("-00:57", player.durationText.getText().toString());
        // A second tap goes back to the total duration; each change shows only after the 100 ms
        // idle.
        player.durationText.performClick();
        idle(100);
        assertEquals("01:00", player.durationText.getText().toString());
    }

    @Test
    public void thePlaylistHighlightsTheCurrentEntryAndATapSwitchesToIt() {
        // Showing the list also sets the shared PlaybackState flag, which setup cleared.
        player.moreVideosButton.performClick();
        assertEquals(View.VISIBLE, player.videoListLayout.getVisibility());
        assertTrue(PlaybackState.videoListVisible);
        RecyclerView list = player.videoList;
        // The RecyclerView gets no layout pass here, so it is measured and laid out by hand at
        // 1080 x 800, which gives it both rows as children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 800);
        assertEquals(2, list.getChildCount());
        int highlight = activity.getResources().getColor(R.color.white_trans);
        // The current entry, row 0, wears the white_trans highlight and the other row does not.
        assertEquals(highlight, ((android.graphics.drawable.ColorDrawable) list.getChildAt(0).getBackground()).getColor());
        assertFalse(highlight == ((android.graphics.drawable.ColorDrawable) list.getChildAt(1).getBackground()).getColor());

        View row = list.getChildAt(1);
        float x = row.getLeft() + 10;
        float y = row.getTop() + 10;
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point inside row 1 count as a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(0);
        assertEquals(View.GONE, player.videoListLayout.getVisibility());
        // The tap closes the list, sets the shared index to 1 and loads second.mp4, whose duration
        // is 90,000 ms, and playback goes on.
        assertEquals(1, PlaybackState.currentIndex);
        assertEquals("second.mp4", player.titleText.getText().toString());
        assertEquals(90_000, player.getDuration());
        assertTrue(player.isPlaying());
        // The new video shows the controls; the next tap on the picture hides them.
        assertEquals(View.VISIBLE, player.playPauseButton.getVisibility());
        // Down and up at the same point in the middle of the picture is a plain tap, which hides
        // the controls that the new video showed.
        touch(MotionEvent.ACTION_DOWN, 500, 900);
        touch(MotionEvent.ACTION_UP, 500, 900);
        assertEquals(View.GONE, player.playPauseButton.getVisibility());

        // Reopened and tapped before the list is laid out again, the row has no position yet.
        player.moreVideosButton.performClick();
        View first = list.getChildAt(0);
        list.dispatchTouchEvent(MotionEvent.obtain(now + 1000, now + 1000, MotionEvent.ACTION_DOWN, first.getLeft() + 10, first.getTop() + 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now + 1000, now + 1050, MotionEvent.ACTION_UP, first.getLeft() + 10, first.getTop() + 10, 0));
        // The index and title stay on the second video, so the tap on the unplaced row is ignored.
        assertEquals(1, PlaybackState.currentIndex);
        assertEquals("second.mp4", player.titleText.getText().toString());
    }

    @Test
    public void aPlainPathPlaysAsTheSource() throws IOException {
        // A plain file path with no scheme; the media info is registered under the same
        // Uri.parse(path) that setSource gets, or the shadow player would have nothing to prepare.
        String path = temp.newFile("plain.mp4").getPath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(path), null), new ShadowMediaPlayer.MediaInfo(30_000, 0));
        // Resetting before setSource takes the player back from the first video to an unprepared
        // state.
        player.resetPlayer();
        player.setSource(Uri.parse(path));
        idle(0);
        assertTrue(player.prepared);
        assertEquals(30_000, player.getDuration());
    }

    @Test
    public void theLoadingStyleLeavesTheSubtitleColourAlone() {
        // The attribute set carries only loadingStyle "2"; the index must read 2 while
        // subtitleColor keeps the subtitle_color resource.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.loadingStyle, "2").build();
        VideoPlayer styled = new VideoPlayer(activity, attrs);
        assertEquals(2, styled.loadingStyleIndex);
        assertEquals(activity.getColor(R.color.subtitle_color), styled.subtitleColor);
    }

    @Test
    public void repeatPlaysAgainAtTheEnd() {
        player.repeatButton.performClick();
        assertTrue(player.repeatEnabled);
        // Invoking the completion listener stands for the video reaching its end. With repeat on
        // it plays again; after the second click turns repeat off it stops.
        shadowOf(player.mediaPlayer).invokeCompletionListener();
        assertTrue(player.isPlaying());
        player.repeatButton.performClick();
        shadowOf(player.mediaPlayer).invokeCompletionListener();
        assertFalse(player.isPlaying());
    }

    @Test
    public void nightModeDimsThePicture() {
        player.nightModeButton.performClick();
        assertEquals(View.VISIBLE, player.nightOverlay.getVisibility());
        player.nightModeButton.performClick();
        assertEquals(View.GONE, player.nightOverlay.getVisibility());
    }

    @Test
    public void rotationLockLocksAndFreesTheScreen() {
        // The first click locks the current orientation; the second click returns it to
        // unspecified, so the sensor decides again.
        player.screenRotButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, activity.getRequestedOrientation());
        player.screenRotButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
    }

    @Test
    public void aspectRatioCyclesThroughItsModesBackToDefault() {
        // The first click leaves Default for 16:9 and shows the mode name, with its spaces, in the
        // overlay.
        player.aspectRatioButton.performClick();
        assertEquals(" 16 : 9 ", player.overlayText.getText().toString());
        float[] values = new float[9];
        player.textureView.getTransform(null).getValues(values);
        // A 9:16 picture fitted to the 1080 px width: 607 of 1920 px high, centred.
        assertEquals(607f / 1920f, values[Matrix.MSCALE_Y], 0.001f);
        // (1920 - 607) / 2 is 656.5, so the 1 px tolerance allows for the rounding of the centred
        // offset.
        assertEquals((1920 - 607) / 2, values[Matrix.MTRANS_Y], 1f);
        // Four more clicks run 18:9, 19:9, 5:3 and back to Default, five modes in all, after which
        // aspectMode is 0 again.
        String[] next = {" 18 : 9 ", " 19 : 9 ", " 5 : 3 ", "Default"};
        for (String mode : next) {
            player.aspectRatioButton.performClick();
            assertEquals(mode, player.overlayText.getText().toString());
        }
        assertEquals(0, player.aspectMode);
    }

    @Test
    public void theAlignSwitchMovesTheSideColumns() {
        // One click moves the left column to the parent's left edge and the rotation control to
        // the right; a second click sends the left column back to the right.
        player.alignSwitchButton.performClick();
        RelativeLayout.LayoutParams left = (RelativeLayout.LayoutParams) player.leftSideLayout.getLayoutParams();
        RelativeLayout.LayoutParams rot = (RelativeLayout.LayoutParams) player.screenRotLayout.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, left.getRules()[RelativeLayout.ALIGN_PARENT_LEFT]);
        assertEquals(RelativeLayout.TRUE, rot.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
        player.alignSwitchButton.performClick();
        left = (RelativeLayout.LayoutParams) player.leftSideLayout.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, left.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
    }

    @Test
    public void aHorizontalSwipeSeeks() {
        int start = player.getCurrentPosition();
        // Top half: the full width is two minutes, so 270 of 1080 px is 30 s.
        touch(MotionEvent.ACTION_DOWN, 200, 500);
        // This first move of 110 px is on the same row, so the swipe is horizontal. The seek
        // counts from here: 310 to 580 is 270 px.
        touch(MotionEvent.ACTION_MOVE, 310, 500);
        touch(MotionEvent.ACTION_MOVE, 580, 500);
        touch(MotionEvent.ACTION_UP, 580, 500);
        idle(0);
        // 300 ms of tolerance covers play time between the first read and the seek; the swipe must
        // not pause playback.
        assertEquals(start + 30_000, player.getCurrentPosition(), 300);
        assertTrue(player.isPlaying());
    }

    @Test
    public void aVerticalSwipeSetsBrightnessOnTheLeftAndVolumeOnTheRight() {
        // Half the height (960 px) is the whole range: 480 px up is half of it.
        verticalSwipe(200, 1500, 1020);
        // x = 200 is on the left side, so the 480 px drag sets window brightness to 0.5.
        assertEquals(0.5f, activity.getWindow().getAttributes().screenBrightness, 0.001f);

        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Starting from a known volume of 3 makes the expected value exact. At x = 900 the same
        // 480 px drag adds half of the stream maximum, in integer steps.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        verticalSwipe(900, 1500, 1020);
        assertEquals(3 + max / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void aPinchZoomsAndOneFingerPans() {
        long now = SystemClock.uptimeMillis();
        // Both pointers need properties with ids 0 and 1 so the gesture code can track them across
        // the moves.
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[0].id = 0;
        props[1].id = 1;
        touch(MotionEvent.ACTION_DOWN, 440, 960);
        for (int step = 0; step <= 10; step++) {
            MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            // The fingers start 200 px apart at 440 and 640 and spread 30 px each per step, so
            // after 10 steps they are 800 px apart, well past the 1.5 scale asserted.
            coords[0].x = 440 - step * 30;
            coords[0].y = 960;
            coords[1].x = 640 + step * 30;
            coords[1].y = 960;
            // Step 0 is the second finger going down, its index 1 shifted into the action; steps 1
            // to 10 are moves carrying both pointers.
            int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            player.touchOverlay.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 20, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        touch(MotionEvent.ACTION_UP, 640, 960);
        assertTrue(player.zoomScale > 1.5f);
        // A zoom shows the activity's zoom layout, and the texture transform's x scale matches the
        // player's zoomScale.
        assertEquals(View.VISIBLE, activity.zoomLayout.getVisibility());
        float[] zoomed = new float[9];
        player.textureView.getTransform(null).getValues(zoomed);
        assertEquals(player.zoomScale, zoomed[Matrix.MSCALE_X], 0.01f);

        // A 50 px one-finger drag on the zoomed picture pans it. The x translation grows by 50 but
        // is capped at 0, so the left edge of the picture never moves inside the view.
        touch(MotionEvent.ACTION_DOWN, 540, 960);
        touch(MotionEvent.ACTION_MOVE, 590, 960);
        float[] panned = new float[9];
        player.textureView.getTransform(null).getValues(panned);
        assertEquals(Math.min(0, zoomed[Matrix.MTRANS_X] + 50), panned[Matrix.MTRANS_X], 0.5f);
    }

    @Test
    public void errorCodesReachTheScreenWithTheirMessage() {
        // Error -38 brings up no dialog. Codes 200 and -110 each show a dialog whose message names
        // the code and its meaning.
        shadowOf(player.mediaPlayer).invokeErrorListener(-38, 0);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(player.mediaPlayer).invokeErrorListener(200, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Preparation/playback error (200): Not valid for progressive playback", shadowOf(dialog).getMessage().toString());
        shadowOf(player.mediaPlayer).invokeErrorListener(-110, 0);
        assertEquals("Preparation/playback error (-110): Timed out",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
