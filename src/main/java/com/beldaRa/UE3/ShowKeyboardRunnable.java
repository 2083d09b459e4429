/*
 * Builds a text-entry overlay on top of the game view: an edit box above a row of OK and Cancel
 * buttons. It then focuses the edit box and forces the soft keyboard open. The layout and edit box
 * are stored on the app for HideKeyboardRunnable to read and remove. The OK button's listener
 * passes false to JavaCallback_HideKeyBoard and the Cancel button's passes true.
 */
package com.beldaRa.UE3;

import android.content.Context;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.valvirio.demonsgp.R;

//-------------------------------------------------------------------------------------------
//ShowKeyboardRunnable
//
//-------------------------------------------------------------------------------------------
final class ShowKeyboardRunnable implements Runnable
{
 final UE3JavaApp app;
 final UE3JavaApp context;
 final int editHeight;
 final int editTop;
 final int paddingLeft;
 final int layoutWidth;

 ShowKeyboardRunnable(UE3JavaApp inApp,UE3JavaApp inContext,int inEditHeight,int inEditTop,int inPaddingLeft,int inLayoutWidth)
 {
  app = inApp;
  context = inContext;
  editHeight = inEditHeight;
  editTop = inEditTop;
  paddingLeft = inPaddingLeft;
  layoutWidth = inLayoutWidth;
 }

 /** Shows a keyboard by creating an edit layer over the Unreal Engine window. */
 public final void run()
 {
  // Only one overlay exists at a time; a repeat call just sets keyboardShown again.
  if (app.keyboardLayout == null)
  {
   app.keyboardLayout = new LinearLayout(context);
   app.keyboardLayout.setOrientation(LinearLayout.VERTICAL);

   app.keyboardEditText = new EditText(context);
   // The box height is the span between its top and bottom edges; e.g. editHeight 200 and editTop
   // 80 give 120 px.
   app.keyboardEditText.setHeight(editHeight - editTop);
   app.keyboardLayout.addView(app.keyboardEditText,0);

   // The OK and Cancel buttons sit in a row under the edit box, in its bottom padding.
   LinearLayout buttonRow = new LinearLayout(context);
   buttonRow.setOrientation(LinearLayout.HORIZONTAL);
   Button okButton = new Button(context);
   okButton.setText(R.string.keyboard_ok);
   okButton.setOnClickListener(new KeyboardShowClickListener(app));
   buttonRow.addView(okButton);
   Button cancelButton = new Button(context);
   cancelButton.setText(R.string.keyboard_cancel);
   cancelButton.setOnClickListener(new KeyboardHideClickListener(app));
   buttonRow.addView(cancelButton);
   app.keyboardLayout.addView(buttonRow,1);

   // The 120 px leaves room for the button row; e.g. screenHeight 480 and editHeight 200 give 160.
   int paddingBottom = app.screenHeight - editHeight - 120;

   // The top padding places the edit box at editTop, and the left padding shifts it 10 px left of
   // paddingLeft.
   app.keyboardLayout.setPadding(paddingLeft - 10, editTop, 0, paddingBottom);
   // Added over the existing content, so the game view stays underneath.
   app.addContentView(app.keyboardLayout,new LayoutParams(layoutWidth,LayoutParams.MATCH_PARENT));
   
   // Force OpenKeyboard message to trigger.
   app.keyboardEditText.requestFocus();
   InputMethodManager inputManager = (InputMethodManager)app.getSystemService(Context.INPUT_METHOD_SERVICE);
   // SHOW_FORCED opens the keyboard even though the focus was set from code rather than by a user
   // tap.
   inputManager.showSoftInput(app.keyboardEditText,InputMethodManager.SHOW_FORCED);
  }

  app.keyboardShown = true;
 }
}
