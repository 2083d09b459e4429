/*
 * Hosts the native engine inside an activity and carries out the engine's requests on the main
 * thread. Most JavaCallback_ methods only capture their arguments in a runnable and post it on
 * handler, so views, dialogs and video are touched on the thread that made handler in onCreate.
 * EGL is set up in two steps that share the egl* fields: JavaCallback_InitEGL chooses the display,
 * config and context once, and createEGLSurface binds a window surface to them when a holder is
 * ready. createGameView stacks a splash image and a spinner over the game surface until startGame
 * removes them. The music and video players live in fields that handleLowMemory releases before
 * finishing.
 */
package com.beldaRa.UE3;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.opengl.EGL14;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

import com.valvirio.demonsgp.R;

//-------------------------------------------------------------------------------------------
// UE3JavaApp: The activity hosting the UE3 engine. The engine calls the JavaCallback_ methods,
// which post their work on handler; the NativeCallback_ methods are the engine's.
//-------------------------------------------------------------------------------------------
public class UE3JavaApp extends Activity implements MediaPlayer.OnCompletionListener
{
 /**
  * Created in onCreate; callbacks that post here would throw NullPointerException if called before
  * it.
  */
 public Handler handler;

 /**
  * Filled by JavaCallback_InitEGL; egl, eglDisplay and eglConfig must be set before
  * createEGLSurface or destroyEGLSurface runs.
  */
 EGL10 egl;
 EGLDisplay eglDisplay;
 EGLConfig eglConfig;
 EGLContext eglContext;
 /**
  * Null while no window surface exists; destroyEGLSurface resets it after destroying.
  */
 EGLSurface eglSurface;
 boolean skipEglSurface = false;
 boolean interrupted = false;

 int screenWidth;
 int screenHeight;

 LinearLayout keyboardLayout;
 EditText keyboardEditText;
 boolean keyboardShown = false;

 LinearLayout webLayout;
 WebView webView;

 MediaPlayer videoPlayer;
 SurfaceView videoSurfaceView;
 Thread videoPrepareThread;

 MediaPlayer musicPlayer;
 /**
  * fadeVolume is the current fade level and fadeStartVolume the level it began at;
  * JavaCallback_FadeOutSong sets both before posting VolumeFadeRunnable.
  */
 float fadeVolume;
 float fadeStartVolume;

 /**
  * Both overlays are added above gameSurfaceView by createGameView and stay until
  * RemoveOverlayViewsRunnable runs.
  */
 View firstOverlayView;
 View secondOverlayView;
 SurfaceView gameSurfaceView;

 /**
  * Implemented by the engine's native library; calling any of them before that library is loaded
  * throws UnsatisfiedLinkError.
  */
 public native void NativeCallback_Startup();
 public native boolean NativeCallback_InitEGLCallback();
 public native boolean NativeCallback_InteruptionChanged(boolean inInterrupted);
 public native void NativeCallback_KeyboardChanged();
 public native void NativeCallback_PostInitUpdate(int width, int height, Surface surface);
 public native void NativeCallback_KeyboardFinished(String text);
 public native void NativeCallback_onAlertDialogComplete(int buttonIndex);
 public native void NativeCallback_onHttpResponse(int requestId, int responseCode, String response, String redirectURL);
 public native void NativeCallback_onHttpResponseByte(int requestId, int responseCode, byte[] response, int length, String redirectURL);
 public native void NativeCallback_OnStartWebLoadWithRequest(String url);

 /** Makes the handler, starts the periodic update and checks the SD card. */
 @Override
 protected void onCreate(Bundle savedInstanceState)
 {
  super.onCreate(savedInstanceState);
  // Made before anything is posted and before a subclass's onCreate continues; DemonGame hands
  // handler to its purchase observer right after super.onCreate.
  handler = new Handler();
  // The first tick is posted, not run, so it happens after onCreate returns and subclass fields
  // such as DemonGame.authManager are already set.
  handler.post(new PeriodicUpdateRunnable(this));

  // Without mounted external storage a dialog is posted, but onCreate still returns normally.
  if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
   handler.post(new NoSdCardDialogRunnable(this, this));
 }

