package com.valvirio.demonsgp;

import android.view.View;

/**
 * Calls a(1) and then c() on downloadService, then hides the cellular approval view.
 */
final class DownloadResetClickListener implements View.OnClickListener {
    final DmsDownloaderActivity activity;

    DownloadResetClickListener(DmsDownloaderActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.activity.downloadService.a(1);
        this.activity.downloadService.c();
        this.activity.cellularApprovalView.setVisibility(8);
    }
}
