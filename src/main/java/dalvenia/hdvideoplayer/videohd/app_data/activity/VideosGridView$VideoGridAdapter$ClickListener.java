package dalvenia.hdvideoplayer.videohd.app_data.activity;

import android.view.View;

import lib.common.helper.AdManager;

/**
 * The position is captured when the row is bound. The tap is routed through the interstitial ad
 * before anything happens.
 */
public class VideosGridView$VideoGridAdapter$ClickListener implements View.OnClickListener {
    public final VideosGridView gridView;
    public final int position;

    public VideosGridView$VideoGridAdapter$ClickListener(VideosGridView videosGridView, int i) {
        this.gridView = videosGridView;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        // Playback or selection happens only when AdManager calls onComplete on this callback.
        AdManager.getInstance(this.gridView).showInterstitialAd(this.gridView, new VideosGridView$VideoGridAdapter$ClickListener$AdCallback(this), "Admob");
    }
}
