/*
 * Runs after the interstitial ad step that follows a tap on a grid cell. In selection mode it
 * toggles the tapped entry. Otherwise it stores the current list and position in PlaybackState and
 * opens MainActivity for that entry.
 */
package dalvenia.hdvideoplayer.videohd.app_data.activity;

import android.content.Intent;

import lib.common.helper.AdManager;

import app.data.playback.PlaybackState;

public class VideoGridAdCallback implements AdManager.AdListener {
    public final VideoGridClickListener clickListener;

    public VideoGridAdCallback(VideoGridClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onComplete() {
        VideosGridView videosGridView = this.clickListener.gridView;
        // During multi-select a tap only flips the entry's selection and redraws the grid;
        // playback is never started.
        if (videosGridView.selectionMode) {
            videosGridView.toggleSelection(this.clickListener.position);
            this.clickListener.gridView.adapter.notifyDataSetChanged();
            return;
        }
        // PlaybackState keeps a reference to the activity's videoList. Search replaces that field
        // with a new list, so PlaybackState keeps the list that was current at tap time.
        PlaybackState.fromExternal = false;
        PlaybackState.videoList = videosGridView.videoList;
        PlaybackState.currentIndex = this.clickListener.position;
        Intent intent = new Intent(this.clickListener.gridView, MainActivity.class);
        // Three extras are passed: "path" is the tapped entry's file path, "position" its index,
        // and "pathList" the whole list, which must be Serializable to go into the Intent.
        intent.putExtra("path", this.clickListener.gridView.videoList.get(this.clickListener.position).get("path"));
        intent.putExtra("position", this.clickListener.position);
        intent.putExtra("pathList", this.clickListener.gridView.videoList);
        this.clickListener.gridView.startActivity(intent);
    }
}
