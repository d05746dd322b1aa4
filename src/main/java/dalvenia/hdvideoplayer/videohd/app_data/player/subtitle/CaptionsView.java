/*
 * A text view for the player's subtitle line. It stores a MediaPlayer and a load listener handed
 * in by its owner, and reads neither in its own code.
 */
package dalvenia.hdvideoplayer.videohd.app_data.player.subtitle;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The player's subtitle line.
 */
public class CaptionsView extends AppCompatTextView {
    public MediaPlayer player;
    public CaptionsViewLoadListener loadListener;

    public CaptionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(MediaPlayer player) {
        this.player = player;
    }

    public void setCaptionsViewLoadListener(CaptionsViewLoadListener listener) {
        this.loadListener = listener;
    }

    public interface CaptionsViewLoadListener {
    }
}
