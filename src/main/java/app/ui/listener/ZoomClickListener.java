/*
 * Leaves zoom mode: hides the zoom controls, clears zooming and sets zoomFinished on the player.
 * It then refits the picture to the view using the video's own width and height, and shows a short
 * toast.
 */
package app.ui.listener;

import android.view.View;
import android.widget.Toast;

import dalvenia.hdvideoplayer.videohd.app_data.activity.MainActivity;

public class ZoomClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public ZoomClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.zoomLayout.setVisibility(View.GONE);
        activity.videoPlayer.zooming = false;
        activity.videoPlayer.zoomFinished = true;
        activity.videoPlayer.applyAspectRatio(activity.videoPlayer.viewWidth, activity.videoPlayer.viewHeight, activity.videoPlayer.mediaPlayer.getVideoWidth(), activity.videoPlayer.mediaPlayer.getVideoHeight());
        Toast.makeText(activity, "Zooming finished", Toast.LENGTH_SHORT).show();
    }
}
