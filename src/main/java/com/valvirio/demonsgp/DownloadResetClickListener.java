package com.valvirio.demonsgp;

import android.view.View;

import com.valvirio.demonsgp.downloader.DownloadService;

/**
 * Allows a mobile network and goes on with the download, then hides the cellular approval view.
 */
final class DownloadResetClickListener implements View.OnClickListener {
    final DmsDownloaderActivity activity;

    DownloadResetClickListener(DmsDownloaderActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.activity.downloadService.setDownloadFlags(DownloadService.FLAGS_DOWNLOAD_OVER_CELLULAR);
        this.activity.downloadService.requestContinueDownload();
        this.activity.cellularApprovalView.setVisibility(View.GONE);
    }
}
