/*
 * Tap handler for one grid cell: it shows an interstitial ad through AdManager and hands its own
 * grid and position to VideoGridAdCallback, which acts on the tap.
 */
package dalvenia.hdvideoplayer.videohd.app_data.activity;

import android.view.View;

import lib.common.helper.AdManager;

public class VideoGridClickListener implements View.OnClickListener {
    public final VideosGridView gridView;
    public final int position;

    public VideoGridClickListener(VideosGridView gridView, int position) {
        this.gridView = gridView;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        AdManager.getInstance(this.gridView).showInterstitialAd(this.gridView, new VideoGridAdCallback(this), "Admob");
    }
}
