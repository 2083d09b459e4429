package com.beldaRa.UE3;

import android.view.ViewGroup;

//-------------------------------------------------------------------------------------------
// StopVideoRunnable - Runs when the video needs to be stopped.
//-------------------------------------------------------------------------------------------
final class StopVideoRunnable implements Runnable
{
 final UE3JavaApp app;

 StopVideoRunnable(UE3JavaApp inApp)
 {
  app = inApp;
 }

 /** Stops current video playback and removes its surface. */
 public final void run()
 {
  DebugLog.log("StopVideo called");

  // Stop video
  if (app.videoPlayer != null)
  {
   DebugLog.log("Stopping video");
   // Stopped and released before the reference is cleared, so the player's resources are freed.
   app.videoPlayer.stop();
   app.videoPlayer.release();
   app.videoPlayer = null;
  }

  // Removed after the player, which draws into this surface.
  if (app.videoSurfaceView != null)
  {
   ((ViewGroup)app.videoSurfaceView.getParent()).removeView(app.videoSurfaceView);
   app.videoSurfaceView = null;
  }
 }
}
