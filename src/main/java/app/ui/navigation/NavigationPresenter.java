/*
 * Handles a selection in the navigation drawer of a NavDrawerActivity. The theme item starts
 * ThemeSelector, and every item, theme or not, then closes the drawer from its start edge.
 */
package app.ui.navigation;

import android.content.Intent;
import android.view.MenuItem;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.ui.listener.NavDrawerActivity;

import dalvenia.hdvideoplayer.videohd.R;
import dalvenia.hdvideoplayer.videohd.app_data.activity.ThemeSelector;

/**
 * Handles the drawer's items, then closes the drawer.
 */
public class NavigationPresenter {
    public final NavDrawerActivity activity;

    public NavigationPresenter(NavDrawerActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns true for any item, so every selection counts as handled; items other than nav_theme
     * only close the drawer.
     */
    public boolean onNavigationItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.nav_theme) {
            activity.startActivity(new Intent(activity, ThemeSelector.class));
        }
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
