/*
 * Background thread that polls the shared request state every 100 ms. While a sync is pending and
 * the state differs from lastState, it posts a SessionStateTask to the UI thread through
 * AuthManager.runOnUi. start() seeds the state from the stored session before the thread runs,
 * requestSync() re-arms pending after a request completes, and stopLoop() clears running so the
 * loop exits at its next check.
 */
package net.ixvatro.sqmk.android.lib.manager;

import net.ixvatro.sqmk.android.lib.IXVATROApplication;
import net.ixvatro.sqmk.android.lib.request2.BaseRequest;
import net.ixvatro.sqmk.android.lib.request2.BrkSessionRequest;
import net.ixvatro.sqmk.android.lib.request2.RequestType;

/**
 *
 * Watch for request changes
 *
 */
final class ApiLoopThread extends Thread {

	/**
	 * For checking state changes
	 */
	private RequestType lastState;

	private boolean running;

	private boolean pending;

	final AuthManager manager;

	/**
	 * Receives request results and posts tasks to the UI thread
	 */
	AuthManager authManager;

	/**
	 * Request currently in progress
	 */
	BaseRequest onlineAction;

	public ApiLoopThread(final AuthManager manager, final AuthManager listener) {
		super("api_loop");
		this.manager = manager;
		this.authManager = listener;
	}

	/**
	 * Stop api loop.
	 */
	public final void stopLoop() {
		this.running = false;
	}

	public final void requestSync() {
		// Pending is re-armed whenever no request is tracked or the tracked one is the manager's
		// session request; for any other request it is re-armed only once that request reports
		// finished.
		if (onlineAction == null || onlineAction == manager.onlineAction) {
			pending = true;
		} else {
			pending = onlineAction.isFinished();
		}
	}

	@Override
	public final void run() {
		while (running) {
			if (BaseRequest.getState() != lastState && pending) {
				pending = false;
				authManager.runOnUi(new SessionStateTask(this));
			} else {
				try {
					Thread.sleep(100);
				} catch (InterruptedException ie) {
					IXVATROApplication.printStackTrace(this, ie);
				}
			}
		}
	}

	@Override
	public final void start() {
		running = true;
		pending = true;
		lastState = null;
		if (AuthManager.sessionActive) {
			BrkSessionRequest.readBrkSession();
			BaseRequest.setState(RequestType.APP_END);
		} else {
			BaseRequest.resetState2();
		}
		try {
			// A second start on the same thread throws IllegalThreadStateException, which is
			// swallowed, so the flags above are still reset.
			super.start();
		} catch (IllegalThreadStateException ite) {
			// Ignore error
		}
	}
}
