/*
 * Keeps every link click inside the WebView, and reports each finished page load to the engine
 * through NativeCallback_OnStartWebLoadWithRequest.
 */
package com.beldaRa.UE3;

import android.webkit.WebView;
import android.webkit.WebViewClient;

//-------------------------------------------------------------------------------------------
// WebWindowClient
//
//-------------------------------------------------------------------------------------------
final class WebWindowClient extends WebViewClient
{
  /**
   * Gives access to the app for the native callback.
   */
  final StartWebWindowRunnable owner;

  WebWindowClient(StartWebWindowRunnable inOwner)
  {
   super();
   owner = inOwner;
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    //Force links to be opened inside WebView (and not in Default Browser)
    view.loadUrl(url);
    DebugLog.log("WebWindowView:shouldOverrideUrlLoading  Url="+url);
    // Returning true tells the WebView the load was handled here, so no browser is opened.
    return true;
  }

  @Override
  public final void onPageFinished(WebView view, String url)
  {
   super.onPageFinished(view, url);
   DebugLog.log("WebWindowView:onPageFinished  Url="+url);
   // Called for every finished page, including the pages reached by links.
   owner.app.NativeCallback_OnStartWebLoadWithRequest(url);
  }
}
