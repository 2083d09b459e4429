// Stands in for the device's EGL (com.google.android.gles_jni.EGLImpl, whose natives Robolectric
// lacks): the stand-in EGLImpl (stubs/host/com/google/android/gles_jni) succeeds, or fails while fail is set.
package com.beldaRa.UE3;

public class ShadowEGLImpl
{
 /** Read by the stand-in EGLImpl on each call. */
 public static volatile boolean fail = false;
}
