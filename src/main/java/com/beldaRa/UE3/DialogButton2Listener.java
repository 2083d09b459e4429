package com.beldaRa.UE3;

import android.content.DialogInterface;

// DialogButton2Listener: Listens for when a specific button is clicked on an alert dialog.
//-------------------------------------------------------------------------------------------
final class DialogButton2Listener implements DialogInterface.OnClickListener
{
 final AlertDialogRunnable dialog;

 DialogButton2Listener(AlertDialogRunnable inDialog)
 {
  dialog = inDialog;
 }

 /**
  * Reports index 1 to the engine. Button 1 reports 0 and button 3 reports 2.
  */
 public final void onClick(DialogInterface inDialog, int which)
 {
  dialog.app.NativeCallback_onAlertDialogComplete(1);
 }

}
