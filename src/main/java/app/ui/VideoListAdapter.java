package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.util.Util;

import app.data.playback.PlaybackState;
import app.ui.playback.PlaybackCallback;
import dalvenia.hdvideoplayer.videohd.R;
import dalvenia.hdvideoplayer.videohd.app_data.player.VideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Playlist adapter. Every item map must hold a non-null "path" entry.
 */
public class VideoListAdapter extends RecyclerView.Adapter {
    public VideoPlayer player;
    public ArrayList<HashMap<String, String>> items = new ArrayList<>();

    @Override
    @SuppressLint("ResourceType")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
        // The title is the text after the last '/'. "/sdcard/Movies/a.mp4" gives "a.mp4". With no
        // slash, lastIndexOf returns -1, so the whole path is used.
        String str = items.get(position).get("path");
        videoViewHolder.title.setText(str.substring(str.lastIndexOf("/") + 1));
        // Selection is what lets a marquee-ellipsized title scroll.
        videoViewHolder.title.setSelected(true);

        // Resolve the Glide request manager for the player view's host (activity or fragment)
        boolean fragmentVisible = true;
        // The Glide lifecycle is taken from the player view, not from the row being bound.
        View view = player;
        RequestManagerRetriever retriever = Glide.getRetriever(view.getContext());
        RequestManager requestManager;
        if (!Util.h()) {
            b.i.b.b_2.i(view.getContext(), "Unable to obtain a request manager for a view without a Context");
            // With no host activity, the application-context manager at the else branch is used
            // instead.
            Activity activity = RequestManagerRetriever.findActivity(view.getContext());
            if (activity != null) {
                if (activity instanceof FragmentActivity) {
                    FragmentActivity fragmentActivity = (FragmentActivity) activity;
                    // The temp map is cleared before and after the lookup so that no views from an
                    // earlier call are matched.
                    retriever.tempViewToSupportFragment.clear();
                    RequestManagerRetriever.findAllSupportFragmentsWithViews(
                            fragmentActivity.getSupportFragmentManager().getFragments(), retriever.tempViewToSupportFragment);
                    View content = fragmentActivity.findViewById(android.R.id.content);
                    Fragment fragment = null;
                    // Walks up from the player view toward android.R.id.content. It stops at the
                    // first view that is a fragment root, or where the parent is not a View. If
                    // the player view is the content view, no fragment is found.
                    for (; !view.equals(content); view = (View) view.getParent()) {
                        fragment = retriever.tempViewToSupportFragment.getOrDefault(view, null);
                        if (fragment != null || !(view.getParent() instanceof View)) {
                            break;
                        }
                    }
                    retriever.tempViewToSupportFragment.clear();
                    // With no fragment found, the request manager is scoped to the activity.
                    if (fragment != null) {
                        b.i.b.b_2.i(fragment.i(),
                                "You cannot start a load on a fragment before it is attached or after it is destroyed");
                        if (Util.h()) {
                            requestManager = retriever.g(fragment.i().getApplicationContext());
                        } else {
                            if (fragment.e() != null) {
                                retriever.j_2.a(fragment.e());
                            }
                            androidx.fragment.app.FragmentManager childManager = fragment.h();
                            Context context = fragment.i();
                            View fragmentView;
                            // Visible only if added, not hidden and its view is attached and shown
                            if (!(fragment.s != null && fragment.k) || fragment.y
                                    || (fragmentView = fragment.E) == null || fragmentView.getWindowToken() == null
                                    || fragment.E.getVisibility() != View.VISIBLE) {
                                fragmentVisible = false;
                            }
                            // The request manager is tied to this fragment, so its loads follow
                            // the fragment's lifecycle.
                            requestManager = retriever.supportFragmentGet(context, childManager, fragment, fragmentVisible);
                        }
                    } else {
                        requestManager = retriever.get(fragmentActivity);
                    }
                } else {
                    // The same ancestor walk, this time for framework fragments.
                    retriever.tempViewToFragment.clear();
                    retriever.c(activity.getFragmentManager(), retriever.tempViewToFragment);
                    View content = activity.findViewById(android.R.id.content);
                    android.app.Fragment fragment = null;
                    for (; !view.equals(content); view = (View) view.getParent()) {
                        fragment = retriever.tempViewToFragment.getOrDefault(view, null);
                        if (fragment != null || !(view.getParent() instanceof View)) {
                            break;
                        }
                    }
                    retriever.tempViewToFragment.clear();
                    if (fragment == null) {
                        requestManager = retriever.get(activity);
                    } else {
                        // A framework fragment that is not attached makes the bind throw.
                        if (fragment.getActivity() == null) {
                            throw new IllegalArgumentException("You cannot start a load on a fragment before it is attached");
                        }
                        // getChildFragmentManager exists only from API 17. Below that, the
                        // application context is used.
                        if (!Util.h() && Build.VERSION.SDK_INT >= 17) {
                            if (fragment.getActivity() != null) {
                                retriever.j_2.a(fragment.getActivity());
                            }
                            FragmentManager childFragmentManager = fragment.getChildFragmentManager();
                            requestManager = retriever.fragmentGet(fragment.getActivity(), childFragmentManager, fragment, fragment.isVisible());
                        } else {
                            requestManager = retriever.g(fragment.getActivity().getApplicationContext());
                        }
                    }
                }
            } else {
                // Loads tied to the application context are not bound to any screen's lifecycle.
                requestManager = retriever.g(view.getContext().getApplicationContext());
            }
        } else {
            requestManager = retriever.g(view.getContext().getApplicationContext());
        }
        ((RequestBuilder) requestManager.load(items.get(position).get("path")).i(R.mipmap.ic_launcher)).into(videoViewHolder.thumbnail);

        // currentIndex must be a valid index into items. Paths are compared ignoring case, so
        // every row whose path matches the current entry is highlighted, including duplicates.
        if (items.get(PlaybackState.currentIndex).get("path").equalsIgnoreCase(items.get(position).get("path"))) {
            videoViewHolder.container.setBackgroundColor(player.getResources().getColor(R.color.white_trans));
        } else {
            videoViewHolder.container.setBackgroundColor(player.getResources().getColor(android.R.color.transparent));
        }
    }

    /**
     * Caches the three views of the get_all_list_data row.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public ImageView thumbnail;
        public TextView title;

        public VideoViewHolder(View view) {
            super(view);
            e();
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
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return new VideoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.get_all_list_data, viewGroup, false));
    }

    public VideoListAdapter(VideoPlayer videoPlayer, ArrayList<HashMap<String, String>> list, PlaybackCallback playbackCallback) {
        this.player = videoPlayer;
        // The caller's list is kept by reference. Later changes to it show after a notify call.
        this.items = list;
    }

}
