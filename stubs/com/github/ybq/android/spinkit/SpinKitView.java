/*
 * Stand-in for SpinKit's loading view (the library is not served): a ProgressBar that hands its
 * colour to the loading drawable it shows.
 */
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class SpinKitView extends ProgressBar {
    private int color = 0xFFFFFFFF;

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void setColor(int color) {
        this.color = color;
        setIndeterminateDrawable(getIndeterminateDrawable());
    }

    @Override
    public void setIndeterminateDrawable(Drawable drawable) {
        if (drawable instanceof Sprite) {
            ((Sprite) drawable).setColor(color);
        }
        super.setIndeterminateDrawable(drawable);
    }
}
