package com.beldaRa.UE3;

import android.content.DialogInterface;

//-------------------------------------------------------------------------------------------
//NoSdCardOkListener: Listens for when the OK button is clicked on the NoSdCard dialog.
//-------------------------------------------------------------------------------------------
final class NoSdCardOkListener implements DialogInterface.OnClickListener
{
 final NoSdCardDialogRunnable dialogRunnable;
 
 NoSdCardOkListener(NoSdCardDialogRunnable inDialogRunnable)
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
