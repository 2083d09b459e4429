/*
 * Opens a WebView over the game in a rectangle given as fractions of the screen. Any earlier web
 * layout is removed and its WebView destroyed first. The new layout and view are stored on the
 * app, where HideWebPopupRunnable can hide them. Page loads are reported to the engine through
 * WebWindowClient.
 */
package com.beldaRa.UE3;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.LinearLayout;

//-------------------------------------------------------------------------------------------
// StartWebWindowRunnable
//
//-------------------------------------------------------------------------------------------
final class StartWebWindowRunnable implements Runnable
{
 final UE3JavaApp app;

 /**
  * Fractions of screenWidth and screenHeight, not pixels.
  */
 private final float startX;
 private final float startY;
 private final float width;
 private final float height;
 private final String url;

 private final UE3JavaApp context;

 StartWebWindowRunnable(UE3JavaApp inApp,UE3JavaApp inContext,String inUrl,float inStartX,float inStartY,float inWidth,float inHeight)
 {
  app = inApp;
  DebugLog.log("StartWebWindowRunnable:StartWebWindowRunnable"
                              +"    Url="+inUrl+"  StartX="+inStartX+"  StartY="+inStartY+"  Width="+inWidth+"  Height="+inHeight);
  context = inContext;
  url = inUrl;
  startX = inStartX;
  startY = inStartY;
  width = inWidth;
  height = inHeight;
 }

 /** Opens a web page on top of the Unreal Engine window. */
 public final void run()
 {
  int sX, sY, sW, sH;

  DebugLog.log("StartWebWindowRunnable:Run  Url="+url+"  StartX="+startX+"  StartY="+startY+"  Width="+width+"  Height="+height);

  // If a web window is already created - hide it, take it off the screen and release its page.
  if (app.webLayout != null)
  {
   // webLayout is then pointed at a new layout, so only one WebView stays live.
   DebugLog.log("StartWebWindowRunnable:Run  (HIDE WINDOW)");
   app.webLayout.setVisibility(View.INVISIBLE);
   if (app.webLayout.getParent() != null)
    ((ViewGroup)app.webLayout.getParent()).removeView(app.webLayout);
   // webView belongs to the old layout here, since both are replaced together below.
   app.webView.destroy();
  }

  // E.g. startX 0.1 and width 0.5 on an 800-px-wide screen give sX 80 and sW 400.
  sX = (int)(startX * app.screenWidth);
  sY = (int)(startY * app.screenHeight);
  sW = (int)(width * app.screenWidth);
  sH = (int)(height * app.screenHeight);
  DebugLog.log("StartWebWindowRunnable:Run  StartX="+sX+"  StartY="+sY+"  SizeX="+sW+"  SizeY="+sH);

  app.webLayout = new LinearLayout(context);
  app.webLayout.setOrientation(LinearLayout.VERTICAL);

  app.webView = new WebView(context);
  app.webView.loadUrl(url);
  app.webLayout.addView(app.webView, 0);
  // The padding moves the WebView to (sX, sY) inside a layout anchored at the top-left corner.
  app.webLayout.setPadding(sX, sY, 0, 0);
  // The layout must cover the offset as well as the page, so with the example above its width is
  // 80 + 400 = 480.
  app.addContentView(app.webLayout,new LayoutParams(sX + sW, sY + sH));
  app.webView.requestFocus();
  app.webLayout.requestFocus();

  // Set after loadUrl; until this line the WebView uses its default client.
  app.webView.setWebViewClient(new WebWindowClient(this));
 }

}
