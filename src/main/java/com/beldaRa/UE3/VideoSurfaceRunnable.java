package com.beldaRa.UE3;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup.LayoutParams;

//-------------------------------------------------------------------------------------------
// VideoSurfaceRunnable - Attaches a surface to the activity for video playback.
//-------------------------------------------------------------------------------------------
final class VideoSurfaceRunnable implements Runnable
{
 final UE3JavaApp app;

 final UE3JavaApp context;

 final String videoPath;

 VideoSurfaceRunnable(UE3JavaApp inApp,UE3JavaApp inContext,String inVideoPath)
 {
  app = inApp;
  context = inContext;
  videoPath = inVideoPath;
 }

 /** Creates a new surface onto which video will be displayed. */
 public final void run()
 {
  // Add a surface used to hold the video data.
  app.videoSurfaceView = new SurfaceView(context);
// Places this surface above the game surface so the video is visible.
app.videoSurfaceView.setZOrderOnTop(true);

  SurfaceHolder holder = app.videoSurfaceView.getHolder();
  // The player pushes decoded frames straight into this surface, hence the push-buffer type.
  holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
  // Add a callback for when things happen to the surface.
  holder.addCallback(new VideoSurfaceCallback(this));
  // Add layout parameter to ensure the surface appears at the full screen.
  app.addContentView(app.videoSurfaceView,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
  // Playback begins only once VideoSurfaceCallback sees the surface created, not here.
  DebugLog.log("Video triggered: " + videoPath);
 }
}
