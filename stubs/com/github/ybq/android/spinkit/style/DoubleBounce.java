/* Stand-in for SpinKit's DoubleBounce loading style (not served): the plain Sprite. */
package com.github.ybq.android.spinkit.style;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class DoubleBounce extends Sprite {
}
