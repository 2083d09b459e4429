/*
 * Detaches the two overlay views from whatever parent holds them and clears their fields, so a
 * later overlay starts from nothing.
 */
package com.beldaRa.UE3;

import android.view.ViewGroup;

// RemoveOverlayViewsRunnable
//-------------------------------------------------------------------------------------------
final class RemoveOverlayViewsRunnable implements Runnable
{
final  UE3JavaApp app;
 RemoveOverlayViewsRunnable(UE3JavaApp inApp)
 {
  app = inApp;
 }

 /** Remove prior overlay views */
 public final void run()
 {
  if (app.firstOverlayView != null)
  {
   ViewGroup parentView = (ViewGroup)app.firstOverlayView.getParent();
   // A view that was never attached has no parent and is simply dropped.
   if (parentView != null)
    parentView.removeView(app.firstOverlayView);
   // Cleared even when the view was not attached, so the next run skips it.
   app.firstOverlayView = null;
  }

  if (app.secondOverlayView != null)
  {
   ViewGroup parentView = (ViewGroup)app.secondOverlayView.getParent();
   if (parentView != null)
    parentView.removeView(app.secondOverlayView);
   app.secondOverlayView = null;
  }
 }
}
