/*
 * Resizes the game surface's buffer to its current on-screen size times a scale factor. The view
 * is then re-installed as the activity's content.
 */
package com.beldaRa.UE3;

import android.view.SurfaceHolder;
import android.view.ViewGroup;

//-------------------------------------------------------------------------------------------
// SetFixedSizeRunnable
//
//-------------------------------------------------------------------------------------------
final class SetFixedSizeRunnable implements Runnable
{
 final  UE3JavaApp app;
 final float scale;

 SetFixedSizeRunnable(UE3JavaApp inApp,float inScale)
 {
  app = inApp;
  scale = inScale;
 }

 /** Updates the mobile device's GL surface size given the factor of change. */
 public final void run()
 {
  SurfaceHolder holder = app.gameSurfaceView.getHolder();
  DebugLog.log("JavaCallback_SetFixedSizeScale "+(int)(app.gameSurfaceView.getWidth()*scale) + "x" + (int)(app.gameSurfaceView.getHeight()*scale));
  // The buffer size comes from the view's size, truncated; e.g. 1280x720 at scale 0.5 gives
  // 640x360.
  holder.setFixedSize((int)(app.gameSurfaceView.getWidth()*scale), (int)(app.gameSurfaceView.getHeight()*scale));
  ((ViewGroup)app.gameSurfaceView.getParent()).removeView(app.gameSurfaceView);
  // The view must first leave its parent, because a view that still has one cannot be added again.
  // setContentView replaces all of the activity's content, so views added with addContentView are
  // dropped.
  app.setContentView(app.gameSurfaceView);
 }
}
