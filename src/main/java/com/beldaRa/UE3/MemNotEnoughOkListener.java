package com.beldaRa.UE3;

import android.content.DialogInterface;

//MemNotEnoughOkListener: Listens for when the OK button is clicked on the MemNotEnough dialog.
//-------------------------------------------------------------------------------------------
final class MemNotEnoughOkListener implements DialogInterface.OnClickListener
{
 final MemNotEnoughDialogRunnable dialogRunnable;
 
 MemNotEnoughOkListener(MemNotEnoughDialogRunnable inDialogRunnable)
 {
  dialogRunnable = inDialogRunnable;
 }
 
 /** When clicked, hands the low memory condition back to the app. */
 public final void onClick(DialogInterface dialog, int whichButton)
 {
  // The dialog closes on this click. What follows is left to handleLowMemory.
  dialogRunnable.app.handleLowMemory();
 }
}
