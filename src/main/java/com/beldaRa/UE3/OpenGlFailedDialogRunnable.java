package com.beldaRa.UE3;

import android.app.AlertDialog;

// OpenGlFailedDialogRunnable: Provides a dialog for when OpenGL ES fails to initialize.
//-------------------------------------------------------------------------------------------
final class OpenGlFailedDialogRunnable implements Runnable
{
 final GameSurfaceCallback callback;

 OpenGlFailedDialogRunnable(GameSurfaceCallback inCallback)
 {
  callback = inCallback;
 }

 /** Overridden run method that will be run to show "no OpenGL" dialog. */
 public final void run()
 {
  // The dialog cannot be cancelled, so leaving it always means finishing the app.
  new AlertDialog.Builder(callback.activity)
    .setPositiveButton("OpenGL_Failed Ok",new OpenGlFailedOkListener(this))
    .setCancelable(false)
    .show();
 }
}
