/*
 * Shows a modal alert dialog built from the stored title, message and up to three button labels,
 * and reports the choice back to the app. The three listeners pass index 0, 1 or 2 to
 * NativeCallback_onAlertDialogComplete.
 */
package com.beldaRa.UE3;

import android.app.AlertDialog;

//-------------------------------------------------------------------------------------------
// AlertDialogRunnable - Displays a message box, callback engine with results.
//-------------------------------------------------------------------------------------------
final class AlertDialogRunnable implements Runnable
{
 final UE3JavaApp app;

 private final String title;
 private final String message;
 private final String button1Label;
 private final String button2Label;
 private final String button3Label;

 AlertDialogRunnable(UE3JavaApp inApp,String inTitle,String inMessage,String inButton1Label,String inButton2Label,String inButton3Label)
 {
  app = inApp;
  title = inTitle;
  message = inMessage;
  button1Label = inButton1Label;
  button2Label = inButton2Label;
  button3Label = inButton3Label;
 }

 /** {@inheritDoc} */
 public final void run()
 {
  AlertDialog alertDialog = new AlertDialog.Builder(app).create();
  // Not cancelable, so the dialog can only close through a button, and a button always sends a
  // result.
  alertDialog.setCancelable(false);

  alertDialog.setTitle(title);
  alertDialog.setMessage(message);

  // The first button is always added, even with an empty label.
  alertDialog.setButton(button1Label,new DialogButton1Listener(this));
  // An empty label leaves that button out, so labels 2 and 3 must not be null.
  if (!button2Label.isEmpty())
   alertDialog.setButton2(button2Label,new DialogButton2Listener(this));
  if (!button3Label.isEmpty())
   alertDialog.setButton3(button3Label,new DialogButton3Listener(this));

  alertDialog.show();
 }
}
