/*
 * Redirect handler that never follows a redirect. HttpRequestThread therefore receives the 3xx
 * response and its Location header itself.
 */
package com.beldaRa.UE3;

import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.RedirectHandler;
import org.apache.http.protocol.HttpContext;

final class NoRedirectHandler implements RedirectHandler
{
 final HttpRequestThread requestThread;

 NoRedirectHandler(HttpRequestThread inRequestThread)
 {
  requestThread = inRequestThread;
 }

 public final boolean isRedirectRequested(HttpResponse response,HttpContext context)
 {
  // Always false, whatever the response.
  return false;
 }

 public final URI getLocationURI(HttpResponse response,HttpContext context)
 {
  // Not consulted while isRedirectRequested returns false.
  return null;
 }

}
