/*
 * Button handler for the extraction error dialog shown from progress updates. It clears the
 * keep-screen-on flag and finishes the task's activity.
 */
package com.valvirio.demonsgp;

import android.content.DialogInterface;
import android.view.WindowManager;

final class UncompressErrorExitListener implements DialogInterface.OnClickListener {
    final ObbUncompressTask task;
 
    UncompressErrorExitListener(ObbUncompressTask task) {
        this.task = task;
    }
 
    public final void onClick(DialogInterface dialog, int which) {
        task.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        task.activity.finish();
    }
}
