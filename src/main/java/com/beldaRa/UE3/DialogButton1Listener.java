package com.beldaRa.UE3;

import android.content.DialogInterface;

// DialogButton1Listener: Listens for when a specific button is clicked on an alert dialog.
//-------------------------------------------------------------------------------------------
final class DialogButton1Listener implements DialogInterface.OnClickListener
{
 final AlertDialogRunnable dialog;

 DialogButton1Listener(AlertDialogRunnable inDialog)
 {
  dialog = inDialog;
 }

 public final void onClick(DialogInterface inDialog, int which)
 {
  // Reports index 0, the first button, which AlertDialogRunnable always adds.
  dialog.app.NativeCallback_onAlertDialogComplete(0);
 }

}
