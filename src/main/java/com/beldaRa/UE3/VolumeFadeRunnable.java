package com.beldaRa.UE3;

//-------------------------------------------------------------------------------------------
// VolumeFadeRunnable
//
//-------------------------------------------------------------------------------------------
final class VolumeFadeRunnable implements Runnable
{
 final UE3JavaApp app;

 VolumeFadeRunnable(UE3JavaApp inApp)
 {
  app = inApp;
 }

 /** Continue to fade a media player's volume. */
 public final void run()
 {
  // Valid media playing?
  if (app.musicPlayer != null && app.musicPlayer.isPlaying())
  {
   // Drops 0.1 every 50 ms tick. From 1.0, playback stops after about 10 ticks.
   app.fadeVolume -= 0.10f;
   // If playback stops elsewhere, the chain ends without rescheduling.
   if (app.fadeVolume <= 0.0f)
   {
    app.musicPlayer.stop();
   }
   else
   {
    float Volume = app.fadeVolume / app.fadeStartVolume;
    app.musicPlayer.setVolume(Volume,Volume);
    // Reschedule to come back soon.
    app.handler.postDelayed(this,50);
   }
  }

 }

}
