package com.beldaRa.UE3;

import android.app.Activity;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;

// GameSurfaceCallback: Reacts to events involving Android's game surface.
//-------------------------------------------------------------------------------------------
final class GameSurfaceCallback implements SurfaceHolder.Callback
{
 final UE3JavaApp app;
 final Activity activity;

 GameSurfaceCallback(UE3JavaApp inApp, Activity inActivity)
 {
  app = inApp;
  activity = inActivity;
 }

 /** Tries to initialize the surface and run the game engine. */
 public final void surfaceCreated(SurfaceHolder holder)
 {
  DebugLog.log("in surfaceCreated");

  // Stays true when EGL is already configured, so a recreated surface only needs a new EGL
  // surface.
  boolean EglInitSuccessful = true;

  // Startup is notified on every surface creation, before any EGL work.
  app.NativeCallback_Startup();

  holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);

  // Need to create a new UNativeWindow and associate it
  // to our new egl surface. This is needed to support sending
  // the new surface to the UE3 engine.
  if (app.eglConfig == null)
  {
   // Calling init egl will reset the NativeWindow so we need to call it before
   // we init the egl library

   DebugLog.log("calling initEGLCallback");
   // Runs only while eglConfig is still null.
   EglInitSuccessful = app.NativeCallback_InitEGLCallback();
   DebugLog.log("NativeCallback_InitEGLCallback returned: " + EglInitSuccessful);
  }

  // --------------------------------------------------------------------------------------------------
  // If this is another view created (i.e. in and out of popup), we need to re-attach the EGL Surface
  // which would have been cleaned up when activity is suspended.
  if (!app.skipEglSurface && EglInitSuccessful)
  {
   // Skipped when skipEglSurface is set or EGL initialisation failed.
   EglInitSuccessful = app.createEGLSurface(holder);
   DebugLog.log("createEGLSurface returned: " + EglInitSuccessful);
  }

  if (app.interrupted)
  {
   app.setInterrupted(false);

   // A false return kills the whole process at once.
   if (!app.NativeCallback_InteruptionChanged(false))
   {
    DebugLog.log("Bad interruption");
    android.os.Process.killProcess(android.os.Process.myPid());
   }
  }

  // Checked again because the block above clears the flag. Either the game starts or the OpenGL
  // failure dialog shows, and only when not interrupted.
  if (!app.interrupted)
  {
   app.NativeCallback_KeyboardChanged();
   if (EglInitSuccessful)
   {
    app.handler.post(new GameStartRunnable(this));
   }
   else
   {
    app.handler.post(new OpenGlFailedDialogRunnable(this));
   }
  }
 }

 /** Sets window properties upon creation. */
 public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
 {
  DebugLog.log("Surface changed: " + width + ", " + height);
  // Ensures the coordinates are correct in regards to landscape orientation.
  app.screenWidth = (width > height) ? width : height;
  app.screenHeight = (width <= height) ? width : height;
  app.NativeCallback_PostInitUpdate(app.screenWidth, app.screenHeight, holder.getSurface());
 }

 /** Upon destruction, cleans up and releases data. */
 public final void surfaceDestroyed(SurfaceHolder holder)
 {
  DebugLog.log("Surface surfaceDestroyed");
  // With skipEglSurface set, teardown leaves the interrupted flag and the EGL state untouched.
  if (!app.skipEglSurface)
  {
   app.setInterrupted(true);
   app.destroyEGLSurface();
   // Unbinds the context and surfaces from the display once the EGL surface is gone.
   if (app.eglDisplay!=null)
    app.egl.eglMakeCurrent(app.eglDisplay,EGL10.EGL_NO_SURFACE,EGL10.EGL_NO_SURFACE,EGL10.EGL_NO_CONTEXT);
  }
 }
}
