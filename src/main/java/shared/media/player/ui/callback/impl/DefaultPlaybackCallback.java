package shared.media.player.ui.callback.impl;

import dalvenia.hdvideoplayer.videohd.app_data.player.VideoPlayer;
import shared.media.player.ui.callback.PlaybackCallback;

/**
 * The player's callback until its host sets one: it reacts to nothing.
 */
public class DefaultPlaybackCallback implements PlaybackCallback {
    @Override
    public void onToggleControls(VideoPlayer player, boolean shown) {
    }

    @Override
    public void onPreparing(VideoPlayer player) {
    }

    @Override
    public void onError(VideoPlayer player, Exception e) {
    }

    @Override
    public void onPauseClicked(VideoPlayer player, boolean clicked) {
    }

    @Override
    public void onNext(VideoPlayer player) {
    }

    @Override
    public void onPrevious(VideoPlayer player) {
    }

    @Override
    public void onFloatClicked(VideoPlayer player, boolean clicked) {
    }

    @Override
    public void onAudioOnlyClicked(VideoPlayer player, boolean clicked) {
    }

    @Override
    public void onRotationLockChanged(VideoPlayer player, boolean locked) {
    }

    @Override
    public void onBuffering(int percent) {
    }

    @Override
    public void onCompletion(VideoPlayer player) {
    }

    @Override
    public void onPrepared(VideoPlayer player) {
    }

    @Override
    public void onStarted(VideoPlayer player) {
    }

    @Override
    public void onPaused(VideoPlayer player) {
    }

    @Override
    public void onZoomChanged(VideoPlayer player, boolean zoomed) {
    }

    @Override
    public void onVideoSizeCalculated(VideoPlayer player, float width, float height, float viewWidth, float viewHeight, int videoWidth) {
    }

    @Override
    public void changeVideo(VideoPlayer player, int position) {
    }
}
