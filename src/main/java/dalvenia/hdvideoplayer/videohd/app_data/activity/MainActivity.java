/*
 * Hosts the VideoPlayer for one video and the playlist it came from. onCreate copies the
 * "pathList" and "position" extras into PlaybackState before inflating the layout, then opens
 * "path". The player reports events back through PlaybackCallback. changeVideo, onNext and
 * onPrevious move by index through PlaybackState.videoList. Float hands the file and the current
 * position to FloatingPlayerService and finishes. Audio only hides the picture and keeps playback
 * running past onPause.
 */
package dalvenia.hdvideoplayer.videohd.app_data.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.data.playback.PlaybackState;
import app.ui.listener.BackClickListener;
import app.ui.listener.DialogCancelListener;
import app.ui.listener.DialogConfirmListener;
import app.ui.listener.PermissionDialogListener;
import app.ui.listener.ZoomClickListener;
import shared.media.player.ui.callback.PlaybackCallback;

import dalvenia.hdvideoplayer.videohd.R;
import dalvenia.hdvideoplayer.videohd.app_data.player.VideoPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The player screen: plays "path" with the list it was opened from, and answers the player's
 * callbacks.
 */
public class MainActivity extends AppCompatActivity implements PlaybackCallback {
    public VideoPlayer videoPlayer;
    public LinearLayout zoomLayout;
    /**
     * While true, the texture view is hidden and onPause leaves playback running.
     */
    public boolean audioOnly = false;
    /**
     * Set once the overlay prompt has been shown, so later prompts pass "details" to
     * PermissionDialogListener instead of "first".
     */
    public boolean overlayAsked = false;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        // The colour theme must be laid on before super.onCreate and setContentView, so the
        // inflated views pick up its attributes.
        ThemeSelector.applyTheme(this);
        super.onCreate(savedInstanceState);
        // The playlist adapter takes PlaybackState.videoList when the layout inflates.
        Intent intent = getIntent();
        // Without "pathList" the previous PlaybackState.videoList stays in place, but currentIndex
        // is always reset from "position", which defaults to 0.
        if (intent.getSerializableExtra("pathList") != null) {
            PlaybackState.videoList = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("pathList");
        }
        PlaybackState.currentIndex = intent.getIntExtra("position", 0);
        setContentView(R.layout.activity_main);
        String path = intent.getStringExtra("path");
        videoPlayer = findViewById(R.id.video_player);
        zoomLayout = findViewById(R.id.zoomLayout);
        findViewById(R.id.zoom_exit).setOnClickListener(new ZoomClickListener(this));
        videoPlayer.setCallback(this);
        // onNext and onPrevious below answer these buttons.
        videoPlayer.showPrevNext = true;
        videoPlayer.window = getWindow();
        videoPlayer.getToolbar().setNavigationOnClickListener(new BackClickListener(this));
        open(videoPlayer, path);
    }

    /**
     * Gives the player the file at path, titled with its name.
     */
    public void open(VideoPlayer player, String path) {
        File file = new File(path);
        player.setTitle(file.getName());
        player.setSource(Uri.fromFile(file));
    }

    @Override
    public void onPause() {
        super.onPause();
        // A normal video pauses when the screen leaves the foreground. In audio-only mode it is
        // left playing, so the sound goes on in the background.
        if (!audioOnly && videoPlayer.isPlaying()) {
            videoPlayer.pausePlayback();
        }
    }

    public void onDialogConfirmed() {
        finish();
    }

    @Override
    public void changeVideo(VideoPlayer player, int position) {
        // position indexes PlaybackState.videoList, so it must lie in 0..size-1; a value outside
        // that range makes the get below throw.
        PlaybackState.currentIndex = position;
        String path = PlaybackState.videoList.get(position).get("path");
        player.resetPlayer();
        open(player, path);
        // Redraws the playlist rows now that currentIndex points at a different entry.
        player.videoList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onNext(VideoPlayer player) {
        // The last index is size-1, so next does nothing there. With two videos at index 1, next
        // leaves the index at 1.
        if (PlaybackState.currentIndex < PlaybackState.videoList.size() - 1) {
            changeVideo(player, PlaybackState.currentIndex + 1);
        }
    }

    @Override
    public void onPrevious(VideoPlayer player) {
        // At index 0 previous does nothing, so the index never goes negative.
        if (PlaybackState.currentIndex > 0) {
            changeVideo(player, PlaybackState.currentIndex - 1);
        }
    }

    @Override
    public void onZoomChanged(VideoPlayer player, boolean zoomed) {
        zoomLayout.setVisibility(zoomed ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRotationLockChanged(VideoPlayer player, boolean locked) {
        // SCREEN_ORIENTATION_LOCKED keeps whatever orientation is current, and UNSPECIFIED hands
        // the choice back to the system.
        setRequestedOrientation(locked ? ActivityInfo.SCREEN_ORIENTATION_LOCKED : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    @Override
    public void onError(VideoPlayer player, Exception e) {
        // The dialog is not cancelable, so it can only be left through its OK button.
        new AlertDialog.Builder(this)
                .setMessage(e.getMessage())
                .setCancelable(false)
                .setPositiveButton("OK", new DialogConfirmListener(this))
                .show();
    }

    /**
     * Goes on in a floating window over other apps, which needs the overlay permission.
     */
    @Override
    public void onFloatClicked(VideoPlayer player, boolean clicked) {
        // Before API 23 the overlay right is granted at install, so only newer systems check
        // canDrawOverlays. Without the permission the method asks for it and returns without
        // floating.
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this)) {
            new AlertDialog.Builder(this)
                    .setMessage("Allow drawing over other apps to play in a floating window.")
                    .setPositiveButton("Allow", new PermissionDialogListener(this, overlayAsked ? "details" : "first"))
                    .setNegativeButton("Cancel", new DialogCancelListener(this))
                    .show();
            overlayAsked = true;
            return;
        }
        Intent intent = new Intent(this, FloatingPlayerService.class);
        // videoUri was built with Uri.fromFile in open, so getPath gives back the plain file path
        // that the service passes to setVideoPath.
        intent.putExtra("path", player.videoUri.getPath());
        intent.putExtra("position", player.getCurrentPosition());
        startService(intent);
        // Finishing hands playback over to the floating window, so the video does not also keep
        // playing on this screen.
        finish();
    }

    /**
     * Audio only hides the picture; the sound goes on, also in the background.
     */
    @Override
    public void onAudioOnlyClicked(VideoPlayer player, boolean clicked) {
        // The clicked argument is ignored and each call flips the mode. INVISIBLE rather than GONE
        // keeps the view's space, so the player layout does not shift.
        audioOnly = !audioOnly;
        player.textureView.setVisibility(audioOnly ? View.INVISIBLE : View.VISIBLE);
        Toast.makeText(this, audioOnly ? "Audio only ON" : "Audio only OFF", Toast.LENGTH_SHORT).show();
    }
}
