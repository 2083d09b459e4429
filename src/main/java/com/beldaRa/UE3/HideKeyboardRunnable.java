/*
 * Removes the text-entry overlay. Unless the entry was cancelled, the trimmed text goes to
 * NativeCallback_KeyboardFinished. Then the soft keyboard is hidden, the layout is detached and
 * the shared keyboard fields are cleared.
 */
package com.beldaRa.UE3;

import android.content.Context;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

//-------------------------------------------------------------------------------------------
//HideKeyboardRunnable
//
//-------------------------------------------------------------------------------------------
final class HideKeyboardRunnable implements Runnable
{
 final UE3JavaApp app;
 final boolean cancelled;

 HideKeyboardRunnable(UE3JavaApp inApp, boolean inCancelled)
 {
  app = inApp;
  cancelled = inCancelled;
 }

 /** Removes a keyboard entry, returns the text to the UE3 engine. */
 public final void run()
 {
  // With no layout there is nothing to remove, but keyboardShown is still reset below.
  if (app.keyboardLayout != null)
  {
   if (app.keyboardEditText != null && !cancelled)
   {
    // Surrounding whitespace is dropped, so "  abc " is reported as "abc".
    String newStr = app.keyboardEditText.getText().toString().trim();
    app.NativeCallback_KeyboardFinished(newStr);
   }

   InputMethodManager inputManager = (InputMethodManager)app.getSystemService(Context.INPUT_METHOD_SERVICE);
   inputManager.hideSoftInputFromWindow(app.keyboardEditText.getWindowToken(),0);
   ((ViewGroup)app.keyboardLayout.getParent()).removeView(app.keyboardLayout);
   // Nulling both fields lets ShowKeyboardRunnable build a fresh layout the next time.
   app.keyboardLayout = null;
   app.keyboardEditText = null;
  }

  app.keyboardShown = false;
 }
}
