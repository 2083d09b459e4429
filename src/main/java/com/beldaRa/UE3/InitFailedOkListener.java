package com.beldaRa.UE3;

import android.content.DialogInterface;

//-------------------------------------------------------------------------------------------
//InitFailedOkListener: Listens for when the OK button is clicked on the InitFailed dialog.
//-------------------------------------------------------------------------------------------
final class InitFailedOkListener implements DialogInterface.OnClickListener
{
final InitFailedDialogRunnable dialogRunnable;

InitFailedOkListener(InitFailedDialogRunnable inDialogRunnable)
{
 dialogRunnable = inDialogRunnable;
}

 /** When clicked, tries to close the activity. */
 public final void onClick(DialogInterface dialog, int whichButton)
 {
  // finish() ends the activity. The engine gets no callback from this dialog.
  dialogRunnable.app.finish();
 }
}
