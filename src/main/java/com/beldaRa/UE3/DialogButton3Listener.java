package com.beldaRa.UE3;

import android.content.DialogInterface;

// DialogButton3Listener: Listens for when a specific button is clicked on an alert dialog.
//-------------------------------------------------------------------------------------------
final class DialogButton3Listener implements DialogInterface.OnClickListener
{
 final AlertDialogRunnable dialog;

 DialogButton3Listener(AlertDialogRunnable inDialog)
 {
  dialog = inDialog;
 }

 /**
  * Reports index 2 to the engine, whatever value the dialog passes in which.
  */
 public final void onClick(DialogInterface inDialog, int which)
 {
  dialog.app.NativeCallback_onAlertDialogComplete(2);
 }

}
