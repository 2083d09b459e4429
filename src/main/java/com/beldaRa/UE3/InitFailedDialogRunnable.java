package com.beldaRa.UE3;

import android.app.Activity;
import android.app.AlertDialog;

//-------------------------------------------------------------------------------------------
// InitFailedDialogRunnable: Shows the "InitFailed" message.
//-------------------------------------------------------------------------------------------
final class InitFailedDialogRunnable implements Runnable
{
 final UE3JavaApp app;
 final Activity activity;

 InitFailedDialogRunnable(UE3JavaApp inApp, Activity inActivity)
 {
  app = inApp;
  activity = inActivity;
 }

 /** Overridden run method that will be run to show the init failed dialog. */
 public final void run()
 {
  // The dialog has only an OK button and cannot be cancelled. The only way out is finishing the
  // activity through InitFailedOkListener.
  new AlertDialog.Builder(activity)
    .setPositiveButton("Init_Failed Ok",new InitFailedOkListener(this))
    .setCancelable(false)
    .show();
 }
}
