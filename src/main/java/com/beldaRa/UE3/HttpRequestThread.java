package com.beldaRa.UE3;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

// ----------------------------------------------------------------------------
// HttpRequestThread: Runs web requests on an internal thread.
//-------------------------------------------------------------------------------------------
final class HttpRequestThread extends Thread
{
 final UE3JavaApp app;

 public int requestId;
 public String url;
 public String postBody = null;

 HttpRequestThread(UE3JavaApp inApp)
 {
  super();
 	app = inApp;
 }

 /**
  * Handles one request per thread. requestId and url must be set before start(). A null postBody
  * sends a GET, otherwise a form-encoded POST.
  */
 @Override
 public final void run()
 {
  HttpUriRequest request;
  HttpResponse response;
  DefaultHttpClient client = new DefaultHttpClient();
  // Redirects are not followed, so a 3xx response reaches the engine itself, with its Location
  // header in redirectURL.
  client.setRedirectHandler(new NoRedirectHandler(this));

  try
  {
   if (postBody == null)
   {
    request = new HttpGet(url);
   }
   else
   {
    request = new HttpPost(url);
    request.setHeader("Content-Type","application/x-www-form-urlencoded");
    ((HttpPost)request).setEntity(new StringEntity(postBody));
   }

   response = client.execute(request);
   int responseCode = response.getStatusLine().getStatusCode();

   // Stays empty when the response has no Location header.
   String redirectURL = "";
   if (response.getFirstHeader("Location") != null)
    redirectURL = response.getFirstHeader("Location").getValue();

   // Only status 200 sends the raw body bytes. Every other status sends the body decoded as UTF-8
   // text.
   if (responseCode == HttpURLConnection.HTTP_OK)
   {
    // read response body as byte array
    byte[] responseBytes = EntityUtils.toByteArray(response.getEntity());

    // Notify the UE3 engine
    app.NativeCallback_onHttpResponseByte(requestId, responseCode, responseBytes, responseBytes.length, redirectURL);
   }
   else
   {
    // Extract a string from the response.
    String responseStr = EntityUtils.toString(response.getEntity(), "UTF-8");

    // Notify the UE3 engine
    app.NativeCallback_onHttpResponse(requestId, responseCode, responseStr, redirectURL);
   }
  }

  catch (ClientProtocolException e)
  {
   // A protocol error is reported like a network failure: status -1 with the exception text.
   app.NativeCallback_onHttpResponse(requestId,-1, e.toString(),"");
  }
  catch (IOException e)
  {
   // Network failures report status -1, with the exception text as the body.
   app.NativeCallback_onHttpResponse(requestId,-1, e.toString(),"");
  }
  finally
  {
   // Runs on every path, so the client's connections are always released.
   client.getConnectionManager().shutdown();
  }
 }
}
