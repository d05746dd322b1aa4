/*
 * Shows each playlist entry as a row with its file name, a Glide thumbnail loaded from the entry's
 * path, and a tinted background on the entry now playing. Entries are maps read through their
 * "path" key. The list given to the constructor is held as the same object, so later changes to it
 * show after a notify call. The current entry is any row whose path matches the path at
 * PlaybackState.currentIndex.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import app.data.playback.PlaybackState;
import shared.media.player.ui.callback.PlaybackCallback;
import dalvenia.hdvideoplayer.videohd.R;
import dalvenia.hdvideoplayer.videohd.app_data.player.VideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;

public class VideoListAdapter extends RecyclerView.Adapter {
    public VideoPlayer player;
    public ArrayList<HashMap<String, String>> items = new ArrayList<>();

    @Override
    @SuppressLint("ResourceType")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
        // A map with no "path" entry gives null here, and the substring call below then throws
        // NullPointerException.
        String str = items.get(position).get("path");
        // The title is the text after the last slash, so "/sdcard/Movies/a.mp4" shows "a.mp4". A
        // path with no slash shows in full, since lastIndexOf gives -1 and substring starts at 0.
        videoViewHolder.title.setText(str.substring(str.lastIndexOf("/") + 1));
        videoViewHolder.title.setSelected(true);

        // Resolve the Glide request manager for the player view's host (activity or fragment)
        RequestManager requestManager = Glide.with(player);
        ((RequestBuilder) requestManager.load(items.get(position).get("path")).placeholder(R.mipmap.ic_launcher)).into(videoViewHolder.thumbnail);

        // Paths are compared ignoring case, so every row with the same path as the current entry
        // is tinted. currentIndex must be a valid index into items, or get throws
        // IndexOutOfBoundsException.
        if (items.get(PlaybackState.currentIndex).get("path").equalsIgnoreCase(items.get(position).get("path"))) {
            videoViewHolder.container.setBackgroundColor(player.getResources().getColor(R.color.white_trans));
        } else {
            videoViewHolder.container.setBackgroundColor(player.getResources().getColor(android.R.color.transparent));
        }
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public ImageView thumbnail;
        public TextView title;

        public VideoViewHolder(View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(R.id.img_thumbnail);
            this.title = (TextView) view.findViewById(R.id.tv_title);
            this.container = (LinearLayout) view.findViewById(R.id.main_lin);
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.get_all_list_data, viewGroup, false));
    }

    public VideoListAdapter(VideoPlayer videoPlayer, ArrayList<HashMap<String, String>> list, PlaybackCallback playbackCallback) {
        this.player = videoPlayer;
        this.items = list;
    }

}
