/*
 * Application subclass that runs library setup in its constructor and keeps state for the app's
 * lifetime. That state is a string-keyed map of shared objects plus an AuthManager reference.
 * Temporary files are deleted when the application terminates.
 */
package net.ixvatro.sqmk.android.lib;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

import net.ixvatro.sqmk.android.lib.manager.AuthManager;
import net.ixvatro.sqmk.android.lib.manager.TempFileCleaner;
import net.ixvatro.sqmk.android.lib.network.LibraryInit;

public class IXVATROApplication extends Application {
  
  public static final boolean DEBUG = false;
  private static final String ERROR_TAG = "net.ixvatro.lib.ERROR";

  public static final String LIB_PACK_NAME = "net.ixvatro.lib";

  private AuthManager mAuthManager;

  /**
   * A HashMap, so getObject returns null for an unknown key and addObject with an existing key
   * replaces the value.
   */
  private Map mPersistents;

  public IXVATROApplication() {
    LibraryInit.init("net.ixvatro.lib");
    mPersistents = new HashMap();
  }

  /**
   * The body is empty, so exceptions passed here from elsewhere are dropped.
   */
  public static void printStackTrace(Object sender, Exception e) {
  }

  public void addObject(String key, Object obj) {
    this.mPersistents.put(key, obj);
  }

  public AuthManager getAuthManager() {
    return this.mAuthManager;
  }

  public Object getObject(String key) {
    return this.mPersistents.get(key);
  }

  @Override
  public void onTerminate() {
    TempFileCleaner.deleteFiles();
  }

  public void removeObject(String key) {
    this.mPersistents.remove(key);
  }

  public void setAuthManager(AuthManager manager) {
    this.mAuthManager = manager;
  }
}
