/*
 * Dialog button handler that dismisses the dialog before calling the activity's onDialogConfirmed,
 * so that callback runs once the dialog is already closing.
 */
package app.ui.listener;

import android.content.DialogInterface;

import dalvenia.hdvideoplayer.videohd.app_data.activity.MainActivity;

public class DialogConfirmListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public DialogConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        activity.onDialogConfirmed();
    }
}
