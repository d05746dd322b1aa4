/*
 * Plays one video Uri through a MediaPlayer onto a TextureView and builds its own overlay of
 * spinner, touch layer, control bars, side button columns, playlist and captions in
 * onFinishInflate. Playback needs both a source and a live surface: onFinishInflate,
 * onSurfaceTextureAvailable and setSource each call prepare, which proceeds only when surfaceReady
 * is set, prepared is clear and videoUri is non-null, and onPrepared then starts or primes
 * playback. One Handler runs the 100 ms progress loop and the timers that hide the controls and
 * the overlay text. Touches split into one-finger swipes (seek, brightness, volume) and pinch or
 * pan, which edit the shared transformMatrix that applyAspectRatio rebuilds whenever sizes or the
 * aspect mode change. Events go out through the PlaybackCallback.
 */
package dalvenia.hdvideoplayer.videohd.app_data.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;

import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.ChasingDots;
import com.github.ybq.android.spinkit.style.Circle;
import com.github.ybq.android.spinkit.style.CubeGrid;
import com.github.ybq.android.spinkit.style.DoubleBounce;
import com.github.ybq.android.spinkit.style.FadingCircle;
import com.github.ybq.android.spinkit.style.Pulse;
import com.github.ybq.android.spinkit.style.RotatingCircle;
import com.github.ybq.android.spinkit.style.RotatingPlane;
import com.github.ybq.android.spinkit.style.ThreeBounce;
import com.github.ybq.android.spinkit.style.WanderingCubes;
import com.github.ybq.android.spinkit.style.Wave;
import lib.common.helper.TimeFormat;

import app.data.playback.PlaybackState;
import app.ui.RecyclerTouchListener;
import app.ui.VideoListAdapter;
import shared.media.player.ui.callback.FadeOutListener;
import shared.media.player.ui.callback.PlaybackCallback;
import shared.media.player.ui.callback.ProgressCallback;
import shared.media.player.ui.callback.impl.DefaultPlaybackCallback;

import dalvenia.hdvideoplayer.videohd.R;
import dalvenia.hdvideoplayer.videohd.app_data.player.subtitle.CaptionsView;

import java.io.IOException;

/**
 * The view registers itself as the MediaPlayer's prepared, buffering, completion, size and error
 * listener, as the TextureView's surface listener, and as the click and SeekBar listener for every
 * control, so all of those events arrive at methods of this one object.
 */
