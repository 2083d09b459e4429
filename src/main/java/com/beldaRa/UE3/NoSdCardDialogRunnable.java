package com.beldaRa.UE3;

import android.app.Activity;
import android.app.AlertDialog;

//-------------------------------------------------------------------------------------------
// NoSdCardDialogRunnable: Shows the "NoSdCard" message.
//-------------------------------------------------------------------------------------------
final class NoSdCardDialogRunnable implements Runnable
{
 final UE3JavaApp app;
 final Activity activity;

 NoSdCardDialogRunnable(UE3JavaApp inApp, Activity inActivity)
 {
  app = inApp;
  activity = inActivity;
 }

 /** Overridden run method that will be run to show No SD Card dialog. */
 public final void run()
 {
  // The dialog has only an OK button and cannot be cancelled. The only way out is finishing the
  // activity through NoSdCardOkListener.
  new AlertDialog.Builder(activity)
    .setPositiveButton("NoSDCard Ok",new NoSdCardOkListener(this))
    .setCancelable(false)
    .show();
 }
}
