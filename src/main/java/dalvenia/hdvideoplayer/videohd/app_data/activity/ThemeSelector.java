/*
 * Lets the user pick one of eight colour themes and stores its index in the "theme" shared
 * preferences. applyTheme reads that index and lays the matching style over an activity; screens
 * call it before super.onCreate. Each swatch click gets a ThemeClickListener holding that swatch's
 * check icon. recreate saves the index of whichever icon is visible, then rebuilds the screen in
 * the new colours.
 */
package dalvenia.hdvideoplayer.videohd.app_data.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.listener.ThemeClickListener;

import dalvenia.hdvideoplayer.videohd.R;

/**
 * Eight colour swatches; the marked one becomes the theme of every screen.
 */
public class ThemeSelector extends AppCompatActivity {
    /**
     * The saved index maps into this array. Its order must match the swatches theme1..theme8 and
     * the icons selectedIcon1..selectedIcon8.
     */
    public static final int[] THEMES = {R.style.ThemeColor1, R.style.ThemeColor2, R.style.ThemeColor3, R.style.ThemeColor4,
            R.style.ThemeColor5, R.style.ThemeColor6, R.style.ThemeColor7, R.style.ThemeColor8};
    public ImageView selectedIcon1;
    public ImageView selectedIcon2;
    public ImageView selectedIcon3;
    public ImageView selectedIcon4;
    public ImageView selectedIcon5;
    public ImageView selectedIcon6;
    public ImageView selectedIcon7;
    public ImageView selectedIcon8;

    /**
     * The index of the saved theme, the first when none is saved.
     */
    public static int savedTheme(Context context) {
        // The default 0 means ThemeColor1. Callers index THEMES with this value, so it must stay
        // within 0..7.
        return context.getSharedPreferences("theme", Context.MODE_PRIVATE).getInt("theme", 0);
    }

    /**
     * Lays the saved colour theme over the screen's own theme; call before setContentView.
     */
    public static void applyTheme(Activity activity) {
        // Passing force=true lets the colour style override attributes the activity's own theme
        // already sets.
        activity.getTheme().applyStyle(THEMES[savedTheme(activity)], true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_selector);
        selectedIcon1 = findViewById(R.id.selectedIcon1);
        selectedIcon2 = findViewById(R.id.selectedIcon2);
        selectedIcon3 = findViewById(R.id.selectedIcon3);
        selectedIcon4 = findViewById(R.id.selectedIcon4);
        selectedIcon5 = findViewById(R.id.selectedIcon5);
        selectedIcon6 = findViewById(R.id.selectedIcon6);
        selectedIcon7 = findViewById(R.id.selectedIcon7);
        selectedIcon8 = findViewById(R.id.selectedIcon8);
        int[] swatches = {R.id.theme1, R.id.theme2, R.id.theme3, R.id.theme4, R.id.theme5, R.id.theme6, R.id.theme7, R.id.theme8};
        ImageView[] icons = icons();
        int saved = savedTheme(this);
        for (int i = 0; i < icons.length; i++) {
            // At start only the icon at the saved index shows its mark; swatch i is wired to icon
            // i.
            icons[i].setVisibility(i == saved ? View.VISIBLE : View.GONE);
            findViewById(swatches[i]).setOnClickListener(new ThemeClickListener(this, icons[i]));
        }
    }

    public ImageView[] icons() {
        return new ImageView[]{selectedIcon1, selectedIcon2, selectedIcon3, selectedIcon4, selectedIcon5, selectedIcon6, selectedIcon7, selectedIcon8};
    }

    /**
     * Saves the marked swatch, so the recreated screen wears it.
     */
    @Override
    public void recreate() {
        ImageView[] icons = icons();
        // Every visible icon writes its index in turn, so if several are visible the last one
        // wins. If none is visible, nothing is written and the old theme stays.
        for (int i = 0; i < icons.length; i++) {
            if (icons[i].getVisibility() == View.VISIBLE) {
                getSharedPreferences("theme", MODE_PRIVATE).edit().putInt("theme", i).apply();
            }
        }
        // apply() writes to disk later, but the in-memory preferences update at once. The rebuilt
        // onCreate therefore reads the new index through savedTheme.
        super.recreate();
    }
}
