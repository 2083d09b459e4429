/*
 * Adds a start-up sequence and in-app purchases to the engine host. onCreate sets up billing,
 * registering a purchase observer that is given the inherited handler, and builds the auth
 * manager; the inherited periodic update then starts the licence loop once that manager is
 * configured. LicenseCallback.onStart calls initLicenseChecker, which extracts the OBB when
 * present, with onComplete then building the game view, or else hands over to
 * DmsDownloaderActivity. The engine buys through JavaCallback_RequestPurchase and polls
 * JavaCallback_GetPurchaseResult; the ConfigProvider methods supply the values SdkConfig reads.
 */
package com.valvirio.demonsgp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.beldaRa.UE3.UE3JavaApp;
import com.valvirio.demonsgp.billing.BillingService;
import com.valvirio.demonsgp.billing.PurchaseDispatcher;

import java.io.File;
import java.util.Locale;

import net.ixvatro.sqmk.android.lib.manager.AuthManager;
import net.ixvatro.sqmk.android.lib.manager.ConfigProvider;
import net.ixvatro.sqmk.android.lib.manager.SdkConfig;

/**
 * The launcher activity. It runs the licence check, then extracts the OBB (or downloads it first)
 * and builds the game view. Purchases go through BillingService.
 */
public class DemonGame extends UE3JavaApp implements ConfigProvider, UncompressCallback {
    /**
     * Cleared by JavaCallback_RequestPurchase and read by JavaCallback_GetPurchaseResult.
     */
    public PurchaseResult purchaseResult = null;
    BillingService billingService;
    AuthManager authManager;
    private SdkConfig config;
    /**
     * Guards periodicUpdate, which fires every second, so startLoop runs only once.
     */
    private boolean licenseStarted = false;

    public native void NativeCallback_AddItemCount(int itemKind);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come first: it creates handler, which the observer below needs.
        super.onCreate(savedInstanceState);
        billingService = new BillingService();
        billingService.attachContext(this);
        PurchaseDispatcher.register(new DemonPurchaseObserver(this, this, handler));
        // Comes after register, because the answer goes through PurchaseDispatcher to the
        // observer; with none registered it would throw NullPointerException.
        billingService.checkBillingSupported();
        config = SdkConfig.getInstance(this, this);
        authManager = new AuthManager(this, config);
    }

    @Override
    public void periodicUpdate() {
        // authManager is set after super.onCreate posted the first tick, and posted runnables run
        // after onCreate returns, so it is not null here.
        if (!licenseStarted && authManager.isConfigured()) {
            licenseStarted = true;
            DmsLog.log("SQMK : startLoop()");
            authManager.startLoop(new LicenseCallback(authManager));
        }
    }

    public void initLicenseChecker() {
        // The task is built first only to learn the OBB path, and it is started only when that
        // file exists.
        ObbUncompressTask task = new ObbUncompressTask(this, new ExpansionInfo[]{new ExpansionInfo()}, this);
        File obb = new File(task.getObbPath());
        if (obb.exists()) {
            DmsLog.log("OBB found : " + obb);
            task.start();
        } else {
            DmsLog.log("OBB not found : " + obb);
            startActivity(new Intent(this, DmsDownloaderActivity.class));
            // Finishing leaves no game activity behind; the downloader starts a new DemonGame once
            // the file is in place.
            finish();
        }
    }

    @Override
    public void onComplete() {
        DmsLog.log("Uncompress complete");
        // The game view is built only after extraction, so it never starts without its data.
        createGameView();
    }

    public void showErrorDialog(String title, String message) {
        new AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(getString(R.string.DialogFinish), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            })
            .setCancelable(false)
            .show();
    }

    public void JavaCallback_RequestPurchase(int itemKind) {
        DmsLog.log("====DMS Billing : RequestPurchase ItemKind = " + itemKind);
        // Cleared so GetPurchaseResult reports -1 until an outcome arrives.
        purchaseResult = null;
        // itemKind counts from 0 while product ids count from 1: itemKind 0 asks for
        // demonsfullgp_item01, itemKind 2 for demonsfullgp_item03.
        billingService.requestPurchase("demonsfullgp_item0" + (itemKind + 1));
    }

    public int JavaCallback_GetPurchaseResult() {
        // -1 while pending, otherwise the ordinal: 0 OK, 1 CANCEL, 2 ERROR.
        return purchaseResult == null ? -1 : purchaseResult.ordinal();
    }

    @Override
    public String getKey() {
        return getString(R.string.sqmk_key);
    }

    @Override
    public String getGameVersion() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            DmsLog.logException("getGameVersion", e);
            // An empty string is returned when the package cannot be looked up.
            return "";
        }
    }

    @Override
    public String getLocalizationVersion() {
        // Only the language code, such as "en", not the country.
        return Locale.getDefault().getLanguage();
    }

    @Override
    public String getAssetVersion() {
        // The version of a freshly made ExpansionInfo, as text.
        return String.valueOf(new ExpansionInfo().version);
    }

    @Override
    public boolean getDebug() {
        return false;
    }

    @Override
    public String getApiBase() {
        return getString(R.string.sqmk_api_base);
    }

    @Override
    public void onNativeVersion(String version) {
        DmsLog.log("SQMK : native version = " + version);
    }
}
