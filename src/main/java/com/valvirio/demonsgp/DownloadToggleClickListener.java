package com.valvirio.demonsgp;

import android.view.View;

/**
 * When paused, the download goes on; otherwise it pauses. It then shows the opposite of the current
 * paused state.
 */
final class DownloadToggleClickListener implements View.OnClickListener {
    final DmsDownloaderActivity activity;

    DownloadToggleClickListener(DmsDownloaderActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        if (this.activity.paused) {
            this.activity.downloadService.requestContinueDownload();
        } else {
            this.activity.downloadService.requestPauseDownload();
        }
        this.activity.updatePauseButton(!this.activity.paused);
    }
}
