/*
 * Robolectric tests that drive UE3JavaApp's Java callbacks and its surface, dialog, keyboard, web,
 * media and HTTP paths. They check the effects through the calls list that ShadowUE3JavaApp
 * records. setUp builds the activity with external storage mounted, creates the game view and
 * drains the main looper, then clears recorded calls and the EGL failure flag. Most steps post
 * work to the main looper, so tests call idle after each action before asserting. The HTTP helper
 * instead polls with sleeps until enough calls are recorded.
 */
package com.beldaRa.UE3;

import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class UE3JavaAppTest {
  /**
   * The same static list the shadow records into, so it outlives each test. Exact-match assertions
   * rely on setUp's reset leaving it empty.
   */
  final List<String> calls = ShadowUE3JavaApp.calls;
  UE3JavaApp app;

  @Before
  public void setUp() {
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    app = Robolectric.buildActivity(UE3JavaApp.class).setup().get();
    app.createGameView();
    idle();
    // Runs after idle so calls posted during startup are recorded first and then discarded, not
    // leaked into the test's assertions.
    ShadowUE3JavaApp.reset();
    // Reset every time so a test that sets fail to true affects only itself.
    ShadowEGLImpl.fail = false;
  }

  /**
   * Runs every task currently queued on the main looper, where the app's posted UI work executes.
   */
  static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

  /**
   * which is one of DialogInterface's BUTTON_ constants. Clicks that button on the newest alert
   * dialog, then drains what the click posted.
   */
  static void click(int which) {
    ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
    idle();
  }

  /**
   * Calls surfaceCreated on every callback registered with the view's fake holder, as the platform
   * does when a surface appears, then drains the looper.
   */
  static void create(SurfaceView view) {
    FakeSurfaceHolder h = shadowOf(view).getFakeSurfaceHolder();
    for (SurfaceHolder.Callback c : h.getCallbacks()) c.surfaceCreated(h);
    idle();
  }

  @Test
  public void gameSurfaceStartsGameAndReportsInterruption() {
    ViewGroup content = (ViewGroup) app.gameSurfaceView.getParent();
    // Before the surface exists, the game view's parent holds three children; after creation only
    // the game view is expected to remain.
    assertEquals(3, content.getChildCount());
    create(app.gameSurfaceView);
    // The first creation must report exactly these three calls, in this order.
    assertEquals(Arrays.asList("Startup", "InitEGLCallback", "KeyboardChanged"), calls);
    assertEquals(1, content.getChildCount());
    FakeSurfaceHolder h = shadowOf(app.gameSurfaceView).getFakeSurfaceHolder();
    // The arguments are format, width 720 and height 1280; the expected text lists 1280 before
    // 720, the reverse of the order passed.
    h.emitSurfaceChanged(0, 720, 1280);
    assertEquals("PostInitUpdate 1280 720", calls.get(3));
    // Destroying the surface must mark the app interrupted. A second creation must then report
    // InteruptionChanged false where the first reported InitEGLCallback.
    for (SurfaceHolder.Callback c : h.getCallbacks()) c.surfaceDestroyed(h);
    assertTrue(app.interrupted);
    calls.clear();
    create(app.gameSurfaceView);
    assertEquals(Arrays.asList("Startup", "InteruptionChanged false", "KeyboardChanged"), calls);
  }

  @Test
  public void eglFailureShowsDialogThatEndsActivity() {
    // With the EGL shadow set to fail, creation is expected to add an overlay and a dialog whose
    // positive button finishes the activity.
    ShadowEGLImpl.fail = true;
    create(app.gameSurfaceView);
    assertNotNull(app.firstOverlayView);
    click(BUTTON_POSITIVE);
    assertTrue(app.isFinishing());
  }

  @Test
  public void alertDialogReportsButtonIndex() {
    app.JavaCallback_ShowAlertDialog("T", "M", "a", "b", "c");
    idle();
    // All three clicks go to the same dialog. The expected list maps positive to index 0, negative
    // to 1 and neutral to 2.
    click(BUTTON_POSITIVE);
    click(BUTTON_NEGATIVE);
    click(BUTTON_NEUTRAL);
    assertEquals(Arrays.asList("onAlertDialogComplete 0", "onAlertDialogComplete 1", "onAlertDialogComplete 2"), calls);
    // Empty labels for the second and third buttons must leave those buttons GONE.
    app.JavaCallback_ShowAlertDialog("T", "M", "a", "", "");
    idle();
    AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(View.GONE, d.getButton(BUTTON_NEGATIVE).getVisibility());
    assertEquals(View.GONE, d.getButton(BUTTON_NEUTRAL).getVisibility());
  }

  /**
   * Opens the keyboard, fills its edit text and returns button i from the layout's second child;
   * index 0 is expected to be OK and 1 Cancel.
   */
  Button keyboardButton(int i, String text) {
    app.JavaCallback_ShowKeyBoard(300, 100, 50, 600);
    idle();
    app.keyboardEditText.setText(text);
    return (Button) ((ViewGroup) app.keyboardLayout.getChildAt(1)).getChildAt(i);
  }

  @Test
  public void keyboardOkSendsTrimmedTextCancelSendsNothing() {
    Button ok = keyboardButton(0, "  hello ");
    // The reference is kept because keyboardButton runs the show callback again and the test
    // re-reads keyboardLayout afterwards; the detach checks use the captured layout.
    LinearLayout layout = app.keyboardLayout;
    assertTrue(app.keyboardShown);
    assertEquals("OK", ok.getText().toString());
    ok.performClick();
    idle();
    assertNull(layout.getParent());
    Button cancel = keyboardButton(1, "x");
    layout = app.keyboardLayout;
    assertEquals("Cancel", cancel.getText().toString());
    cancel.performClick();
    idle();
    assertNull(layout.getParent());
    assertFalse(app.keyboardShown);
    // Only OK reports text, trimmed from "  hello " to "hello"; Cancel hides the keyboard and adds
    // nothing to calls.
    assertEquals(Arrays.asList("KeyboardFinished hello"), calls);
  }

  @Test
  public void webWindowAndOpenUrl() {
    // With a 1000x500 screen and fractions 0.1, 0.2, 0.5, 0.5, the expected values fit padding =
    // fraction × side and size = padding + fraction × side. That gives 0.1×1000=100 left,
    // 0.2×500=100 top, 100+500=600 wide and 100+250=350 high.
    app.screenWidth = 1000;
    app.screenHeight = 500;
    app.JavaCallback_StartWebWindow("http://127.0.0.1/a", 0.1f, 0.2f, 0.5f, 0.5f);
    idle();
    LinearLayout first = app.webLayout;
    assertEquals(100, first.getPaddingLeft());
    assertEquals(100, first.getPaddingTop());
    assertEquals(600, first.getLayoutParams().width);
    assertEquals(350, first.getLayoutParams().height);
    assertEquals("http://127.0.0.1/a", shadowOf(app.webView).getLastLoadedUrl());
    // The page-finished callback is called directly; it is expected to report
    // OnStartWebLoadWithRequest with the URL.
    app.webView.getWebViewClient().onPageFinished(app.webView, "http://127.0.0.1/a");
    assertEquals(Arrays.asList("OnStartWebLoadWithRequest http://127.0.0.1/a"), calls);
    // Captured first because a second window must hide, detach and destroy the first layout and
    // its WebView.
    WebView firstView = app.webView;
    app.JavaCallback_StartWebWindow("http://127.0.0.1/b", 0, 0, 1, 1);
    idle();
    assertEquals(View.INVISIBLE, first.getVisibility());
    assertNull(first.getParent());
    assertTrue(shadowOf(firstView).wasDestroyCalled());
    // Hiding the popup makes the current layout INVISIBLE rather than removing it.
    app.JavaCallback_HideWebPopup();
    idle();
    assertEquals(View.INVISIBLE, app.webLayout.getVisibility());

    app.JavaCallback_OpenURL("http://127.0.0.1/c");
    idle();
    // OpenURL must start an ACTION_VIEW intent for the URL with FLAG_ACTIVITY_NEW_TASK set; the
    // bit test ignores any other flags.
    Intent i = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, i.getAction());
    assertEquals("http://127.0.0.1/c", i.getDataString());
    assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
  }

  @Test
  public void videoPlaysAndStopsBadPathCleansUp() throws Exception {
    // Registers 5000 ms of media with no preparation delay for this path. /missing.mp4 later has
    // no such entry.
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/v.mp4"), new MediaInfo(5000, 0));
    app.JavaCallback_StartVideo("/v.mp4");
    idle();
    SurfaceView video = app.videoSurfaceView;
    create(video);
    // Preparation runs on videoPrepareThread, so the test joins it before draining the looper and
    // checking playback.
    app.videoPrepareThread.join();
    idle();
    MediaPlayer player = app.videoPlayer;
    assertTrue(player.isPlaying());
    // Stopping must release the player to state END, clear the field and detach the video surface.
    app.JavaCallback_StopVideo();
    idle();
    assertNull(app.videoPlayer);
    assertNull(video.getParent());
    assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

    // For a path the shadow does not know, the video surface is expected to be dropped once its
    // surface is created.
    app.JavaCallback_StartVideo("/missing.mp4");
    idle();
    create(app.videoSurfaceView);
    assertNull(app.videoSurfaceView);
  }

  @Test
  public void songFadesOutAndStops() {
    // Registers 60 s of media; PlaySong is expected to start playback at once, with no idle in
    // between.
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/s.ogg"), new MediaInfo(60000, 0));
    app.JavaCallback_PlaySong("/s.ogg");
    MediaPlayer song = app.musicPlayer;
    assertTrue(song.isPlaying());
    app.JavaCallback_FadeOutSong();
    idle();
    // The first fade step is expected to leave the left volume at 0.9. Advancing the looper one
    // second must finish the fade and stop the player.
    assertEquals(0.9f, shadowOf(song).getLeftVolume(), 0.001f);
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(song).getState());
  }

  @Test
  public void renderScaleSetsScaledSizeAndViewAgain() {
    final int[] size = new int[2];
    // The holder records the setFixedSize arguments in size, so the test can read the values the
    // app computes.
    final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
      @Override public void setFixedSize(int w, int h) { size[0] = w; size[1] = h; }
    };
    app.gameSurfaceView = new SurfaceView(app) {
      @Override public SurfaceHolder getHolder() { return holder; }
    };
    app.setContentView(app.gameSurfaceView);
    idle();
    // Laid out at 1280x720, a scale of 0.5 is expected to request 640x360 and leave the view
    // attached.
    app.gameSurfaceView.layout(0, 0, 1280, 720);
    app.JavaCallback_SetFixedSizeScale(0.5f);
    idle();
    assertArrayEquals(new int[] {640, 360}, size);
    assertNotNull(app.gameSurfaceView.getParent());
  }

  @Test
  public void errorDialogsEndActivity() {
    // Each error path shows a dialog whose positive button must finish the activity that showed
    // it.
    app.JavaCallback_ShowInitFailed();
    idle();
    click(BUTTON_POSITIVE);
    assertTrue(app.isFinishing());

    // With storage removed, a fresh activity is expected to show its dialog during setup.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
    UE3JavaApp noCard = Robolectric.buildActivity(UE3JavaApp.class).setup().get();
    idle();
    click(BUTTON_POSITIVE);
    assertTrue(noCard.isFinishing());

    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    UE3JavaApp low = Robolectric.buildActivity(UE3JavaApp.class).setup().get();
    // A live player is set first so the test can see that the low-memory path clears musicPlayer
    // as well as finishing.
    low.musicPlayer = new MediaPlayer();
    low.onLowMemory();
    idle();
    click(BUTTON_POSITIVE);
    assertNull(low.musicPlayer);
    assertTrue(low.isFinishing());
  }

  /**
   * Starts the request, then polls up to 500 times at 10 ms, about 5 s, until at least id calls
   * are recorded. Ids 1, 2, 3… make each request wait for its own response. A timeout does not
   * fail here; the final assertions catch it.
   */
  void request(int id, String url, String body) throws Exception {
    app.JavaCallback_HttpRequest(id, url, body);
    for (int i = 0; i < 500 && calls.size() < id; i++) Thread.sleep(10);
  }

  @Test
  public void engineHttpRequests() throws Exception {
    // Port 0 lets the system choose a free port, which is read back to form base.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", ex -> {
      String path = ex.getRequestURI().getPath();
      byte[] body = ex.getRequestBody().readAllBytes();
      // /ok answers 200 and echoes the body, /moved answers 302 with Location /ok, and anything
      // else answers 404. Non-200 or empty bodies are replaced by the path, so a bodiless /ok
      // returns the 3 bytes "/ok".
      int code = path.equals("/ok") ? 200 : path.equals("/moved") ? 302 : 404;
      if (code == 302) ex.getResponseHeaders().add("Location", "/ok");
      if (code != 200 || body.length == 0) body = path.getBytes();
      ex.sendResponseHeaders(code, body.length);
      try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    });
    server.start();
    String base = "http://127.0.0.1:" + server.getAddress().getPort();
    request(1, base + "/ok", null);
    assertEquals("/ok", new String(ShadowUE3JavaApp.lastBytes));
    request(2, base + "/none", null);
    request(3, base + "/moved", null);
    // Carries the 7-byte body a=1&b=2, which /ok echoes back.
    request(4, base + "/ok", "a=1&b=2");
    assertEquals("a=1&b=2", new String(ShadowUE3JavaApp.lastBytes));
    // Stopping the server makes request 5 fail to connect, and "http:/no-host" has no host; both
    // are expected to report -1.
    server.stop(0);
    request(5, base + "/ok", null);
    request(6, "http:/no-host", null);
    // Byte responses are expected to carry their length (3 and 7), text responses their body. The
    // 302 must be reported as is, with its Location /ok, not followed.
    assertEquals(Arrays.asList("onHttpResponseByte 1 200 3 ", "onHttpResponse 2 404 /none ",
        "onHttpResponse 3 302 /moved /ok", "onHttpResponseByte 4 200 7 "), calls.subList(0, 4));
    assertTrue(calls.get(4).startsWith("onHttpResponse 5 -1 "));
    assertTrue(calls.get(5).startsWith("onHttpResponse 6 -1 "));
  }
}
