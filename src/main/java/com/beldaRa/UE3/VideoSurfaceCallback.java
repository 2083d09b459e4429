/*
 * Handles the video surface's lifecycle. Once the surface exists, it creates and configures the
 * app's MediaPlayer and starts a thread that prepares it, after which VideoPreparedListener starts
 * playback. The changed and destroyed events are only logged.
 */
package com.beldaRa.UE3;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

//-------------------------------------------------------------------------------------------
// VideoSurfaceCallback.
//
//-------------------------------------------------------------------------------------------
final class VideoSurfaceCallback implements SurfaceHolder.Callback
{
 final VideoSurfaceRunnable owner;

 VideoSurfaceCallback(VideoSurfaceRunnable inOwner)
 {
  owner = inOwner;
 }

 /** {@inheritDoc} */
 public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
 {
  DebugLog.log("StartVideo.surfaceChanged called");
 }

 /** {@inheritDoc} */
 public final void surfaceCreated(SurfaceHolder holder)
 {
  DebugLog.log("StartVideo.surfaceCreated called");
  // Acts only for the app's current video surface and only while no player exists, so a repeated
  // create event does not build a second player.
  if (owner.app.videoSurfaceView != null && owner.app.videoPlayer == null && holder == owner.app.videoSurfaceView.getHolder())
  {
   try
   {
    // Stored on the app before it is configured, so StopVideoRunnable and cleanupVideo can reach
    // it.
    owner.app.videoPlayer = new MediaPlayer();
    owner.app.videoPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    owner.app.videoPlayer.reset();
    owner.app.videoPlayer.setDataSource(owner.videoPath);
    owner.app.videoPlayer.setDisplay(holder);
    // The app receives the completion event when the video ends.
    owner.app.videoPlayer.setOnCompletionListener(owner.context);

    // Create a thread to prepare video.
    owner.app.videoPrepareThread = new Thread(new VideoPrepareRunnable(owner.app,owner.app.videoPlayer,owner.context),"MoviePrepareThread");
    owner.app.videoPrepareThread.start();
   }
   catch(Exception e)
   {
    // Hackish, force cleanup action.
    owner.app.cleanupVideo();
    DebugLog.log("EXCEPTION - Couldn't start video: " + owner.videoPath);
   }
  }
 }

 /** {@inheritDoc} */
 public final void surfaceDestroyed(SurfaceHolder holder)
 {
  DebugLog.log("StartVideo.surfaceDestroyed called");
 }

}
