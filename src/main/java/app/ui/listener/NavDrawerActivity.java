/*
 * Base for screens with a toolbar and a navigation drawer. onCreate makes the presenter, sets the
 * shared drawer layout and installs its toolbar as the action bar. It then sends drawer item picks
 * to onNavigationItemSelected, which each subclass supplies.
 */
package app.ui.listener;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;

import app.ui.navigation.NavigationPresenter;
import dalvenia.hdvideoplayer.videohd.R;

public abstract class NavDrawerActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    public Toolbar toolbar;
    public NavigationView navigationView;
    public NavigationPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        presenter = new NavigationPresenter(this);
        super.onCreate(savedInstanceState);
        // The layout must hold the nav_view id, or the lookup below returns null and setting its
        // listener throws NullPointerException.
        setContentView(R.layout.nav_activity_main);

        // Add the ActionBar
        toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        getDelegate().setSupportActionBar(toolbar);

        // Handle NavDrawerItem selection
        navigationView = (NavigationView) this.findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

}
