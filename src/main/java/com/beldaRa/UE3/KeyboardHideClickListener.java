package com.beldaRa.UE3;

import android.view.View;

// KeyboardHideClickListener: Listens for clicks that close the keyboard as cancelled.
//-------------------------------------------------------------------------------------------
final class KeyboardHideClickListener implements View.OnClickListener 
{
final  UE3JavaApp app;
 KeyboardHideClickListener(UE3JavaApp inApp)
 {
  app = inApp;
 }

 /** Calls the game engine hide keyboard method upon being clicked. */
 public final void onClick(View v)
 {
  // Passes true, the cancelled case. KeyboardShowClickListener passes false.
  app.JavaCallback_HideKeyBoard(true);
 }

}
