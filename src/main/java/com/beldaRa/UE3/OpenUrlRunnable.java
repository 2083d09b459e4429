/*
 * Passes a URL to whichever activity handles ACTION_VIEW for it, such as a browser.
 */
package com.beldaRa.UE3;

import android.content.Intent;
import android.net.Uri;

//-------------------------------------------------------------------------------------------
// OpenUrlRunnable
//
//-------------------------------------------------------------------------------------------
final class OpenUrlRunnable implements Runnable
{
 final UE3JavaApp app;
 final String url;

 OpenUrlRunnable(UE3JavaApp inApp,String inUrl)
 {
  app = inApp;
  url = inUrl;
 }

 /** Opens the URL in an external viewer activity. */
 public final void run()
 {
  // The string is parsed as given; a malformed URL is not rejected here.
  Uri uri = Uri.parse(url);
  Intent intent = new Intent(Intent.ACTION_VIEW, uri);
  // Launches the viewer in its own task rather than on top of the game's.
  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
  app.startActivity(intent);
 }
}
