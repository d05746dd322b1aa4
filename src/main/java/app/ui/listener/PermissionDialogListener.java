/*
 * Dialog button that dismisses the dialog and opens a system settings screen for this app. Key
 * "first" opens the draw-over-other-apps permission page. Any other key opens the app details
 * page, whose result comes back with request code 101.
 */
package app.ui.listener;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import dalvenia.hdvideoplayer.videohd.app_data.activity.MainActivity;

public class PermissionDialogListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public final String key;

    public PermissionDialogListener(MainActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (key.equals("first")) {
            // On this path the clicked button's id serves as the request code.
            activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName())), which);
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, 101);
    }
}
