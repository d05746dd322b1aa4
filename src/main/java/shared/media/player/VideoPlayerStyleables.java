package shared.media.player;

import dalvenia.hdvideoplayer.videohd.R;

/**
 * VideoPlayer's layout attributes (res/values/attrs.xml), in the order of the indices that its
 * constructor reads.
 */
public class VideoPlayerStyleables {
    public static final int[] attrs = R.styleable.VideoPlayer;
}
