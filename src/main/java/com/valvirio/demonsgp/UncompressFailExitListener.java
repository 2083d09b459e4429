/*
 * Button handler for the dialog shown when extraction returns false. It clears the keep-screen-on
 * flag and closes the task's activity.
 */
package com.valvirio.demonsgp;

import android.content.DialogInterface;
import android.view.WindowManager;

final class UncompressFailExitListener implements DialogInterface.OnClickListener {
    final ObbUncompressTask task;

    UncompressFailExitListener(ObbUncompressTask task) {
        this.task = task;
    }

    public final void onClick(DialogInterface dialog, int which) {
        task.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        task.activity.finish();
    }
}
