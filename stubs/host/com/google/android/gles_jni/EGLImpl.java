// Stands in for the device's EGL class that EGLContext.getEGL() makes (its natives are absent, and
// Robolectric loads it outside the sandbox): every call succeeds, or fails while com.beldaRa.UE3.ShadowEGLImpl.fail is set.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class EGLImpl implements EGL10
{
 /** The test's flag, read from the test's sandbox. */
 private static boolean fail()
 {
  try
  {
   return Class.forName("com.beldaRa.UE3.ShadowEGLImpl", true, Thread.currentThread().getContextClassLoader()).getField("fail").getBoolean(null);
  }
  catch (ReflectiveOperationException e)
  {
   return false;
  }
 }

 public EGLDisplay eglGetDisplay(Object display) { return fail() ? EGL_NO_DISPLAY : new EGLDisplayImpl(1); }

 public boolean eglInitialize(EGLDisplay display, int[] version)
 {
  version[0] = 1;
  version[1] = 4;
  return !fail();
 }

 public boolean eglChooseConfig(EGLDisplay display, int[] attribs, EGLConfig[] configs, int size, int[] numConfig)
 {
  // Attributes and size are ignored and exactly one config is offered whatever is asked, whereas
  // real EGL returns only the configs that match attribs.
  numConfig[0] = fail() ? 0 : 1;
  if (numConfig[0] == 1)
   configs[0] = new EGLConfigImpl(1);
  return numConfig[0] == 1;
 }

 public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int size, int[] numConfig) { return eglChooseConfig(display, null, configs, size, numConfig); }
 public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share, int[] attribs) { return fail() ? EGL_NO_CONTEXT : new EGLContextImpl(1); }
 public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window, int[] attribs) { return fail() ? EGL_NO_SURFACE : new EGLSurfaceImpl(1); }
 public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribs) { return eglCreateWindowSurface(display, config, null, attribs); }
 public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object pixmap, int[] attribs) { return eglCreateWindowSurface(display, config, pixmap, attribs); }
 public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) { return !fail(); }
 public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) { return !fail(); }
 public boolean eglDestroyContext(EGLDisplay display, EGLContext context) { return !fail(); }
 public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) { return !fail(); }
 public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object pixmap) { return !fail(); }
 public boolean eglTerminate(EGLDisplay display) { return !fail(); }
 /**
  * Reports success without writing value[0], so the caller reads whatever the array already held;
  * real EGL fills in the attribute.
  */
 public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) { return !fail(); }
 public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) { return !fail(); }
 public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) { return !fail(); }
 public String eglQueryString(EGLDisplay display, int name) { return ""; }
 /**
  * Reports no current context, display or surface even after eglMakeCurrent succeeds, unlike real
  * EGL.
  */
 public EGLContext eglGetCurrentContext() { return EGL_NO_CONTEXT; }
 public EGLDisplay eglGetCurrentDisplay() { return EGL_NO_DISPLAY; }
 public EGLSurface eglGetCurrentSurface(int readdraw) { return EGL_NO_SURFACE; }
 public int eglGetError() { return fail() ? EGL_NOT_INITIALIZED : EGL_SUCCESS; }
 public boolean eglReleaseThread() { return !fail(); }
 public boolean eglWaitGL() { return !fail(); }
 public boolean eglWaitNative(int engine, Object bindTarget) { return !fail(); }
}
