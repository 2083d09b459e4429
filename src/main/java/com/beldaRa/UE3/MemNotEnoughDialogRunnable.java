package com.beldaRa.UE3;

import android.app.Activity;
import android.app.AlertDialog;

// ----------------------------------------------------------------------------
// MemNotEnoughDialogRunnable: Shows the "MemNotEnough" message.
//-------------------------------------------------------------------------------------------
final class MemNotEnoughDialogRunnable implements Runnable
{
 final UE3JavaApp app;
 final Activity activity;

 MemNotEnoughDialogRunnable(UE3JavaApp inApp, Activity inActivity)
 {
  app = inApp;
  activity = inActivity;
 }

 /** Overridden run method that will be run to show mem not enough dialog. */
 public final void run()
 {
  // The dialog has only an OK button and cannot be cancelled. handleLowMemory therefore runs only
  // after that button is pressed.
  new AlertDialog.Builder(activity)
    .setPositiveButton("MemNotEnough Ok",new MemNotEnoughOkListener(this))
    .setCancelable(false)
    .show();
 }
}
