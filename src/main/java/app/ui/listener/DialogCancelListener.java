/*
 * Dialog button handler that cancels the dialog, which also runs any cancel listener set on it,
 * and does nothing else.
 */
package app.ui.listener;

import android.content.DialogInterface;

import dalvenia.hdvideoplayer.videohd.app_data.activity.MainActivity;

public class DialogCancelListener implements DialogInterface.OnClickListener {

    public DialogCancelListener(MainActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
