/*
 * Click handler that restarts the downloader screen by calling the activity's initDownloadUi.
 */
package com.valvirio.demonsgp;

import android.view.View;

final class DownloadRetryClickListener implements View.OnClickListener {
    final DmsDownloaderActivity activity;

    DownloadRetryClickListener(DmsDownloaderActivity activity) {
        this.activity = activity;
    }
 
    public final void onClick(View v) {
        this.activity.initDownloadUi();
    }
}
