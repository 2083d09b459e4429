// Stands in for the UE3 engine (its native library): answers every native of UE3JavaApp
// and records each call in calls, so tests and the start can read what the engine received.
package com.beldaRa.UE3;

import android.view.Surface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowActivity;

@Implements(UE3JavaApp.class)
public class ShadowUE3JavaApp extends ShadowActivity
{
 public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
 /** The body of the last onHttpResponseByte. */
 public static volatile byte[] lastBytes;

 @Resetter
 public static void reset()
 {
  calls.clear();
  lastBytes = null;
 }

 @Implementation
 public void NativeCallback_Startup() { calls.add("Startup"); }

 /** The engine answers by setting up EGL through the app. */
 @Implementation
 public boolean NativeCallback_InitEGLCallback()
 {
  calls.add("InitEGLCallback");
  return ((UE3JavaApp)realActivity).JavaCallback_InitEGL();
 }

 @Implementation
 public boolean NativeCallback_InteruptionChanged(boolean interrupted)
 {
  calls.add("InteruptionChanged " + interrupted);
  return true;
 }

 @Implementation
 public void NativeCallback_KeyboardChanged() { calls.add("KeyboardChanged"); }

 @Implementation
 public void NativeCallback_PostInitUpdate(int width, int height, Surface surface) { calls.add("PostInitUpdate " + width + " " + height); }

 @Implementation
 public void NativeCallback_KeyboardFinished(String text) { calls.add("KeyboardFinished " + text); }

 @Implementation
 public void NativeCallback_onAlertDialogComplete(int buttonIndex) { calls.add("onAlertDialogComplete " + buttonIndex); }

 @Implementation
 public void NativeCallback_onHttpResponse(int requestId, int responseCode, String response, String redirectURL)
 {
  calls.add("onHttpResponse " + requestId + " " + responseCode + " " + response + " " + redirectURL);
 }

 @Implementation
 public void NativeCallback_onHttpResponseByte(int requestId, int responseCode, byte[] response, int length, String redirectURL)
 {
  lastBytes = response;
  calls.add("onHttpResponseByte " + requestId + " " + responseCode + " " + length + " " + redirectURL);
 }

 @Implementation
 public void NativeCallback_OnStartWebLoadWithRequest(String url) { calls.add("OnStartWebLoadWithRequest " + url); }
}
