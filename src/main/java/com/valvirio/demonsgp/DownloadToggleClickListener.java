package com.valvirio.demonsgp;

import android.view.View;

/**
 * When paused, it calls c(); otherwise it calls b(). It then shows the opposite of the current
 * paused state.
 */
final class DownloadToggleClickListener implements View.OnClickListener {
    final DmsDownloaderActivity activity;

    DownloadToggleClickListener(DmsDownloaderActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        if (this.activity.paused) {
            this.activity.downloadService.c();
        } else {
            this.activity.downloadService.b();
        }
        this.activity.updatePauseButton(!this.activity.paused);
    }
}
