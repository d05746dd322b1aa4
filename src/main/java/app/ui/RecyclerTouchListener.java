/*
 * Turns a single tap on a playlist row into a switch to that video. The gesture detector reports a
 * finished tap. onInterceptTouchEvent then finds the row under it, hides the playlist and stores
 * the row index in PlaybackState. It asks the player's callback to change video and refreshes the
 * adapter so the highlight follows the new index. Events are never consumed, so the list still
 * scrolls.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.data.playback.PlaybackState;
import dalvenia.hdvideoplayer.videohd.app_data.player.VideoPlayer;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    public GestureDetector gestureDetector;
    public ItemClickListener listener;

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        View childView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
        // Order matters here because of short-circuiting: the detector only sees events that land
        // on a row while a listener is set. It returns true only for the up event of a single tap.
        if (!(childView == null || listener == null || !gestureDetector.onTouchEvent(motionEvent))) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(childView);
            // A row with no known position (-1), such as one tapped before the list is laid out
            // again, switches nothing. The listener must be a
            // VideoPlayer.PlaylistItemClickListener, or the cast below throws ClassCastException.
            int position = holder != null ? holder.getAdapterPosition() : -1;
            if (position == RecyclerView.NO_POSITION) {
                return false;
            }

            // Switch the player to the tapped playlist entry
            VideoPlayer.PlaylistItemClickListener clickListener = (VideoPlayer.PlaylistItemClickListener) listener;
            clickListener.player.videoListLayout.setVisibility(View.GONE);
            // Keeps the shared flag in step with the layout just hidden.
            PlaybackState.videoListVisible = false;
            Log.e("---", "change_video2: " + PlaybackState.videoList.size() + " " + position);
            // Set before changeVideo and the refresh, since VideoListAdapter picks the highlighted
            // row by reading currentIndex.
            PlaybackState.currentIndex = position;
            VideoPlayer player = clickListener.player;
            player.callback.changeVideo(player, position);
            clickListener.adapter.notifyDataSetChanged();
        }
        // Returning false leaves every event to the RecyclerView, including the tap that switched
        // the video.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }


    public interface ItemClickListener {
    }

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, ItemClickListener clickListener) {
        this.listener = clickListener;
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                // Returning true here is what makes gestureDetector.onTouchEvent report the tap to
                // onInterceptTouchEvent.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent motionEvent) {
                recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
            }
        });
    }

}
