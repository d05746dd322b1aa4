/*
 * Click handler that sends a tap on any view it is set on to the main activity's back handling, as
 * the back key would.
 */
package app.ui.listener;

import android.view.View;

import dalvenia.hdvideoplayer.videohd.app_data.activity.MainActivity;

public class BackClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public BackClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
