/*
 * Creates the shared handler on the activity's main looper while running on the UI thread.
 */
package net.ixvatro.sqmk.android.lib.request;

import android.os.Handler;

final class InitHandlerTask implements Runnable {

  @Override
  public final void run() {
    ApiRequest.handler = new Handler(ApiRequest.activity.getMainLooper());
  }
}
