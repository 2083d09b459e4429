package com.beldaRa.UE3;

import android.content.DialogInterface;

// OpenGlFailedOkListener: Listens for when the OK button is clicked on the OpenGLFailed dialog.
//-------------------------------------------------------------------------------------------
 final class OpenGlFailedOkListener implements DialogInterface.OnClickListener
{
 final OpenGlFailedDialogRunnable runnable;

 OpenGlFailedOkListener(OpenGlFailedDialogRunnable inRunnable)
 {
  runnable = inRunnable;
 }

 /** When clicked, tries to close the activity. */
 public final void onClick(DialogInterface dialog, int whichButton)
 {
  // finish() ends the activity without any callback to the engine.
  runnable.callback.app.finish();
 }
}
