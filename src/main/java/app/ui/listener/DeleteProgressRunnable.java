package app.ui.listener;

import android.app.ProgressDialog;

import dalvenia.hdvideoplayer.videohd.app_data.activity.VideosGridView;

import java.util.ArrayList;

/**
 * Advances the dialog one step every 500 ms on the grid's handler; a max of 10 takes about 5 s.
 * When the dialog is full, it removes the selected videos and leaves selection mode.
 */
public class DeleteProgressRunnable implements Runnable {

    public final ProgressDialog dialog;

    public final VideosGridView gridView;

    public DeleteProgressRunnable(VideosGridView gridView, ProgressDialog dialog) {
        this.gridView = gridView;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog.getProgress() != dialog.getMax()) {
            dialog.incrementProgressBy(1);
            gridView.handler.postDelayed(this, 500);
            return;
        }
        gridView.handler.removeCallbacks(this);
        dialog.dismiss();
        // remove(Object) drops only the first equal entry in each list. displayedVideos ends up as
        // the same list object as videoList.
        for (int i = 0; i < gridView.selectedItems.size(); i++) {
            gridView.videoList.remove(gridView.selectedItems.get(i));
            gridView.allVideos.remove(gridView.selectedItems.get(i));
            gridView.displayedVideos = gridView.videoList;
        }
        gridView.selectionMode = false;
        // A new list replaces the old one, so anything holding the old selection keeps it
        // unchanged.
        gridView.selectedItems = new ArrayList<>();
        gridView.adapter.notifyDataSetChanged();
        // Back to the default, so the next selection that ends by the back key deletes nothing.
        gridView.cancelDelete = true;
    }
}
