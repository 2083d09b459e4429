/*
 * Runs on the UI thread and moves the auth flow forward by one step. From the current shared
 * request state it either creates the next request or ends the loop, and it records each new
 * request on both AuthManager and ApiLoopThread so that requestSync can check it. In START with no
 * usable network it sends an EndRequest and stops, while APP_CHK and APP_END stop the loop and
 * call the listener's onStart.
 */
package net.ixvatro.sqmk.android.lib.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import net.ixvatro.sqmk.android.lib.IXVATROApplication;
import net.ixvatro.sqmk.android.lib.request.RequestException;
import net.ixvatro.sqmk.android.lib.request2.BaseRequest;
import net.ixvatro.sqmk.android.lib.request2.BrkSessionRequest;
import net.ixvatro.sqmk.android.lib.request2.CheckRequest;
import net.ixvatro.sqmk.android.lib.request2.DateRequest;
import net.ixvatro.sqmk.android.lib.request2.EndRequest;
import net.ixvatro.sqmk.android.lib.request2.RequestType;

/**
 *
 * Starts the request that belongs to the current request state
 *
 */
final class SessionStateTask implements Runnable {

	final ApiLoopThread apiLoop;

	SessionStateTask(ApiLoopThread apiLoop) {
		this.apiLoop = apiLoop;
	}

	@Override
	public final void run() {
		try {
			RequestType state = BaseRequest.getState();
			switch (state) {
				case START:
					final ConnectivityManager cm =
						(ConnectivityManager) apiLoop.manager.getContext()
								.getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo info = cm.getActiveNetworkInfo();
					// A null NetworkInfo means no default network is active, so it is handled the
					// same way as an unavailable network.
					if (info == null || !info.isAvailable()) {
						new EndRequest(apiLoop.authManager);
						apiLoop.stopLoop();
					} else {
						apiLoop.manager.onlineAction = new BrkSessionRequest(
								apiLoop.authManager);
						// Tracking the same object as manager.onlineAction makes requestSync set
						// pending without waiting for isFinished.
						apiLoop.onlineAction = apiLoop.manager
								.onlineAction;
					}
					break;
				case APP_BRK_SESSION:
					apiLoop.manager.breakAction =
							new DateRequest(apiLoop.authManager);
					apiLoop.onlineAction =
							apiLoop.manager.breakAction;
					break;
				case GET_DATE:
					apiLoop.manager.dateAction =
							new CheckRequest(apiLoop.authManager);
					apiLoop.onlineAction =
							apiLoop.manager.dateAction;
					break;
				case APP_CHK:
				case APP_END:
					apiLoop.stopLoop();
					apiLoop.manager.listener.onStart();
					break;
				default:
					break;
			}
		} catch (RequestException ae) {
			IXVATROApplication.printStackTrace(this, ae);
			// A request that cannot be made ends the flow through the listener's onEnd.
			apiLoop.manager.stopLoop();
		}
	}
}