@SuppressLint("WrongConstant")
public class VideoPlayer extends RelativeLayout implements TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnErrorListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Set by ACTION_MOVE: 0 until a one-finger swipe passes 100 px, then 1 for horizontal (seek)
     * or 2 for vertical (brightness or volume). ACTION_DOWN resets it to 0.
     */
    public int gestureMode;
    public float touchDownX;
    public float touchDownY;
    public Surface surface;
    public boolean surfaceReady;
    public LinearLayout switchLayout;
    public TextureView textureView;
    public Toolbar toolbar;
    public View topBar;
    /**
     * Shared by SeekBar dragging and the horizontal seek swipe: records whether playback was
     * running when the drag began, so it is resumed only in that case when the drag ends.
     */
    public boolean wasPlayingOnScrub;
    public Window window;
    public float[] matrixValues;
    public int maxVolume;
    public ProgressBar bottomProgressBar;
    public ImageView moreVideosButton;
    public View touchOverlay;
    /**
     * Counts move or scale events within the current gesture. Seek swipes seek on every 15th step,
     * brightness and volume overlays appear on step 2, and pinch shows its overlay on step 1.
     * ACTION_POINTER_DOWN and beginGesture reset it.
     */
    public int gestureStep;
    public View containerView;
    public ImageButton nightModeButtonSide;
    public ImageView nightModeButton;
    public View nightOverlay;
    /**
     * Fitted video size at zoom 1, written by applyAspectRatio; multiplied by zoomScale to get
     * zoomedWidth and zoomedHeight during pinch and pan.
     */
    public float scaledVideoHeight;
    public float scaledVideoWidth;
    public View controlsView;
    public ImageView nextButton;
    public LinearLayout actionLayout;
    public Handler handler;
    public ImageView playPauseButton;
    public ImageButton alignSwitchButton;
    public ImageView prevButton;
    public AudioManager audioManager;
    public ImageButton repeatButtonSide;
    public ImageButton aspectRatioButtonSide;
    public ImageView actionImage;
    public ImageView repeatButton;
    /**
     * zoomedWidth minus the view width, computed in onScale; panning keeps the matrix X
     * translation within the range from -maxScrollX to 0.
     */
    public float maxScrollX;
    public ImageView aspectRatioButton;
    public int viewHeight;
    public ImageButton screenRotButtonSide;
    public ImageButton audioOnlyButtonSide;
    public int viewWidth;
    public ImageView screenRotButton;
    public ImageView audioOnlyButton;
    public boolean prepared;
    public float maxScrollY;
    public TextView durationText;
    public float zoomedHeight;
    public TextView positionText;
    public float zoomedWidth;
    /**
     * Playback position in milliseconds when a horizontal swipe began; updateGesture adds the
     * swipe's seekDelta to it.
     */
    public float seekStartPosition;
    public LinearLayout leftSideLayout;
    public float gestureStartX;
    public float gestureStartY;
    public int startVolume;
    public MediaPlayer mediaPlayer;
    public float brightnessDelta;
    public TextView overlayText;
    public TextView titleText;
    public SpinKitView loadingView;
    public ImageButton floatButtonSide;
    public float volumeDelta;
    public ProgressCallback progressCallback;
    public ImageView floatButton;
    public View progressView;
    public LinearLayout videoListLayout;
    /**
     * Brightness step from 1 to maxBrightness; the window brightness is this value divided by 16.
     */
    public int brightnessLevel;
    public ScaleGestureDetector scaleDetector;
    /**
     * Size reported to onVideoSizeCalculated; applyAspectRatio uses the full shorter side for
     * landscape video and 60 percent of it for portrait video.
     */
    public float renderedHeight;
    public LinearLayout screenRotLayout;
    public float renderedWidth;
    public int volumeLevel;
    public SeekBar seekBar;
    public RecyclerView videoList;
    public View portraitControls;
    public CaptionsView captionsView;
    /**
     * 0 keeps the video's own ratio; 1 to 4 force 16:9, 18:9, 19:9 and 5:3. The aspect button
     * cycles 0, 1, 2, 3, 4 and back to 0.
     */
    public int aspectMode = 0;
    public float gestureDelta = 0.0F;
    /**
     * Milliseconds a seek swipe moves from seekStartPosition; negative when swiping left.
     */
    public float seekDelta = -1.0F;
    /**
     * 1 right, 2 left, 3 down, 4 up. Values 1 and 2 select seeking; 3 lowers brightness or volume
     * and 4 raises them.
     */
    public int scrollDirection = 0;
    /**
     * Position a seek swipe will land on; -1 means no seek is pending, so ACTION_UP only seeks
     * when it is 0 or more.
     */
    public float seekTarget = -1.0F;

    /**
     * Posted 2000 ms after applyAspectRatio shows the mode name, and removed first so repeated
     * presses keep a single pending hide. While paused it brings the play button back.
     */
    public Runnable hideOverlayRunnable = new Runnable() {
        @SuppressLint("WrongConstant")
        @Override
        public void run() {
            actionLayout.setVisibility(GONE);
            overlayText.setVisibility(GONE);
            if (!isPlaying()) {
                showPlayButton();
            }
        }
    };

    /**
     * Posted by restartHideTimer, onPrepared and play clicks; the matching removeCallbacks calls
     * rely on this one shared instance.
     */
    public Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            hideControls();
        }
    };

    public boolean showAspectText = false;
    public boolean alignRight = true;
    public boolean scrubbing = false;
    public boolean showPrevNext = false;
    public boolean landscape = false;
    /**
     * Set by each quick tap: true when the tap was on the left half of the view.
     * updateSwitchLayout uses it to place the switch beside the column on that side.
     */
    public boolean sideSwapped = false;
    public boolean nightMode = false;
    /**
     * Set once a move arrives while two fingers are down or zooming is already set. While set,
     * one-finger moves pan instead of swiping, quick taps do not toggle the controls, and
     * completion leaves the controls hidden.
     */
    public boolean zooming = false;
    public boolean zoomFinished = false;
    public boolean rotationLocked = false;
    public boolean seekGesture = false;
    /**
     * When set, applyAspectRatio only adds the pending pan offset to the current matrix instead of
     * rebuilding the fit. The next, previous, aspect and rotation buttons clear it.
     */
    public boolean fixedTransform = false;
    public PointF touchPoint = new PointF();
    public boolean autoPlay = true;
    public boolean showBottomProgress = false;
    public boolean controlsDisabled = false;
    /**
     * Milliseconds the controls stay up after the last interaction before hideControlsRunnable
     * runs.
     */
    public int hideControlsDuration = 2002;
    public boolean hideControlsOnPlay = false;
    /**
     * Applied once after an auto-play prepare when greater than 0, then reset to -1 so later
     * prepares start from the beginning.
     */
    public int initialPosition = -1;
    /**
     * Index passed to setLoadingStyle. The constructor replaces it with the attribute value, which
     * defaults to 0, whenever attributes are supplied.
     */
    public int loadingStyleIndex = 5;
    public boolean repeatEnabled = false;
    public boolean showTopBarDefault = true;
    public boolean showTotalDuration = true;
    public boolean gesturesEnabled = false;

    /**
     * Reschedules itself every 100 ms while playing; startPlayback posts it, and pause, completion
     * and detach remove it.
     */
    public final Runnable progressUpdater = new ProgressRunnable();

    /**
     * Shared between applyAspectRatio, panning in onTouch and onScale. onTouch sets it on the
     * TextureView after every event.
     */
    public Matrix transformMatrix = new Matrix();
    /**
     * Number of brightness steps. One half-view-height swipe moves the level by the full 16.
     */
    public int maxBrightness = 16;
    public float maxZoom = 5.0F;
    public float minZoom = 1.0F;
    /**
     * 0 when no finger is down, 1 for a single finger, 2 once a second finger or a scale gesture
     * begins; 2 sends moves to the zoom branch.
     */
    public int touchState = 0;
    public float zoomScale = 1.0F;
    public PointF lastTouchPoint = new PointF();
    public int startBrightness = 0;
    public long lastTouchTime = 0L;
    /**
     * Centering offsets of the fitted video inside the view, used as the matrix translation in
     * applyAspectRatio.
     */
    public int offsetX = 0;
    public int offsetY = 0;
    /**
     * Last pan or zoom correction offset. onScale applies it, and applyAspectRatio adds it again
     * when fixedTransform is set.
     */
    public float pendingTranslateX = 0.0F;
    public float pendingTranslateY = 0.0F;
    public Context context;
    public Uri videoUri;
    public String title;
    public int subtitleSize;
    public int subtitleColor;
    public PlaybackCallback callback;

    /**
     * Reads the layout attributes of R.styleable.VideoPlayer. Views are not built until
     * onFinishInflate.
     */
    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setBackgroundColor(Color.BLACK);
        if (attrs != null) {
            TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.VideoPlayer, 0, 0);
            try {
                String source = array.getString(R.styleable.VideoPlayer_videoSource);
                if (source != null && !source.trim().isEmpty()) {
                    videoUri = Uri.parse(source);
                }
                String titleValue = array.getString(R.styleable.VideoPlayer_videoTitle);
                if (titleValue != null && !titleValue.trim().isEmpty()) {
                    title = titleValue;
                }
                // The attribute default here is 0, so inflating with attributes replaces the
                // field's initial value even when the attribute is absent.
                loadingStyleIndex = array.getInt(R.styleable.VideoPlayer_loadingStyle, 0);
                hideControlsDuration = array.getInteger(R.styleable.VideoPlayer_hideControlsDelay, hideControlsDuration);
                hideControlsOnPlay = array.getBoolean(R.styleable.VideoPlayer_hideControlsOnPlay, false);
                autoPlay = array.getBoolean(R.styleable.VideoPlayer_autoPlay, true);
                repeatEnabled = array.getBoolean(R.styleable.VideoPlayer_repeatVideo, false);
                showTotalDuration = array.getBoolean(R.styleable.VideoPlayer_showTotalDuration, true);
                showBottomProgress = array.getBoolean(R.styleable.VideoPlayer_showBottomProgress, false);
                gesturesEnabled = array.getBoolean(R.styleable.VideoPlayer_swipeGestures, false);
                showTopBarDefault = array.getBoolean(R.styleable.VideoPlayer_showTopBar, true);
                controlsDisabled = array.getBoolean(R.styleable.VideoPlayer_controlsDisabled, false);
                // Subtitle size is read as a pixel dimension, which onFinishInflate passes to the
                // captions view with COMPLEX_UNIT_PX.
                subtitleSize = array.getDimensionPixelSize(R.styleable.VideoPlayer_subtitleSize, getResources().getDimensionPixelSize(R.dimen.subtitle_size));
                subtitleColor = array.getColor(R.styleable.VideoPlayer_subtitleColor, ContextCompat.getColor(context, R.color.subtitle_color));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                array.recycle();
            }
        } else {
            subtitleSize = getResources().getDimensionPixelSize(R.dimen.subtitle_size);
            subtitleColor = ContextCompat.getColor(context, R.color.subtitle_color);
        }
        // Installed last so the many direct callback calls never meet null unless a caller later
        // passes null to setCallback.
        callback = new DefaultPlaybackCallback();
    }

    /**
     * Next and previous only reappear when showPrevNext is set; the play button always does.
     */
    public void showPlayButton() {
        @SuppressLint("WrongConstant") int visibility = View.VISIBLE;
        playPauseButton.setVisibility(visibility);
        if (showPrevNext) {
            nextButton.setVisibility(visibility);
            prevButton.setVisibility(visibility);
        }
    }

    /**
     * Updates the time labels, both progress bars and the ProgressCallback, then posts itself
     * again after 100 ms. If the handler, player or SeekBar has been cleared, or prepared is
     * false, the loop ends without reposting until startPlayback posts it again.
     */
    private class ProgressRunnable implements Runnable {
        @Override
        public void run() {
            if (handler != null && prepared && seekBar != null && mediaPlayer != null) {
                long currentPosition = mediaPlayer.getCurrentPosition();
                long duration = mediaPlayer.getDuration();
                // Positions reported past the end are clamped so the labels and bars never exceed
                // the duration.
                if (currentPosition > duration) {
                    currentPosition = duration;
                }
                positionText.setText(TimeFormat.formatDuration(currentPosition, false));
                // With showTotalDuration cleared the label shows the time left, for example 60000
                // ms for a duration of 90000 and a position of 30000, passing true to
                // formatDuration for that form.
                durationText.setText(showTotalDuration ? TimeFormat.formatDuration(duration, false) : TimeFormat.formatDuration(duration - currentPosition, true));
                // SeekBar and ProgressBar take ints, so the millisecond values are narrowed here.
                int i = (int) currentPosition;
                int i2 = (int) duration;
                seekBar.setProgress(i);
                seekBar.setMax(i2);
                bottomProgressBar.setProgress(i);
                bottomProgressBar.setMax(i2);
                if (progressCallback != null) {
                    progressCallback.onVideoProgressUpdate(i, i2);
                }
                if (handler != null) {
                    handler.postDelayed(this, 100L);
                }
            }
        }
    }

    /**
     * Does nothing while controls are disabled, already hidden, not yet built, or while the
     * SeekBar is being dragged, so a drag is never cut short by the hide timer.
     */
    public void hideControls() {
        if (!controlsDisabled && controlsVisible() && seekBar != null && !scrubbing) {
                callback.onToggleControls(this, false);

            @SuppressLint("WrongConstant") int visibility = View.VISIBLE;
            @SuppressLint("WrongConstant") int visibility1 = View.GONE;
            // Disabled at once so the bar cannot take a drag while it fades out.
            seekBar.setEnabled(false);

            // Immediately hide critical interactive elements
            playPauseButton.setVisibility(visibility1);
            nextButton.setVisibility(visibility1);
            prevButton.setVisibility(visibility1);
            // The side columns and portrait controls are checked before setting so views that are
            // already gone are not touched again.
            if (leftSideLayout.getVisibility() != visibility1) {
                leftSideLayout.setVisibility(visibility1);
            }
            if (screenRotLayout.getVisibility() != visibility1) {
                screenRotLayout.setVisibility(visibility1);
            }
            if (switchLayout.getVisibility() != visibility1) {
                switchLayout.setVisibility(visibility1);
            }
            if (portraitControls.getVisibility() != visibility1) {
                portraitControls.setVisibility(visibility1);
            }

            // Smooth fade-out of controlsView after immediate clickability is disabled
            controlsView.animate().cancel();
            controlsView.setAlpha(1f);
            controlsView.setTranslationY(0f);
            controlsView.setVisibility(visibility);
            controlsView.animate()
                    .alpha(0f)
                    .translationY(controlsView.getHeight())
                    .setInterpolator(new DecelerateInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Final frame: remove from view
                            if (controlsView != null) {
                                controlsView.setVisibility(visibility1);
                            }
                        }
                    })
                    .start();

            // Slide captions down
            View captionsContainer = (View) captionsView.getParent();
            captionsContainer.animate().cancel();
            captionsContainer
                    .animate()
                    .translationY(controlsView.getHeight())
                    .setInterpolator(new DecelerateInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            captionsContainer.setTranslationY(0f);
                        }
                    })
                    .start();

            // Bottom bar
            if (showBottomProgress) {
                bottomProgressBar.animate().cancel();
                bottomProgressBar.setAlpha(0f);
                bottomProgressBar.animate().alpha(1f).start();
            }

            // Top bar
            if (topBar.getVisibility() == visibility) {
                topBar.animate().cancel();
                topBar.setAlpha(1f);
                topBar.setVisibility(visibility);
                topBar
                        .animate()
                        .alpha(0f)
                        .setInterpolator(new DecelerateInterpolator())
                        .setListener(new FadeOutListener(this))
                        .start();
            }
        }
    }


    /**
     * Runs only once per source: it needs a surface, a Uri and prepared cleared. Switching sources
     * therefore needs resetPlayer first, which clears prepared and returns the MediaPlayer to its
     * idle state, where a new data source is accepted.
     */
    public final void prepare() {
        if (surfaceReady && !prepared && videoUri != null) {
            try {
                // Controls are hidden while loading and come back from onPrepared.
                hideControls();

                if (callback != null) {
                    callback.onPreparing(this);
                }

                if (mediaPlayer != null) {
                    // The surface is attached before the data source so the first decoded frame
                    // has somewhere to go.
                    mediaPlayer.setSurface(surface);
                }

                if ("http".equals(videoUri.getScheme()) || "https".equals(videoUri.getScheme())) {
                    if (mediaPlayer != null) {
                        mediaPlayer.setDataSource(getContext(), videoUri, null);
                    }
                } else {
                    if (mediaPlayer != null) mediaPlayer.setDataSource(getContext(), videoUri, null);
                }

                if (mediaPlayer != null) {
                    // Asynchronous: the result arrives later in onPrepared or onError, not here.
                    mediaPlayer.prepareAsync();
                }

            } catch (IOException e) {
                if (callback != null) {
                    callback.onError(this, e);
                } else {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    public void showControls() {
        @SuppressLint("WrongConstant") int visibility1 = GONE;
        // The callback is told that controls are shown even when the guard below makes no change.
        callback.onToggleControls(this, true);

        // Skips the work when controls are disabled, already visible or not built yet.
        if (!controlsDisabled && !controlsVisible() && seekBar != null) {
            seekBar.setEnabled(true);

            showPlayButton();

            if (landscape) {
                leftSideLayout.setVisibility(visibility1);
                screenRotLayout.setVisibility(visibility1);
                switchLayout.setVisibility(visibility1);
                portraitControls.setVisibility(View.VISIBLE);
            } else {
                portraitControls.setVisibility(View.VISIBLE);
                leftSideLayout.setVisibility(visibility1);
                screenRotLayout.setVisibility(visibility1);
                switchLayout.setVisibility(visibility1);
            }

            // Animate controlsView from bottom
            controlsView.animate().cancel();
            // The fade starts from alpha 0, and translationY returns to 0 to undo the slide down
            // from hideControls.
            controlsView.setAlpha(0f);  // Start invisible
            controlsView.setVisibility(View.VISIBLE);
            controlsView.animate()
                    .alpha(1f)
                    .translationY(0)
                    .setListener(null)
                    .setInterpolator(new DecelerateInterpolator())
                    .start();

            // Animate captions upward
            View captionsContainer = (View) captionsView.getParent();
            captionsContainer.animate().cancel();
            // The captions start lowered by the controls' height and rise as the controls appear.
            captionsContainer.setTranslationY(controlsView.getHeight());
            captionsContainer.animate()
                    .translationY(0)
                    .setInterpolator(new DecelerateInterpolator())
                    .start();

            // Animate bottom progress
            if (showBottomProgress) {
                bottomProgressBar.animate().cancel();
                bottomProgressBar.setAlpha(1f);
                bottomProgressBar.animate().alpha(0f).start();
            }

            // Smooth top bar fade-in
            if (showTopBarDefault) {
                topBar.setBackgroundResource(R.drawable.topbar_background);
                topBar.animate().cancel();
                topBar.setAlpha(0f);  // Start invisible
                topBar.setVisibility(View.VISIBLE);
                topBar.animate()
                        .alpha(1f)
                        .setListener(null)
                        .setInterpolator(new DecelerateInterpolator())
                        .start();
            }
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        Toast toast;
        if (v.getId() == R.id.duration) {
            restartHideTimer();
            // The label switches between total and remaining time on the next progress tick.
            showTotalDuration = !showTotalDuration;
        } else if (v.getId() != R.id.position) {
            // The playlist toggle records its state in PlaybackState, which toggleControls reads
            // so that the next tap on the video closes the list first.
            if (v.getId() == R.id.more_videos) {
                if (videoListLayout.getVisibility() == GONE) {
                    hideControls();
                    PlaybackState.videoListVisible = true;
                    videoListLayout.setVisibility(VISIBLE);
                } else {
                    PlaybackState.videoListVisible = false;
                    videoListLayout.setVisibility(GONE);
                }
                return;
            } else if (v.getId() == R.id.play_pause) {
                restartHideTimer();
                // The current player state, not the button icon, decides whether this click pauses
                // or plays.
                if (mediaPlayer.isPlaying()) {
                    callback.onPauseClicked(this, true);
                    playPauseButton.setImageResource(R.drawable.ic_pause);
                    pausePlayback();
                } else {
                    playPauseButton.setImageResource(R.drawable.ic_play);
                    // With hideControlsOnPlay, pressing play hides the controls after 2000 ms.
                    if (hideControlsOnPlay && !controlsDisabled) {
                        handler.postDelayed(hideControlsRunnable, 2000L);
                    }
                    startPlayback();
                }
                return;
            } else if (v.getId() == R.id.play_next) {
                restartHideTimer();
                // Moving to another video resets the aspect mode to default and drops any fixed
                // transform before the final recompute.
                callback.onNext(this);
                prevButton.setVisibility(VISIBLE);
                fixedTransform = false;
                aspectMode = 0;
            } else if (v.getId() == R.id.play_prev) {
                restartHideTimer();
                callback.onPrevious(this);
                nextButton.setVisibility(VISIBLE);
                fixedTransform = false;
                aspectMode = 0;
            } else if (v.getId() == R.id.repeat) {
                restartHideTimer();
                repeatEnabled = !repeatEnabled;
                repeatButtonSide.setImageResource(repeatEnabled ? R.drawable.svg_repeat_on : R.drawable.svg_repeat_off);
                repeatButton.setImageResource(!repeatEnabled ? R.drawable.svg_repeat_off : R.drawable.svg_repeat_on);
                toast = Toast.makeText(context, repeatEnabled ? "Repeat ON" : "Repeat OFF", Toast.LENGTH_SHORT);
                toast.show();
                return;
            } else if (v.getId() == R.id.aspect_ratio) {
                restartHideTimer();
                fixedTransform = false;
                showAspectText = true;
                // Cycles the mode and sets showAspectText so applyAspectRatio shows the new mode's
                // name for 2 seconds.
                aspectMode++;
                if (aspectMode == 5) {
                    aspectMode = 0;
                }
            } else if (v.getId() == R.id.video_float) {
                // Float and audio-only are handed to the callback unchanged and leave the hide
                // timer alone.
                callback.onFloatClicked(this, true);
                return;
            } else if (v.getId() == R.id.audio_only) {
                callback.onAudioOnlyClicked(this, true);
                return;
            } else if (v.getId() == R.id.screen_rotn) {
                restartHideTimer();
                fixedTransform = false;

                // The lock state and both button icons are kept in step, and the callback receives
                // the new state.
                rotationLocked = !rotationLocked;
                if (rotationLocked) {
                    screenRotButtonSide.setImageResource(R.drawable.ic_rot_lock);
                    screenRotButton.setImageResource(R.drawable.ic_rot_lock);
                    callback.onRotationLockChanged(this, true);
                } else {
                    screenRotButtonSide.setImageResource(R.drawable.ic_rot_unlock);
                    screenRotButton.setImageResource(R.drawable.ic_rot_unlock);
                    callback.onRotationLockChanged(this, false);
                }
                toast = Toast.makeText(context, rotationLocked ? "AutoRotation OFF" : "AutoRotation ON", Toast.LENGTH_SHORT);
                toast.show();
                return;
            } else if (v.getId() == R.id.night_mode_toggler) {
                restartHideTimer();
                // The night overlay is a view inside the surface layout shown over the video; the
                // icons on both button copies follow it.
                nightMode = !nightMode;
                if (nightMode) {
                    nightModeButtonSide.setImageResource(R.drawable.night_mode_on);
                    nightModeButton.setImageResource(R.drawable.night_mode_on);
                    nightOverlay.setVisibility(VISIBLE);
                } else {
                    nightModeButtonSide.setImageResource(R.drawable.night_mode_off);
                    nightModeButton.setImageResource(R.drawable.night_mode_off);
                    nightOverlay.setVisibility(GONE);
                }
                toast = Toast.makeText(context, nightMode ? "Night Mode ON" : "Night Mode OFF", Toast.LENGTH_SHORT);
                toast.show();
                return;
            } else if (v.getId() == R.id.align_switch) {
                restartHideTimer();
                // Swaps which screen edge each side column sits on: with alignRight the column
                // holding the aspect button goes to the right and the rotation column to the left,
                // and the rounded backgrounds are swapped to match the edge each button now
                // touches.
                alignRight = !alignRight;

                RelativeLayout.LayoutParams switchParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                switchParams.addRule(RelativeLayout.CENTER_VERTICAL);

                RelativeLayout.LayoutParams sideParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                sideParams.addRule(RelativeLayout.CENTER_VERTICAL);

                if (alignRight) {
                    switchParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    sideParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    aspectRatioButtonSide.setBackgroundResource(R.drawable.svg_rightup_background);
                    audioOnlyButtonSide.setBackgroundResource(R.drawable.svg_contrl_back_mirrord);
                    floatButtonSide.setBackgroundResource(R.drawable.svg_rightdown_background);
                    screenRotButtonSide.setBackgroundResource(R.drawable.svg_leftup_background);
                    repeatButtonSide.setBackgroundResource(R.drawable.svg_control_back);
                    nightModeButtonSide.setBackgroundResource(R.drawable.svg_leftdown_background);
                } else {
                    switchParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    sideParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    aspectRatioButtonSide.setBackgroundResource(R.drawable.svg_leftup_background);
                    audioOnlyButtonSide.setBackgroundResource(R.drawable.svg_control_back);
                    floatButtonSide.setBackgroundResource(R.drawable.svg_leftdown_background);
                    screenRotButtonSide.setBackgroundResource(R.drawable.svg_rightup_background);
                    repeatButtonSide.setBackgroundResource(R.drawable.svg_contrl_back_mirrord);
                    nightModeButtonSide.setBackgroundResource(R.drawable.svg_rightdown_background);
                }

                leftSideLayout.setLayoutParams(switchParams);
                screenRotLayout.setLayoutParams(sideParams);

                // The switch button is anchored to the columns, so it is placed again after they
                // move.
                updateSwitchLayout();
                return;
            } else {
                return;
            }
            // Uses the last known view size with the video's current dimensions to rebuild the
            // transform for the new mode.
            applyAspectRatio(viewWidth, viewHeight, mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing prepared first makes a pending progress tick exit without rescheduling.
        prepared = false;
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            try {
                // If release throws, the reference is still dropped.
                mediaPlayer.release();
                this.mediaPlayer = null;
            } catch (Throwable th) {
                this.mediaPlayer = null;
            }
        }
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacks(this.progressUpdater);
            this.handler = null;
        }
        this.seekBar = null;
        this.positionText = null;
        this.durationText = null;
        this.controlsView = null;
        this.touchOverlay = null;
        this.progressView = null;
        Handler handler2 = this.handler;
        if (handler2 != null) {
            handler2.removeCallbacks(this.progressUpdater);
            this.handler = null;
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int errorCode, int extra) {
        if (errorCode == -38) {
            return false;
        }
        String format = "Preparation/playback error (" + errorCode + "): ";
        if (errorCode == MediaPlayer.MEDIA_ERROR_UNSUPPORTED) {
            format += "Unsupported";
        } else if (errorCode == MediaPlayer.MEDIA_ERROR_MALFORMED) {
            format += "Malformed";
        } else if (errorCode == MediaPlayer.MEDIA_ERROR_IO) {
            format += "I/O error";
        } else if (errorCode == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
            format += "Timed out";
        } else if (errorCode == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            format += "Server died";
        } else if (errorCode != MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK) {
            format += "Unknown error";
        } else {
            format += "Not valid for progressive playback";
        }
        Exception exc = new Exception(format);
        if (this.callback != null) {
            this.callback.onError(this, exc);
        } else {
            throw new RuntimeException(exc);
        }
        return false;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        setKeepScreenOn(true);
        this.handler = new Handler();
        this.mediaPlayer = new MediaPlayer();
        this.mediaPlayer.setOnPreparedListener(this);
        this.mediaPlayer.setOnBufferingUpdateListener(this);
        this.mediaPlayer.setOnCompletionListener(this);
        this.mediaPlayer.setOnVideoSizeChangedListener(this);
        this.mediaPlayer.setOnErrorListener(this);
        // The same stream that the volume swipe adjusts.
        this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        this.audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Each layout is inflated without attaching and then added, so the insertion order sets
        // the z-order.
        View inflate = layoutInflater.inflate(R.layout.include_surface, this, false);
        addView(inflate);
        this.textureView = inflate.findViewById(R.id.textureview);
        this.textureView.setSurfaceTextureListener(this);
        this.nightOverlay = inflate.findViewById(R.id.night_view);
        this.progressView = layoutInflater.inflate(R.layout.include_progress, this, false);
        this.loadingView = this.progressView.findViewById(R.id.spin_kit);
        this.bottomProgressBar = this.progressView.findViewById(R.id.progressBarBottom);
        TypedValue typedValue = new TypedValue();
        // The spinner takes the theme's accent colour.
        getContext().getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true);
        this.loadingView.setColor(typedValue.data);
        setLoadingStyle(this.loadingStyleIndex);
        this.overlayText = this.progressView.findViewById(R.id.position_textview);
        this.overlayText.setShadowLayer(3.0f, 3.0f, 3.0f, Color.BLACK);
        this.actionImage = this.progressView.findViewById(R.id.action_image);
        this.actionLayout = this.progressView.findViewById(R.id.action_layout);
        addView(this.progressView);
        FrameLayout overlayLayout = new FrameLayout(getContext());
        this.touchOverlay = overlayLayout;
        // The touch layer's foreground is the theme's selectable-item drawable, so touches on the
        // video show the standard press feedback.
        TypedArray obtainStyledAttributes = getContext().getTheme().obtainStyledAttributes(new int[]{R.attr.selectableItemBackground});
        Drawable drawable = null;
        try {
            drawable = obtainStyledAttributes.getDrawable(0);
            obtainStyledAttributes.recycle();
        } catch (Throwable th) {
            obtainStyledAttributes.recycle();
        }
        overlayLayout.setForeground(drawable);
        addView(this.touchOverlay, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.containerView = layoutInflater.inflate(R.layout.container_view, this, false);
        // Full width, wrap height, centered both ways.
        LayoutParams rParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(this.containerView, rParams);
        videoListLayout = containerView.findViewById(R.id.video_lay);
        videoList = videoListLayout.findViewById(R.id.get_all_video);

        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(), 1, GridLayoutManager.VERTICAL, false);
        videoList.setLayoutManager(mLayoutManager);
        // The adapter captures the playlist and the callback held at this moment; a later
        // setCallback does not reach it.
        VideoListAdapter videoListAdapter = new VideoListAdapter(this, PlaybackState.videoList, callback);
        videoList.setAdapter(videoListAdapter);

        // Row taps go through RecyclerTouchListener to PlaylistItemClickListener, which holds this
        // player and the adapter.
        videoList.addOnItemTouchListener(new RecyclerTouchListener(this.getContext(), videoList, new PlaylistItemClickListener(this, videoListAdapter)));

        this.controlsView = containerView.findViewById(R.id.seeek_controls);
        aspectRatioButton = controlsView.findViewById(R.id.aspect_ratio);
        aspectRatioButton.setOnClickListener(this);
        playPauseButton = controlsView.findViewById(R.id.play_pause);
        playPauseButton.setOnClickListener(this);
        nextButton = controlsView.findViewById(R.id.play_next);
        nextButton.setOnClickListener(this);

        prevButton = controlsView.findViewById(R.id.play_prev);
        prevButton.setOnClickListener(this);

        floatButton = controlsView.findViewById(R.id.video_float);
        floatButton.setOnClickListener(this);

        audioOnlyButton = controlsView.findViewById(R.id.audio_only);
        audioOnlyButton.setOnClickListener(this);

        screenRotButton = controlsView.findViewById(R.id.screen_rotn);
        screenRotButton.setOnClickListener(this);

        repeatButton = controlsView.findViewById(R.id.repeat);
        repeatButton.setOnClickListener(this);

        nightModeButton = controlsView.findViewById(R.id.night_mode_toggler);
        nightModeButton.setOnClickListener(this);

        portraitControls = controlsView.findViewById(R.id.include_portrait);

        topBar = containerView.findViewById(R.id.toolbar);
        toolbar = topBar.findViewById(R.id.toolbar);

        moreVideosButton = topBar.findViewById(R.id.more_videos);
        moreVideosButton.setOnClickListener(this);

        titleText = topBar.findViewById(R.id.toolbar_title);
        titleText.setText(title);

        if (showTopBarDefault) {
            topBar.setVisibility(VISIBLE);
        } else {
            topBar.setVisibility(GONE);
        }

        leftSideLayout = containerView.findViewById(R.id.linear_layout);
        // The side column reuses the bottom bar's ids, so these lookups are scoped to their own
        // layout to find the second copies.
        aspectRatioButtonSide = (ImageButton) leftSideLayout.findViewById(R.id.aspect_ratio);
        aspectRatioButtonSide.setOnClickListener(this);

        floatButtonSide = (ImageButton) leftSideLayout.findViewById(R.id.video_float);
        floatButtonSide.setOnClickListener(this);

        audioOnlyButtonSide = (ImageButton) leftSideLayout.findViewById(R.id.audio_only);
        audioOnlyButtonSide.setOnClickListener(this);

        screenRotLayout = containerView.findViewById(R.id.screen_rot_layout);
        screenRotButtonSide = screenRotLayout.findViewById(R.id.screen_rotn);
        screenRotButtonSide.setOnClickListener(this);

        repeatButtonSide = screenRotLayout.findViewById(R.id.repeat);
        repeatButtonSide.setOnClickListener(this);

        nightModeButtonSide = screenRotLayout.findViewById(R.id.night_mode_toggler);
        nightModeButtonSide.setOnClickListener(this);
        switchLayout = (LinearLayout) containerView.findViewById(R.id.switch_layout);

        alignSwitchButton = (ImageButton) switchLayout.findViewById(R.id.align_switch);
        alignSwitchButton.setOnClickListener(this);

        // The captions sit above the controls' layout; alignWithParent makes RelativeLayout use
        // the parent instead if that anchor cannot be found.
        View includeSubtitle = layoutInflater.inflate(R.layout.include_subtitle, this, false);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ABOVE, R.id.include_relativelayout);
        params.alignWithParent = true;
        captionsView = includeSubtitle.findViewById(R.id.subs_box);
        captionsView.setPlayer(mediaPlayer);
        captionsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, subtitleSize);
        captionsView.setTextColor(subtitleColor);
        addView(includeSubtitle, params);
        this.seekBar = (SeekBar) this.controlsView.findViewById(R.id.seeker);
        this.seekBar.setOnSeekBarChangeListener(this);
        this.positionText = (TextView) this.controlsView.findViewById(R.id.position);
        this.positionText.setText(TimeFormat.formatDuration(0L, false));
        this.durationText = (TextView) this.controlsView.findViewById(R.id.duration);
        this.durationText.setText(TimeFormat.formatDuration(0L, true));
        this.durationText.setOnClickListener(this);
        // Disabled controls hide every control view and leave the touch layer without a listener,
        // so no taps or gestures reach the player. Otherwise a new GestureTouchListener is
        // attached, and its constructor creates the scale detector and value array that onTouch
        // needs.
        if (controlsDisabled) {
            controlsDisabled = true;
            controlsView.setVisibility(GONE);
            playPauseButton.setVisibility(GONE);
            nextButton.setVisibility(GONE);
            prevButton.setVisibility(GONE);
            topBar.setVisibility(GONE);
            touchOverlay.setOnTouchListener(null);
            touchOverlay.setClickable(false);
        } else {
            controlsDisabled = false;
            touchOverlay.setClickable(true);
            touchOverlay.setOnTouchListener(new GestureTouchListener());
        }
        setBottomProgressBarVisibility(showBottomProgress);
        // The SeekBar, position label and touch layer stay disabled until onPrepared enables them.
        setControlsEnabled(false);
        prepare();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        PlaybackCallback playbackCallback = callback;

        if (playbackCallback != null) {
            playbackCallback.onBuffering(percent);
        }
        SeekBar seekBar = this.seekBar;
        if (seekBar != null) {
            if (percent == 100) {
                seekBar.setSecondaryProgress(0);
                bottomProgressBar.setSecondaryProgress(0);
            } else {
                int secondaryProgress = (int) (((float) percent / 100.0f) * ((float) seekBar.getMax()));
                seekBar.setSecondaryProgress(secondaryProgress);
                bottomProgressBar.setSecondaryProgress(secondaryProgress);
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacks(this.progressUpdater);
        }
        int max = this.seekBar.getMax();
        this.seekBar.setProgress(max);
        this.bottomProgressBar.setProgress(max);
        if (this.repeatEnabled) {
            startPlayback();
        } else {
            this.playPauseButton.setImageResource(R.drawable.ic_play);
            if (!this.zooming) {
                showControls();
            }
        }
        PlaybackCallback playbackCallback = this.callback;

        if (playbackCallback != null) {
            playbackCallback.onCompletion(this);
        }
    }

    @Override
    @TargetApi(16)
    public void onPrepared(MediaPlayer mediaPlayer) {
        @SuppressLint("WrongConstant") int visibility = INVISIBLE;
        this.mediaPlayer.setOnVideoSizeChangedListener(this);
        this.loadingView.setVisibility(visibility);
        this.prepared = true;
        PlaybackCallback playbackCallback = this.callback;

        if (playbackCallback != null) {
            playbackCallback.onPrepared(this);
        }
        this.positionText.setText(TimeFormat.formatDuration(0L, false));
        this.durationText.setText(TimeFormat.formatDuration(mediaPlayer.getDuration(), false));
        this.seekBar.setProgress(0);
        this.seekBar.setMax(mediaPlayer.getDuration());
        setControlsEnabled(true);
        if (this.autoPlay) {
            if (!this.controlsDisabled && this.hideControlsOnPlay) {
                this.handler.postDelayed(this.hideControlsRunnable, 500L);
            }
            startPlayback();
            showControls();
            int i = this.initialPosition;
            // For example, setInitialPosition(45000) seeks to 45 s on this prepare only, because
            // the field is then reset to -1.
            if (i > 0) {
                seekTo(i);
                this.initialPosition = -1;
            }
        } else {
            // Without auto-play the player is started and immediately paused, leaving it in the
            // paused state; the play button later resumes it through startPlayback.
            this.mediaPlayer.start();
            this.mediaPlayer.pause();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
        if (fromTouch) {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.seekTo(progress);
            }
            this.overlayText.setText(TimeFormat.formatDuration(progress, false));
        }
    }

    /**
     * A handler cleared on detach is recreated here so the progress loop can be posted.
     */
    public void startPlayback() {
        if (this.mediaPlayer != null) {
            this.playPauseButton.setImageResource(R.drawable.ic_pause);
            this.mediaPlayer.start();
            this.callback.onStarted(this);
            if (this.handler == null) {
                this.handler = new Handler();
            }
            this.handler.post(this.progressUpdater);
        }
    }

    /**
     * While the playlist is open a tap only closes it; otherwise it hides visible controls, or
     * shows them and starts the hide timer.
     */
    public void toggleControls() {
        if (PlaybackState.videoListVisible) {
            videoListLayout.setVisibility(GONE);
            PlaybackState.videoListVisible = false;
        } else if (!this.controlsDisabled) {
            if (controlsVisible()) {
                hideControls();
            } else {
                restartHideTimer();
                showControls();
            }
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Scrubbing keeps hideControls from running mid-drag; playback pauses during the drag and
        // the time overlay appears.
        this.scrubbing = true;
        this.wasPlayingOnScrub = isPlaying();
        if (this.wasPlayingOnScrub) {
            this.mediaPlayer.pause();
        }
        this.actionLayout.setVisibility(VISIBLE);
        this.overlayText.setVisibility(VISIBLE);
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.scrubbing = false;
        // Playback only resumes if it was running when the drag started; the hide timer then
        // starts from the release.
        if (this.wasPlayingOnScrub) {
            this.mediaPlayer.start();
        } else {
            showPlayButton();
        }
        this.actionLayout.setVisibility(GONE);
        this.overlayText.setVisibility(GONE);
        restartHideTimer();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int newWidth, int newHeight) {
        this.viewWidth = newWidth;
        this.viewHeight = newHeight;
        this.surfaceReady = true;
        this.surface = new Surface(surfaceTexture);
        if (this.prepared) {
            this.mediaPlayer.setSurface(this.surface);
        } else {
            prepare();
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Clearing surfaceReady makes prepare wait until a new surface arrives.
        this.surfaceReady = false;
        if (this.surface != null) {
            this.surface.release();
        }
        this.surface = null;
        // true lets the TextureView release the SurfaceTexture.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int newWidth, int newHeight) {
        this.viewWidth = newWidth;
        this.viewHeight = newHeight;
        hideControls();
        if (!isPlaying() && this.prepared) {
            mediaPlayer.setVolume(0f, 0f);
            mediaPlayer.start();
            mediaPlayer.pause();
            playPauseButton.setImageResource(R.drawable.ic_play);
            mediaPlayer.setVolume(1f, 1f);
        }


        applyAspectRatio(newWidth, newHeight, this.mediaPlayer.getVideoWidth(), this.mediaPlayer.getVideoHeight());
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        applyAspectRatio(this.viewWidth, this.viewHeight, width, height);
    }

    @SuppressLint("WrongConstant")
    public final void applyAspectRatio(int viewWidth, int viewHeight, int videoWidth, int videoHeight) {
        double ratio;
        int targetWidth;
        String mode;

        // With a fixed transform the fit is not recomputed; only the last pan or zoom offset is
        // added again.
        if (this.fixedTransform) {
            this.transformMatrix.postTranslate(this.pendingTranslateX, this.pendingTranslateY);
            this.textureView.setTransform(this.transformMatrix);
            return;
        }

        if (this.aspectMode == 1) {
            // Forced modes keep the video's orientation: a portrait video gets ratio 16/9, so it
            // is taller than wide, and a landscape one gets 9/16.
            ratio = (videoHeight > videoWidth) ? 16.0 / 9.0 : 9.0 / 16.0;
            mode = " 16 : 9 ";
        } else if (this.aspectMode == 2) {
            ratio = (videoHeight > videoWidth) ? 18.0 / 9.0 : 9.0 / 18.0;
            mode = " 18 : 9 ";
        } else if (this.aspectMode == 3) {
            ratio = (videoHeight > videoWidth) ? 19.0 / 9.0 : 9.0 / 19.0;
            mode = " 19 : 9 ";
        } else if (this.aspectMode == 4) {
            ratio = (videoHeight > videoWidth) ? 5.0 / 3.0 : 3.0 / 5.0;
            mode = " 5 : 3 ";
        } else {
            ratio = (double) videoHeight / (double) videoWidth;
            mode = "Default";
            // Any mode outside 1 to 4 is treated as default and stored back as 0.
            this.aspectMode = 0;
        }

        if (this.showAspectText) {
            this.overlayText.setText(mode);
            this.actionLayout.setVisibility(VISIBLE);
            this.overlayText.setVisibility(VISIBLE);
            this.handler.removeCallbacks(this.hideOverlayRunnable);
            this.handler.postDelayed(this.hideOverlayRunnable, 2000L);
            this.showAspectText = false;
        }


        // Unless a zoom is active, recomputing the fit clears the rotation lock that releasing a
        // zoom or pan sets, and tells the callback.
        if (this.rotationLocked && !this.zooming) {
            this.callback.onRotationLockChanged(this, false);
            this.rotationLocked = false;
            this.screenRotButtonSide.setImageResource(R.drawable.ic_rot_unlock);
            this.screenRotButton.setImageResource(R.drawable.ic_rot_unlock);
        }

        targetWidth = viewWidth;
        int targetHeight = (int) (viewWidth * ratio);
        // When the width-based height reaches or exceeds the view height, the box is
        // height-limited and its width is derived from the view height instead.
        if (viewHeight <= targetHeight) {
            targetWidth = (int) (viewHeight / ratio);
            targetHeight = viewHeight;
        }

        if (viewWidth > viewHeight) {
            landscape = true;
        }
        else {
            landscape = false;
        }

        offsetX = (viewWidth - targetWidth) / 2;
        offsetY = (viewHeight - targetHeight) / 2;

        this.scaledVideoWidth = targetWidth;
        this.scaledVideoHeight = targetHeight;
        this.zoomScale = 1.0f;

        // setScale replaces whatever the matrix held, so earlier pinch and pan state is dropped
        // and zoomScale is reset to match.
        this.textureView.getTransform(this.transformMatrix);
        // The TextureView stretches the picture to the full view, so these scale factors shrink it
        // to the fitted box before the centering translate.
        this.transformMatrix.setScale((float) targetWidth / viewWidth, (float) targetHeight / viewHeight);
        this.transformMatrix.postTranslate(offsetX, offsetY);
        this.textureView.setTransform(this.transformMatrix);

        this.callback.onZoomChanged(this, false);


        // Example: a 1080x1920 portrait video in a 1080x2200 view has ratio 1.777, so the reported
        // size is 648 by 1152, which is 60 percent of width 1080. A 1920x1080 video in the same
        // view reports 1080 by 607.5.
        if (videoWidth > videoHeight) {
            if (viewWidth <= viewHeight) {
                this.renderedWidth = viewWidth;
                this.renderedHeight = (float) (viewWidth * ratio);
            } else {
                this.renderedWidth = viewHeight;
                this.renderedHeight = (float) (viewHeight * ratio);
            }
        } else if (viewWidth <= viewHeight) {
            this.renderedWidth = viewWidth * 0.6f;
            this.renderedHeight = (float) (viewWidth * ratio * 0.6f);
        } else {
            this.renderedWidth = viewHeight * 0.6f;
            this.renderedHeight = (float) (viewHeight * ratio * 0.6f);
        }

        this.callback.onVideoSizeCalculated(this, this.renderedWidth, this.renderedHeight, (float) viewWidth, (float) viewHeight, videoWidth);
    }

    public void updateSwitchLayout() {
        // Places the switch button beside one of the two side columns. A tap on the left half
        // (sideSwapped) anchors it to the right of whichever column sits on the left edge;
        // otherwise it goes to the left of the column on the right edge. Which column sits on
        // which edge follows alignRight, as set by the align switch.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        if (this.sideSwapped) {
            // An anchor of 0 leaves that direction unset.
            params.addRule(RelativeLayout.LEFT_OF, 0);
            if (this.alignRight) {
                params.addRule(RelativeLayout.RIGHT_OF, R.id.screen_rot_layout);
            } else {
                params.addRule(RelativeLayout.RIGHT_OF, R.id.linear_layout);
            }
        } else {
            params.addRule(RelativeLayout.RIGHT_OF, 0);
            if (this.alignRight) {
                params.addRule(RelativeLayout.LEFT_OF, R.id.linear_layout);
            } else {
                params.addRule(RelativeLayout.LEFT_OF, R.id.screen_rot_layout);
            }
        }
        this.switchLayout.setLayoutParams(params);
    }

    public void restartHideTimer() {
        // Removing before posting keeps one pending hide, so each interaction pushes the hide back
        // a full hideControlsDuration.
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacks(this.hideControlsRunnable);
            this.handler.postDelayed(this.hideControlsRunnable, (long) this.hideControlsDuration);
        }
    }

    public boolean controlsVisible() {
        // Visibility is judged by alpha, so during a fade the answer changes once alpha crosses
        // 0.5 rather than when the view becomes GONE.
        return !this.controlsDisabled && this.controlsView != null && this.controlsView.getAlpha() > 0.5f;
    }

    public boolean isPlaying() {
        MediaPlayer mediaPlayer = this.mediaPlayer;
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * Besides pausing, the pending auto-hide is cancelled so the controls stay up, and the
     * progress loop stops until startPlayback posts it again.
     */
    public void pausePlayback() {
        if (this.mediaPlayer != null || isPlaying()) {
            this.playPauseButton.setImageResource(R.drawable.ic_play);
            this.mediaPlayer.pause();
            this.callback.onPaused(this);
            Handler handler = this.handler;
            if (handler != null) {
                handler.removeCallbacks(this.hideControlsRunnable);
                this.handler.removeCallbacks(this.progressUpdater);
            }
        }
    }

    public int getCurrentPosition() {
        MediaPlayer mediaPlayer = this.mediaPlayer;
        // -1 signals that the player has been released, which happens after detach.
        return mediaPlayer == null ? -1 : mediaPlayer.getCurrentPosition();
    }

    public int getDuration() {
        MediaPlayer mediaPlayer = this.mediaPlayer;
        return mediaPlayer == null ? -1 : mediaPlayer.getDuration();
    }

    public int getHideControlsDuration() {
        return this.hideControlsDuration;
    }

    public Toolbar getToolbar() {
        return this.toolbar;
    }

    public void resetPlayer() {
        // prepared is cleared so the next prepare, such as one from setSource, goes ahead, and
        // reset returns the MediaPlayer to the idle state where a new data source is accepted.
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            this.prepared = false;
            mediaPlayer.reset();
            this.prepared = false;
        }
    }

    public void seekTo(int position) {
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(position);
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @SuppressLint("WrongConstant")
    public void setBottomProgressBarVisibility(boolean visible) {
        @SuppressLint("WrongConstant") int visibility = VISIBLE;
        @SuppressLint("WrongConstant") int visibility2 = GONE;
        // The flag also decides whether hideControls and showControls fade the bottom bar.
        this.showBottomProgress = visible;
        this.bottomProgressBar.setVisibility(visible ? visibility : visibility2);
    }

    /**
     * The SeekBar null check skips the whole block before onFinishInflate has built the views and
     * after detach has cleared them.
     */
    private void setControlsEnabled(boolean enabled) {
        SeekBar seekBar = this.seekBar;
        if (seekBar != null) {
            seekBar.setEnabled(enabled);
            this.positionText.setEnabled(enabled);
            this.positionText.setAlpha(enabled ? 1.0f : 0.4f);
            this.touchOverlay.setEnabled(enabled);
        }
    }

    public void setHideControlsOnPlay(boolean hide) {
        this.hideControlsOnPlay = hide;
    }

    public void setInitialPosition(int position) {
        this.initialPosition = position;
    }

    public void setLoadingStyle(int style) {
        // Indexes 0 to 10 pick a SpinKit animation; any other value falls back to ThreeBounce.
        Sprite styleInfinite;
        switch (style) {
            case 0:
                styleInfinite = new DoubleBounce();
                break;
            case 1:
                styleInfinite = new RotatingPlane();
                break;
            case 2:
                styleInfinite = new Wave();
                break;
            case 3:
                styleInfinite = new WanderingCubes();
                break;
            case 4:
                styleInfinite = new Pulse();
                break;
            case 5:
                styleInfinite = new ChasingDots();
                break;
            case 6:
                styleInfinite = new ThreeBounce();
                break;
            case 7:
                styleInfinite = new Circle();
                break;
            case 8:
                styleInfinite = new CubeGrid();
                break;
            case 9:
                styleInfinite = new FadingCircle();
                break;
            case 10:
                styleInfinite = new RotatingCircle();
                break;
            default:
                styleInfinite = new ThreeBounce();
                break;
        }
        this.loadingView.setIndeterminateDrawable(styleInfinite);
    }

    public void setLoop(boolean loop) {
        this.repeatEnabled = loop;
    }

    public void setProgressCallback(ProgressCallback callback) {
        this.progressCallback = callback;
    }

    public void setSource(Uri uri) {
        // prepare only proceeds when a surface exists and no source is prepared, so the Uri
        // otherwise waits for onSurfaceTextureAvailable or follows resetPlayer.
        this.videoUri = uri;
        if (this.mediaPlayer != null) {
            prepare();
        }
    }

    public void setCaptionLoadListener(CaptionsView.CaptionsViewLoadListener listener) {
        // Needs onFinishInflate to have created captionsView.
        this.captionsView.setCaptionsViewLoadListener(listener);
    }

    public void setCallback(PlaybackCallback callback) {
        // The playlist adapter keeps the callback it was built with in onFinishInflate.
        this.callback = callback;
    }

    public void setHideControlsDuration(int durationMs) {
        this.hideControlsDuration = durationMs;
    }


    public void setTitle(String title) {
        // Changes only the label; the title field read at inflation is left as it was.
        this.titleText.setText(title);
    }

    /**
     * Carries the player and its playlist adapter to RecyclerTouchListener, which switches the
     * video on a tapped row.
     */
    public static class PlaylistItemClickListener implements RecyclerTouchListener.ItemClickListener {
        public final VideoPlayer player;
        public final VideoListAdapter adapter;

        public PlaylistItemClickListener(VideoPlayer player, VideoListAdapter adapter) {
            this.player = player;
            this.adapter = adapter;
        }
    }

    /**
     * Touch listener for the full-view touch layer. The scale detector sees every event first and
     * flips touchState to 2 when a pinch starts, which routes moves to the pan branch. The switch
     * then handles taps, one-finger swipes passed to beginGesture and updateGesture, and pans
     * clamped to the zoomed video's scroll range. Every event ends by applying transformMatrix to
     * the TextureView.
     */
    public class GestureTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            scaleDetector.onTouchEvent(event);

            // The current translation is read before the switch so pan clamping starts from where
            // the video already sits.
            transformMatrix.getValues(matrixValues);
            float translateX = matrixValues[Matrix.MTRANS_X];
            float translateY = matrixValues[Matrix.MTRANS_Y];

            PointF point = new PointF(event.getX(), event.getY());
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // The press time starts the 150 ms tap window, and gestureMode returns to 0 so
                    // a new swipe must pass the 100 px threshold again.
                    lastTouchTime = System.currentTimeMillis();

                    touchDownX = event.getX();
                    touchDownY = event.getY();

                    gestureMode = 0;
                    touchPoint.set(touchDownX, touchDownY);
                    lastTouchPoint.set(touchPoint);

                    touchState = 1;
                    break;
                case MotionEvent.ACTION_UP:
                    touchState = 0;

                    // A quick tap is a release within 150 ms that started no swipe and came while
                    // not zooming. It toggles the controls and records which half was tapped to
                    // place the switch button.
                    if (gestureMode == 0 && !zooming &&
                            (System.currentTimeMillis() - lastTouchTime) < 150) {
                        toggleControls();

                        sideSwapped = touchDownX < (viewWidth / 2) ? true : false;
                        updateSwitchLayout();
                        textureView.setTransform(transformMatrix);
                        textureView.invalidate();
                        return true;
                    }

                    // Any other release without a swipe, including a longer hold and the end of a
                    // pinch or pan, tells the callback the view is zoomed and locks rotation.
                    if ((gestureMode == 0 && zooming) || gestureMode <= 0) {
                        callback.onZoomChanged(VideoPlayer.this, true);
                        rotationLocked = true;
                        callback.onRotationLockChanged(VideoPlayer.this, true);
                        screenRotButtonSide.setImageResource(R.drawable.ic_rot_lock);
                        screenRotButton.setImageResource(R.drawable.ic_rot_lock);
                    } else {
                        // Ending a brightness or volume swipe saves the level reached as the start
                        // for the next swipe on that side. With an AudioManager, beginGesture reads
                        // the stream's current volume instead.
                        if (touchDownX < (viewWidth / 2) && window != null && !seekGesture) {
                            // Ending a brightness or volume swipe saves the level reached as the
                            // start for the next swipe on that side. With an AudioManager,
                            // beginGesture reads the stream's current volume instead.
                            startBrightness = (int) (window.getAttributes().screenBrightness * 16.0F);
                            startBrightness = brightnessLevel;
                        }
                        else if (touchDownX >= (viewWidth / 2) && window != null && !seekGesture) {
                            startVolume = volumeLevel;
                        }

                        // A seek swipe ends with an exact seek to the last target, since during
                        // the swipe seeks only happen every 15th step, and playback resumes if it
                        // was running.
                        if (seekTarget >= 0 && gesturesEnabled) {
                            seekTo((int) seekTarget);
                            if (wasPlayingOnScrub) {
                                mediaPlayer.start();
                            }
                        }

                        if (!isPlaying()) {
                            showControls();
                        }
                        actionLayout.setVisibility(GONE);
                        overlayText.setVisibility(GONE);
                        actionImage.setVisibility(GONE);
                    }
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    // Resetting touchPoint to the new finger position keeps the next pan delta
                    // from jumping.
                    touchPoint.set(event.getX(), event.getY());
                    lastTouchPoint.set(touchPoint);

                    if (controlsVisible()) {
                        hideControls();
                    }

                    gestureStep = 0;
                    // touchState 2 sends later moves to the zoom branch and gestureStep restarts
                    // for the pinch overlay.
                    touchState = 2;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    actionLayout.setVisibility(GONE);
                    overlayText.setVisibility(GONE);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A one-finger move while not zooming is a swipe. Before the mode is set,
                    // distances are measured from the press; after it, from where the mode began.
                    // So a drag 130 px to the right sets mode 1 and direction 1, and the seek
                    // delta starts from 0 at that point.
                    if (touchState != 2 && !zooming) {
                        float swipeX = (gestureMode == 0) ? ((event.getX() - touchDownX)) : (event.getX() - gestureStartX);
                        float swipeY = (gestureMode == 0) ? ((event.getY() - touchDownY)) : (event.getY() - gestureStartY);

                        if (gestureMode == 0 && Math.abs(swipeX) > 100) {
                            hideControls();
                            gestureMode = 1;
                            gestureStartX = event.getX();
                            gestureStartY = event.getY();

                            scrollDirection = swipeX > 0 ? 1 : 2;
                            this.beginGesture();
                        } else if (gestureMode == 0 && Math.abs(swipeY) > 100) {
                            hideControls();
                            gestureMode = 2;
                            gestureStartX = event.getX();
                            gestureStartY = event.getY();

                            scrollDirection = swipeY > 0 ? 3 : 4;
                            this.beginGesture();
                        }

                        // gestureDelta is kept unsigned and the direction carries the sign, so
                        // updateGesture runs on every move with both.
                        if (gestureMode == 2) {
                            gestureDelta = swipeY > 0 ? swipeY : -swipeY;
                            scrollDirection = swipeY > 0 ? 3 : 4;
                        } else {
                            gestureDelta = swipeX > 0 ? swipeX : -swipeX;
                            scrollDirection = swipeX > 0 ? 1 : 2;
                        }

                        this.updateGesture();
                    } else {
                        // Pan branch: one finger moving while zoomed. Each delta is clamped so the
                        // translation stays between minus maxScroll and 0. Example with maxScrollX
                        // 400: at X -380 a move of -40 would reach -420, so it becomes -20; at X
                        // -50 a move of +80 would reach +30, so it becomes +50.
                        zooming = true;
                        zoomedWidth = Math.round(scaledVideoWidth * zoomScale);
                        zoomedHeight = Math.round(scaledVideoHeight * zoomScale);
                        float deltaX = point.x - touchPoint.x;
                        float deltaY = point.y - touchPoint.y;
                        boolean pannableX = false;
                        boolean pannableY = false;

                        // A move with two fingers down only marks zooming; the pinch itself is
                        // applied by ScaleListener.
                        if (touchState != 2) {
                            // Only pan along the axes where the zoomed video exceeds the view
                            if (zoomedWidth >= getWidth() || zoomedHeight >= getHeight()) {
                                pannableY = true;
                                if (zoomedWidth < getWidth()) {
                                    deltaX = 0;
                                } else {
                                    if (zoomedHeight < getHeight()) {
                                        deltaY = 0;
                                    }
                                    pannableX = true;
                                }
                            }

                            if (pannableY) {
                                if (translateY + deltaY > 0) {
                                    deltaY = -translateY;
                                } else if (translateY + deltaY < -maxScrollY) {
                                    deltaY = -(maxScrollY + translateY);
                                }
                            }

                            if (pannableX) {
                                if (translateX + deltaX > 0) {
                                    deltaX = -translateX;
                                } else if (translateX + deltaX < -maxScrollX) {
                                    deltaX = -(maxScrollX + translateX);
                                }
                            }

                            // The applied offsets are remembered so applyAspectRatio can add them
                            // again when fixedTransform is set.
                            pendingTranslateX = deltaX;
                            pendingTranslateY = deltaY;
                            transformMatrix.postTranslate(deltaX, deltaY);
                            touchPoint.set(point.x, point.y);
                        }
                    }
                    break;
            }

            // Every event, including ones that change nothing, reapplies the matrix and redraws.
            textureView.setTransform(transformMatrix);
            textureView.invalidate();
            return true;
        }

        /**
         * The value array and scale detector are created here, so onTouch only works on a listener
         * built through this constructor, as onFinishInflate does.
         */
        public GestureTouchListener() {
            matrixValues = new float[9];
            scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        }

        @SuppressLint("WrongConstant")
        public void updateGesture() {
            if (!gesturesEnabled) return;

            if (scrollDirection == 2 || scrollDirection == 1) {
                // Seek scale: for videos up to 6 s one full view width spans the whole duration
                // (200 px of 1000 on a 5000 ms video is 1000 ms). Longer videos map a full width
                // to 120 s when pressed in the top half and 60 s in the bottom half, so 500 px of
                // 2000 in the bottom half is 15000 ms.
                if (mediaPlayer.getDuration() <= 6000) {
                    seekDelta = (float) mediaPlayer.getDuration() * gestureDelta / viewWidth;
                } else if (touchDownY <= (viewHeight / 2)) {
                    seekDelta = gestureDelta * 120000.0F / viewWidth;
                } else if (touchDownY > (viewHeight / 2)) {
                    seekDelta = gestureDelta * 60000.0F / viewWidth;
                }

                if (scrollDirection == 2) {
                    seekDelta *= -1.0F;
                }

                seekTarget = seekStartPosition + seekDelta;

                // The target is clamped to the video, then the delta is recomputed so the overlay
                // shows the distance actually covered.
                if (seekTarget < 0) {
                    seekTarget = 0;
                } else if (seekTarget > mediaPlayer.getDuration()) {
                    seekTarget = mediaPlayer.getDuration();
                }

                seekDelta = seekTarget - seekStartPosition;

                overlayText.setText(TimeFormat.formatDuration((long) seekTarget, false) + " [" + (scrollDirection == 2 ? "-" : "+") + TimeFormat.formatDuration((long) Math.abs(seekDelta), false) + "]");

                // The player only seeks on every 15th move, while the SeekBar follows every move.
                if (++gestureStep >= 15) {
                    seekTo((int) seekTarget);
                    gestureStep = 0;
                }
                seekBar.setProgress((int) seekTarget);
                return;
            }

            // Vertical gestures cancel any seek target so ACTION_UP will not seek.
            seekTarget = -1.0F;
            // The left half adjusts brightness only when a window has been assigned; otherwise
            // both halves adjust volume.
            if (touchDownX < (viewWidth / 2) && window != null) {
                // Half the view height spans all 16 steps: in a 1000 px view, swiping up 250 px
                // adds 8, taking a start of 4 to 12, which sets window brightness to 0.75.
                brightnessDelta = maxBrightness * gestureDelta / (viewHeight / 2.0F);
                if (scrollDirection == 3) {
                    brightnessDelta = -brightnessDelta;
                }
                brightnessLevel = startBrightness + (int) brightnessDelta;
                if (brightnessLevel < 1) {
                    brightnessLevel = 1;
                } else if (brightnessLevel > maxBrightness) {
                    brightnessLevel = maxBrightness;
                }
                // Levels 1 to 16 are displayed as 0 to 15.
                String text = String.valueOf(brightnessLevel - 1);

                // The window only changes from the second step on, and the overlay becomes visible
                // exactly at step 2.
                if (++gestureStep >= 2) {
                    overlayText.setText(text);
                    actionImage.setBackgroundResource(brightnessLevel <= 7 ? R.drawable.brightness_less : R.drawable.brightness_high);

                    if (gestureStep == 2) {
                        actionLayout.setVisibility(VISIBLE);
                        overlayText.setVisibility(VISIBLE);
                        actionImage.setVisibility(VISIBLE);
                    }

                    WindowManager.LayoutParams attrs = window.getAttributes();
                    attrs.screenBrightness = brightnessLevel / 16.0F;
                    window.setAttributes(attrs);
                }
            } else {
                // Half the view height spans the stream's whole range: with a maximum of 15 in a
                // 1000 px view, swiping up 200 px adds 6. The stream volume is set on every step,
                // but the overlay only from the second.
                volumeDelta = maxVolume * gestureDelta / (viewHeight / 2.0F);
                if (scrollDirection == 3) {
                    volumeDelta = -volumeDelta;
                }
                volumeLevel = startVolume + (int) volumeDelta;
                if (volumeLevel < 0) {
                    volumeLevel = 0;
                } else if (volumeLevel > maxVolume) {
                    volumeLevel = maxVolume;
                }
                String text = String.valueOf(volumeLevel);
                if (audioManager != null) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeLevel, 0);
                }

                if (++gestureStep >= 2) {
                    overlayText.setText(text);
                    actionImage.setBackgroundResource(volumeLevel == 0 ? R.drawable.mute : (volumeLevel <= 7 ? R.drawable.less_volume : R.drawable.volume));

                    if (gestureStep == 2) {
                        actionLayout.setVisibility(VISIBLE);
                        overlayText.setVisibility(VISIBLE);
                        actionImage.setVisibility(VISIBLE);
                    }
                }
            }
        }

        @SuppressLint("WrongConstant")
        public void beginGesture() {
            if (gesturesEnabled) {
                gestureStep = 0;

                if (scrollDirection == 2 || scrollDirection == 1) {
                    seekGesture = true;

                    wasPlayingOnScrub = isPlaying();
                    mediaPlayer.pause();

                    seekStartPosition = mediaPlayer.getCurrentPosition();

                    actionLayout.setVisibility(VISIBLE);
                    overlayText.setVisibility(VISIBLE);
                } else {
                    // Without an AudioManager the range is taken as 100 and the start volume is
                    // the level left by the previous swipe.
                    maxVolume = audioManager != null ? audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) : 100;
                    // A volume swipe starts from the stream's current level.
                    if (audioManager != null) {
                        startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    }
                    seekGesture = false;
                }
            }
        }

        public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
            public ScaleListener() {
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();
                float previousScale = zoomScale;
                zoomScale = previousScale * scaleFactor;
                if (zoomScale > maxZoom) {
                    zoomScale = maxZoom;
                    scaleFactor = maxZoom / previousScale;
                } else if (zoomScale < minZoom) {
                    zoomScale = minZoom;
                    scaleFactor = minZoom / previousScale;
                }
                overlayText.setText((Math.round(((zoomScale - 1) * 100) / (maxZoom - 1))) + " %");
                if (++gestureStep == 1) {
                    actionLayout.setVisibility(VISIBLE);
                    overlayText.setVisibility(VISIBLE);
                }
                // The scroll limits use zoomedWidth and zoomedHeight as last set by ACTION_MOVE.
                maxScrollX = zoomedWidth - getWidth();
                maxScrollY = zoomedHeight - getHeight();
                // While the zoomed video still fits the view in either direction, scaling is
                // centred on the view; once both overflow it follows the pinch focus point.
                if (scaledVideoWidth * zoomScale <= getWidth() || scaledVideoHeight * zoomScale <= getHeight()) {
                    transformMatrix.postScale(scaleFactor, scaleFactor, getWidth() / 2, getHeight() / 2);
                    // Only shrinking needs a correction: the translation is pulled back inside the
                    // range from minus maxScroll to 0 so no empty band appears. Growing returns
                    // before any translate is added.
                    if (scaleFactor < 1.0f) {
                        transformMatrix.getValues(matrixValues);

                        float currentX = matrixValues[Matrix.MTRANS_X];
                        float currentY = matrixValues[Matrix.MTRANS_Y];

                        if (Math.round(scaledVideoWidth * zoomScale) < getWidth()) {
                            if (currentY < -maxScrollY) {
                                pendingTranslateX = 0;
                                pendingTranslateY = -(maxScrollY + currentY);
                            } else if (currentY > 0) {
                                pendingTranslateX = 0;
                                pendingTranslateY = -currentY;
                            }
                        } else if (currentX < -maxScrollX) {
                            pendingTranslateX = -(maxScrollX + currentX);
                            pendingTranslateY = 0;
                        } else if (currentX > 0) {
                            pendingTranslateX = -currentX;
                            pendingTranslateY = 0;
                        }
                    } else {
                        return true;
                    }
                } else {
                    transformMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
                    if (scaleFactor < 1.0f) {
                        transformMatrix.getValues(matrixValues);

                        float currentX = matrixValues[Matrix.MTRANS_X];
                        float currentY = matrixValues[Matrix.MTRANS_Y];

                        if (currentX < -maxScrollX) {
                            pendingTranslateX = -(maxScrollX + currentX);
                            pendingTranslateY = 0;
                        } else if (currentX > 0) {
                            pendingTranslateX = -currentX;
                            pendingTranslateY = 0;
                        }

                        if (currentY < -maxScrollY) {
                            pendingTranslateX = 0;
                            pendingTranslateY = -(maxScrollY + currentY);
                        } else if (currentY > 0) {
                            pendingTranslateX = 0;
                            pendingTranslateY = -currentY;
                        }
                    } else {
                        return true;
                    }
                }
                // Applies whichever correction was chosen above; onTouch then sets the matrix on
                // the view.
                transformMatrix.postTranslate(pendingTranslateX, pendingTranslateY);
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                if (controlsVisible()) {
                    hideControls();
                }
                touchState = 2;
                return true;
            }
        }
    }
}
