package com.beldaRa.UE3;

import android.media.MediaPlayer;

// ----------------------------------------------------------------------------
// VideoPrepareRunnable: Video preparation.
//-------------------------------------------------------------------------------------------
public final class VideoPrepareRunnable implements Runnable
{
 /** Main activity. */
 final UE3JavaApp hostApp;
 /** Media player object handled by this class. */
 private MediaPlayer mediaPlayer;
 /** App to clean up if preparing the video fails. */
 private UE3JavaApp ownerApp;

 public VideoPrepareRunnable(UE3JavaApp inHostApp,MediaPlayer inMediaPlayer,UE3JavaApp inOwnerApp)
 {
  hostApp = inHostApp;
  mediaPlayer = inMediaPlayer;
  ownerApp = inOwnerApp;
 }

 /** {@inheritDoc} */
 public final void run()
 {
  try
  {
   // The listener is set before prepare(), which blocks, so playback starts once preparation
   // completes.
   mediaPlayer.setOnPreparedListener(new VideoPreparedListener(this));
   mediaPlayer.prepare();
  }
  catch (Exception e)
  {
   // Any failure, including one in prepare(), hands cleanup to ownerApp.
   DebugLog.logException("Couldn't start video!!!",e);
   // Hackish, force cleanup action.
   ownerApp.cleanupVideo();
  }
 }
}
