package com.beldaRa.UE3;

import android.view.View;

// KeyboardShowClickListener: Listens for clicks that close the keyboard and submit its text.
//-------------------------------------------------------------------------------------------
final class KeyboardShowClickListener implements View.OnClickListener
{

final  UE3JavaApp app;
 KeyboardShowClickListener(UE3JavaApp inApp)
 {
  app = inApp;
 }

 /** Calls the game engine hide keyboard method upon being clicked. */
 public final void onClick(View v)
 {
  // Passes false, the not-cancelled case. KeyboardHideClickListener passes true.
  app.JavaCallback_HideKeyBoard(false);
 }

}
