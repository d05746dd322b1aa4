/*
 * Plays a video in a small window that stays above other apps. Each start command first removes
 * any window left from an earlier start. It then inflates float_window, points its VideoView at
 * the "path" extra, seeks to the "position" extra and adds the view to the WindowManager. The
 * close control calls stopSelf, and onDestroy then runs closeWindow, which stops playback and
 * removes the view.
 */
package dalvenia.hdvideoplayer.videohd.app_data.activity;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.VideoView;

import dalvenia.hdvideoplayer.videohd.R;

/**
 * Plays "path" from "position" in a small window over other apps, until its close control.
 */
public class FloatingPlayerService extends Service {
    public WindowManager windowManager;
    public View floatView;
    public VideoView videoView;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Clearing first means a second start replaces the floating window instead of stacking
        // another one on top.
        closeWindow();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        floatView = LayoutInflater.from(this).inflate(R.layout.float_window, null);
        videoView = floatView.findViewById(R.id.float_video);
        videoView.setVideoPath(intent.getStringExtra("path"));
        videoView.seekTo(intent.getIntExtra("position", 0));
        videoView.start();
        floatView.findViewById(R.id.float_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopSelf();
            }
        });
        float density = getResources().getDisplayMetrics().density;
        // The window is 240 by 135 dp, converted with the screen density; at density 2.0 that is
        // 480 by 270 px. API 26 and later require TYPE_APPLICATION_OVERLAY. FLAG_NOT_FOCUSABLE
        // leaves key input to the app underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams((int) (240 * density), (int) (135 * density),
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        windowManager.addView(floatView, params);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        closeWindow();
        super.onDestroy();
    }

    /**
     * Stops the floating video and takes its window away, if one is open.
     */
    public void closeWindow() {
        // floatView doubles as the "window is open" flag. Nulling it stops a later onDestroy or
        // start command from removing the same view twice.
        if (floatView != null) {
            videoView.stopPlayback();
            windowManager.removeView(floatView);
            floatView = null;
        }
    }
}