 /** Called every second; filled by the game. */
 public void periodicUpdate()
 {
 }

 /** Builds the game surface, with the splash image and a spinner above it until startGame. */
 public void createGameView()
 {
  gameSurfaceView = new SurfaceView(this);
  // Registered before the view is attached, so no surface event is missed.
  gameSurfaceView.getHolder().addCallback(new GameSurfaceCallback(this, this));
  // setContentView replaces the whole content, so the overlays must come after it through
  // addContentView, which stacks them above the surface.
  setContentView(gameSurfaceView);

  ImageView splashView = new ImageView(this);
  splashView.setImageResource(R.drawable.splash);
  splashView.setScaleType(ImageView.ScaleType.FIT_XY);
  firstOverlayView = splashView;
  // FIT_XY stretches the splash to the full screen without keeping its aspect ratio.
  addContentView(firstOverlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

  secondOverlayView = new ProgressBar(this);
  // The spinner keeps its own size and is centred by the FrameLayout gravity.
  addContentView(secondOverlayView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
 }

 /** The game runs: the overlays go. */
 public void startGame()
 {
  // Removal is posted because views may only be changed on the main thread.
  handler.post(new RemoveOverlayViewsRunnable(this));
 }

 /** Sets up EGL: display, config and context. The engine calls it from NativeCallback_InitEGLCallback. */
 public boolean JavaCallback_InitEGL()
 {
  egl = (EGL10)EGLContext.getEGL();
  eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
  int[] version = new int[2];
  // version receives the major and minor EGL version, which are not used further.
  if (!egl.eglInitialize(eglDisplay, version))
   return false;

  // Asks for at least 5-6-5 RGB colour and a 16-bit depth buffer, renderable with OpenGL ES 2.0;
  // EGL_NONE ends the list.
  int[] configSpec = { EGL10.EGL_RED_SIZE, 5, EGL10.EGL_GREEN_SIZE, 6, EGL10.EGL_BLUE_SIZE, 5, EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE };
  EGLConfig[] configs = new EGLConfig[1];
  int[] numConfigs = new int[1];
  // eglChooseConfig can succeed with zero matches, so numConfigs[0] is checked too; only the first
  // match is asked for.
  if (!egl.eglChooseConfig(eglDisplay, configSpec, configs, 1, numConfigs) || numConfigs[0] == 0)
   return false;

  // Client version 2 matches the ES2 renderable bit above; without it the context would be created
  // for ES 1.
  int[] contextAttribs = { EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE };
  eglContext = egl.eglCreateContext(eglDisplay, configs[0], EGL10.EGL_NO_CONTEXT, contextAttribs);
  if (eglContext == null || eglContext == EGL10.EGL_NO_CONTEXT)
   return false;

  // Stored only after the context succeeds, so createEGLSurface never pairs a context with an
  // unchecked config.
  eglConfig = configs[0];
  return true;
 }

 /** Makes an EGL surface for the holder and makes it current. */
 public boolean createEGLSurface(SurfaceHolder holder)
 {
  // Uses the display, config and context from JavaCallback_InitEGL, which must have returned true
  // first.
  eglSurface = egl.eglCreateWindowSurface(eglDisplay, eglConfig, holder, null);
  if (eglSurface == null || eglSurface == EGL10.EGL_NO_SURFACE)
   return false;
  // The surface is both draw and read target; a context is current per thread, so the rendering
  // thread has to make this call.
  return egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);
 }

 public void destroyEGLSurface()
 {
  // Clearing the field after destroying makes a repeated call do nothing.
  if (eglSurface != null)
  {
   egl.eglDestroySurface(eglDisplay, eglSurface);
   eglSurface = null;
  }
 }

 public void setInterrupted(boolean inInterrupted)
 {
  // Only stores the flag; the engine is not told here.
  interrupted = inInterrupted;
 }

 /**
  * Like the callbacks below, it only posts a runnable and returns before anything is shown.
  */
 public void JavaCallback_ShowAlertDialog(String title, String message, String button1Label, String button2Label, String button3Label)
 {
  handler.post(new AlertDialogRunnable(this, title, message, button1Label, button2Label, button3Label));
 }

 public void JavaCallback_ShowKeyBoard(int editHeight, int editTop, int paddingLeft, int layoutWidth)
 {
  handler.post(new ShowKeyboardRunnable(this, this, editHeight, editTop, paddingLeft, layoutWidth));
 }

 public void JavaCallback_HideKeyBoard(boolean cancelled)
 {
  handler.post(new HideKeyboardRunnable(this, cancelled));
 }

 /**
  * Position and size go unchanged to StartWebWindowRunnable.
  */
 public void JavaCallback_StartWebWindow(String url, float startX, float startY, float width, float height)
 {
  handler.post(new StartWebWindowRunnable(this, this, url, startX, startY, width, height));
 }

 public void JavaCallback_HideWebPopup()
 {
  handler.post(new HideWebPopupRunnable(this, this));
 }

 public void JavaCallback_OpenURL(String url)
 {
  handler.post(new OpenUrlRunnable(this, url));
 }

 public void JavaCallback_StartVideo(String videoPath)
 {
  // Video start and stop are both posted, so they run in the order the engine asked.
  handler.post(new VideoSurfaceRunnable(this, this, videoPath));
 }

 public void JavaCallback_StopVideo()
 {
  handler.post(new StopVideoRunnable(this));
 }

 /** Plays a song on musicPlayer, replacing the one playing. */
 public void JavaCallback_PlaySong(String songPath)
 {
  // Unlike the callbacks above, this runs at once on the caller's thread.
  try
  {
   // The old player is released first, so only one song ever plays.
   if (musicPlayer != null)
    musicPlayer.release();
   musicPlayer = new MediaPlayer();
   musicPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
   musicPlayer.setDataSource(songPath);
   // prepare() blocks the calling thread until the file is ready to play.
   musicPlayer.prepare();
   musicPlayer.start();
  }
  catch (Exception e)
  {
   // Any failure is only logged; the engine is not told.
   DebugLog.logException("Couldn't play song: " + songPath, e);
  }
 }

 /** Fades the song out from full volume. */
 public void JavaCallback_FadeOutSong()
 {
  // Both start at 1.0, full volume, so a fade always begins from full even if the song is already
  // quieter.
  fadeStartVolume = 1.0f;
  fadeVolume = 1.0f;
  handler.post(new VolumeFadeRunnable(this));
 }

 public void JavaCallback_SetFixedSizeScale(float scale)
 {
  handler.post(new SetFixedSizeRunnable(this, scale));
 }

 /** Starts a web request on its own thread; a null postBody is a GET. */
 public void JavaCallback_HttpRequest(int requestId, String url, String postBody)
 {
  // Each request gets its own thread so the call returns at once; the fields are set before
  // start(), which makes them visible to the new thread.
  HttpRequestThread requestThread = new HttpRequestThread(this);
  requestThread.requestId = requestId;
  requestThread.url = url;
  requestThread.postBody = postBody;
  requestThread.start();
 }

 public void JavaCallback_ShowInitFailed()
 {
  handler.post(new InitFailedDialogRunnable(this, this));
 }

 /** Stops the video and removes its surface. */
 public void cleanupVideo()
 {
  handler.post(new StopVideoRunnable(this));
 }

 /** The video ended. */
 public void onCompletion(MediaPlayer player)
 {
  // Stopping goes through the same posted runnable as JavaCallback_StopVideo.
  cleanupVideo();
 }

 @Override
 public void onLowMemory()
 {
  super.onLowMemory();
  // The dialog is posted rather than shown here, as it touches views.
  handler.post(new MemNotEnoughDialogRunnable(this, this));
 }

 /** Frees the players and ends the activity. */
 public void handleLowMemory()
 {
  // Each player is released and nulled so later null checks skip it; finish() comes last.
  if (videoPlayer != null)
  {
   videoPlayer.release();
   videoPlayer = null;
  }
  if (musicPlayer != null)
  {
   musicPlayer.release();
   musicPlayer = null;
  }
  finish();
 }
}
