package com.beldaRa.UE3;

import android.view.View;

//-------------------------------------------------------------------------------------------
// HideWebPopupRunnable
//
//-------------------------------------------------------------------------------------------
final class HideWebPopupRunnable implements Runnable
{
  final UE3JavaApp app;

  private final UE3JavaApp context;

  HideWebPopupRunnable(UE3JavaApp inApp,UE3JavaApp inContext)
  {
   app = inApp;
   DebugLog.log("CloseWebPopupRunnable:CloseWebPopupRunnable");

   context = inContext;
  }

  /** Closes a web page on top of the Unreal Engine window. */
  public final void run()
  {
   DebugLog.log("CloseWebPopupRunnable:Run");

   // If a web window is already created - just hide it.
   if (app.webLayout != null)
   {
    DebugLog.log("CloseWebPopupRunnable:Run  (HIDE WINDOW)");
    // The window is only hidden. The layout stays attached and webLayout keeps its reference until
    // StartWebWindowRunnable replaces it.
    app.webLayout.setVisibility(View.INVISIBLE);
   }

  }
}
