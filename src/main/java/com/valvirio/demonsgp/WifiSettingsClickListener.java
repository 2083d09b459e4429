/*
 * Click handler that opens the system Wi-Fi settings screen from the downloader activity, using
 * the Settings.ACTION_WIFI_SETTINGS intent.
 */
package com.valvirio.demonsgp;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

final class WifiSettingsClickListener implements View.OnClickListener {
    final DmsDownloaderActivity activity;
    
    WifiSettingsClickListener(DmsDownloaderActivity activity) {
        this.activity = activity;
    }
     
    public final void onClick(View v) {
        this.activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }
}
