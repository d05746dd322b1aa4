package shared.media.player.ui.callback;

import dalvenia.hdvideoplayer.videohd.app_data.player.VideoPlayer;

/**
 * Events of a VideoPlayer, heard by the screen that hosts it.
 */
public interface PlaybackCallback {
    void onToggleControls(VideoPlayer player, boolean shown);

    void onPreparing(VideoPlayer player);

    void onError(VideoPlayer player, Exception e);

    void onPauseClicked(VideoPlayer player, boolean clicked);

    void onNext(VideoPlayer player);

    void onPrevious(VideoPlayer player);

    void onFloatClicked(VideoPlayer player, boolean clicked);

    void onAudioOnlyClicked(VideoPlayer player, boolean clicked);

    void onRotationLockChanged(VideoPlayer player, boolean locked);

    void onBuffering(int percent);

    void onCompletion(VideoPlayer player);

    void onPrepared(VideoPlayer player);

    void onStarted(VideoPlayer player);

    void onPaused(VideoPlayer player);

    void onZoomChanged(VideoPlayer player, boolean zoomed);

    void onVideoSizeCalculated(VideoPlayer player, float width, float height, float viewWidth, float viewHeight, int videoWidth);

    /**
     * Plays entry position of the playlist.
     */
    void changeVideo(VideoPlayer player, int position);
}
