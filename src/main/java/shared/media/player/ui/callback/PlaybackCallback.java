/*
 * Lists the events a VideoPlayer reports to the screen hosting it. Every method has an empty
 * default body, so a host overrides only what it handles. MainActivity overrides next, previous,
 * changeVideo, zoom, rotation lock, error, float and audio only. DefaultPlaybackCallback overrides
 * none of them.
 */
package shared.media.player.ui.callback;

import dalvenia.hdvideoplayer.videohd.app_data.player.VideoPlayer;

/**
 * Events of a VideoPlayer, heard by the screen that hosts it. Each event is ignored unless the
 * host overrides it.
 */
public interface PlaybackCallback {
    default void onToggleControls(VideoPlayer player, boolean shown) {
    }

    default void onPreparing(VideoPlayer player) {
    }

    default void onError(VideoPlayer player, Exception e) {
    }

    default void onPauseClicked(VideoPlayer player, boolean clicked) {
    }

    default void onNext(VideoPlayer player) {
    }

    default void onPrevious(VideoPlayer player) {
    }

    default void onFloatClicked(VideoPlayer player, boolean clicked) {
    }

    default void onAudioOnlyClicked(VideoPlayer player, boolean clicked) {
    }

    default void onRotationLockChanged(VideoPlayer player, boolean locked) {
    }

    /**
     * onBuffering alone takes no player argument, so a host hearing it from several players cannot
     * tell them apart.
     */
    default void onBuffering(int percent) {
    }

    default void onCompletion(VideoPlayer player) {
    }

    default void onPrepared(VideoPlayer player) {
    }

    default void onStarted(VideoPlayer player) {
    }

    default void onPaused(VideoPlayer player) {
    }

    default void onZoomChanged(VideoPlayer player, boolean zoomed) {
    }

    default void onVideoSizeCalculated(VideoPlayer player, float width, float height, float viewWidth, float viewHeight, int videoWidth) {
    }

    /**
     * Plays entry position of the playlist.
     */
    default void changeVideo(VideoPlayer player, int position) {
    }
}
