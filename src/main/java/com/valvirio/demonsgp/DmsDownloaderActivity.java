/*
 * Downloads the expansion file when DemonGame finds none and returns to DemonGame once it is
 * complete. initDownloadUi wires the layout's buttons to click listeners that act on this
 * activity, builds the service once for the URL in string expansion_url and the OBB path, and asks
 * it to continue. The service reports through onDownloadState, which switches the view: progress
 * while downloading, the cellular approval panel while it waits for mobile data, and the retry
 * button on failure.
 */
package com.valvirio.demonsgp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvirio.demonsgp.downloader.DownloadService;

import java.io.File;

/**
 * Downloads the main OBB when DemonGame finds none, showing state and progress. When the file is
 * in place it hands back to DemonGame, which extracts it.
 */
public class DmsDownloaderActivity extends Activity implements DownloadService.Listener {
    /**
     * Package-private so the click listeners, which receive this activity, can reach it.
     */
    DownloadService downloadService;
    View cellularApprovalView;
    /**
     * Written only through updatePauseButton, so it always matches the button's word.
     */
    boolean paused;
    private Button pauseButton;
    private View retryButton;
    private TextView statusText;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDownloadUi();
    }

    /** Sets the layout, wires the buttons and starts or resumes the download. */
    void initDownloadUi() {
        setContentView(R.layout.downloader);
        statusText = findViewById(R.id.statusText);
        progressBar = findViewById(R.id.progressBar);
        pauseButton = findViewById(R.id.pauseButton);
        retryButton = findViewById(R.id.retryButton);
        cellularApprovalView = findViewById(R.id.cellularApproval);
        findViewById(R.id.wifiSettingsButton).setOnClickListener(new WifiSettingsClickListener(this));
        findViewById(R.id.resumeCellularButton).setOnClickListener(new DownloadResetClickListener(this));
        pauseButton.setOnClickListener(new DownloadToggleClickListener(this));
        retryButton.setOnClickListener(new DownloadRetryClickListener(this));
        // The service is built once; a second run of initDownloadUi reuses it.
        if (downloadService == null) {
            // The file ObbUncompressTask reads.
            File obb = new File(new ObbUncompressTask(this, new ExpansionInfo[]{new ExpansionInfo()}, null).getObbPath());
            downloadService = new DownloadService(this, getString(R.string.expansion_url), obb, this);
        }
        // Called on every run, so a reused service is asked to continue as well.
        downloadService.requestContinueDownload();
    }

    /** Sets paused and the button's word. */
    void updatePauseButton(boolean paused) {
        this.paused = paused;
        pauseButton.setText(paused ? R.string.dl_resume : R.string.dl_pause);
    }

    public void onDownloadState(int state, long done, long total) {
        DmsLog.log("download state " + state + " " + done + "/" + total);
        switch (state) {
            case DownloadService.STATE_DOWNLOADING:
                cellularApprovalView.setVisibility(View.GONE);
                // setMax and setProgress take int, so the long byte counts are narrowed by cast;
                // the text below shows the full values.
                progressBar.setMax((int) total);
                progressBar.setProgress((int) done);
                // Raw byte counts, for example "1024 / 4096".
                statusText.setText(done + " / " + total);
                break;
            case DownloadService.STATE_WAITING_MOBILE:
                // Only shown here; the DOWNLOADING case hides it again.
                cellularApprovalView.setVisibility(View.VISIBLE);
                break;
            case DownloadService.STATE_FAILED:
                statusText.setText(R.string.dl_failed);
                // Nothing in this method hides the retry button again.
                retryButton.setVisibility(View.VISIBLE);
                break;
            case DownloadService.STATE_COMPLETED:
                // The new DemonGame finds the file this time and extracts it; finish removes the
                // downloader. Any state not listed is only logged.
                startActivity(new Intent(this, DemonGame.class));
                finish();
                break;
        }
    }
}
