package shared.media.player.ui.callback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import dalvenia.hdvideoplayer.videohd.app_data.player.VideoPlayer;

/**
 * Ends the top bar's fade-out: once the fade is over, the bar is GONE.
 */
public class FadeOutListener extends AnimatorListenerAdapter {
    public final VideoPlayer player;

    public FadeOutListener(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        player.topBar.setVisibility(View.GONE);
    }
}
