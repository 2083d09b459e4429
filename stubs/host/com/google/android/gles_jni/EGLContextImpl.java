// Stands in for the device's EGL context class, which EGL10 makes for EGL_NO_CONTEXT: the real one
// makes a GLImpl, whose natives are absent here; this one has no GL.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext
{
 long mEGLContext;

 public EGLContextImpl(long ctx)
 {
  mEGLContext = ctx;
 }

 public GL getGL()
 {
  return null;
 }
}
