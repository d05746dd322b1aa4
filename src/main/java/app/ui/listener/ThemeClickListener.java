/*
 * Marks one theme as chosen on the selector screen. Each of the selector's eight check icons is
 * hidden and the icon bound to this listener is shown. The activity is then recreated so it is
 * built again.
 */
package app.ui.listener;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;

import dalvenia.hdvideoplayer.videohd.app_data.activity.ThemeSelector;

public class ThemeClickListener implements View.OnClickListener {

    public final ThemeSelector selector;

    public final ImageView selectedIcon;

    public ThemeClickListener(ThemeSelector selector, ImageView selectedIcon) {
        this.selector = selector;
        this.selectedIcon = selectedIcon;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View view) {
        selector.selectedIcon1.setVisibility(View.GONE);
        selector.selectedIcon2.setVisibility(View.GONE);
        selector.selectedIcon3.setVisibility(View.GONE);
        selector.selectedIcon4.setVisibility(View.GONE);
        selector.selectedIcon5.setVisibility(View.GONE);
        selector.selectedIcon6.setVisibility(View.GONE);
        selector.selectedIcon7.setVisibility(View.GONE);
        selector.selectedIcon8.setVisibility(View.GONE);
        // Shown after all eight hides, so it stays visible even when it is one of those eight
        // icons.
        selectedIcon.setVisibility(View.VISIBLE);
        selector.recreate();
    }
}
