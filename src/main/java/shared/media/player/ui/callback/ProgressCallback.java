package shared.media.player.ui.callback;

/**
 * Hears the playback position every progress tick, in milliseconds.
 */
public interface ProgressCallback {
    void onVideoProgressUpdate(int position, int duration);
}
