package net.ixvatro.sqmk.android.lib.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import net.ixvatro.sqmk.android.lib.IXVATROApplication;
import net.ixvatro.sqmk.android.lib.request.ApiRequest;
import net.ixvatro.sqmk.android.lib.request2.BaseRequest;
import net.ixvatro.sqmk.android.lib.request2.BrkSessionRequest;
import net.ixvatro.sqmk.android.lib.request2.CheckRequest;
import net.ixvatro.sqmk.android.lib.request2.DateRequest;
import net.ixvatro.sqmk.android.lib.request2.RequestListener;
import net.ixvatro.sqmk.android.lib.request2.RequestType;

/**
 *
 * Authorization flow manager
 *
 */
public class AuthManager implements RequestListener {

	/**
	 * Invoked at the beginning or the end of Auth processes
	 */
	AuthListener listener;

	/**
	 * Request started in the START state
	 */
	BrkSessionRequest onlineAction;

	/**
	 * Request started in the APP_BRK_SESSION state
	 */
	DateRequest breakAction;

	/**
	 * Request started in the GET_DATE state
	 */
	CheckRequest dateAction;

	private ApiLoopThread loopThread;

	private Activity activity;

	private SdkConfig config;

	/**
	 * Shared by all instances. The constructor resets it, startLoop sets it from the stored check
	 * value, and ApiLoopThread.start reads it to pick the first state.
	 */
	static boolean sessionActive = false;

	/**
	 * Constructor
	 *
	 * @param context {@link Activity}
	 * @param config {@link SdkConfig}
	 */
	public AuthManager(Activity context, SdkConfig config) {
		this.activity = context;
		this.config = config;
		sessionActive = false;
		Application a = activity.getApplication();
		if (a instanceof IXVATROApplication) {
			((IXVATROApplication) a).setAuthManager(this);
		}
		String sessionId = null;
		Intent initialIntent = context.getIntent();
		if ("android.intent.action.VIEW".equals(
				initialIntent.getAction())) {
			final String[] c = initialIntent.getData().toString()
					.split("/");
			if (c.length > 1) {
				sessionId = c[c.length - 1];
			}
		}
		ApiRequest.init(activity, config, sessionId);
	}

	/**
	 * Stop Auth request flow.
	 */
	public final void stopLoop() {
		// Without a started loop nothing happens and onEnd is not called.
		if (loopThread != null) {
			loopThread.stopLoop();
			if (listener != null) {
				listener.onEnd();
			}
		}
	}

	/**
	 * Send a {@link Runnable} to the main thread.
	 *
	 * @param action {@link Runnable}
	 */
	public final void runOnUi(Runnable action) {
		// Uses ApiRequest's handler when there is one, otherwise the activity's UI thread.
		Handler h = ApiRequest.getHandler();
		if (h == null) {
			activity.runOnUiThread(action);
		} else {
			h.post(action);
		}
	}

	/**
	 * Start Auth request thread
	 *
	 * @param listener {@link AuthListener}
	 */
	public final void startLoop(AuthListener listener) {
		// Does nothing if config is not initialized: the listener is not stored and no callback
		// fires. Each call creates a new thread without stopping the previous one.
		if (config.isInitialized()) {
			sessionActive = CheckRequest.isSignatureValid(
					CheckRequest.readStoredSignature());
			loopThread = new ApiLoopThread(this, this);
			this.listener = listener;
			loopThread.start();
		}
	}

	@Override
	public final void onComplete(boolean refresh) {
		// In APP_BRK_SESSION the flow always continues, whatever refresh says.
		refresh = (BaseRequest.getState() ==
				RequestType.APP_BRK_SESSION ? true : refresh);
		if (refresh) {
			// loopThread is set only by startLoop, which must have run first.
			loopThread.requestSync();
		} else {
			if (listener != null) {
				listener.onEnd();
			}
			loopThread.stopLoop();
		}
	}

	/**
	 * Get {@link Activity}.
	 *
	 * @return {@link Activity}
	 */
	public final Context getContext() {
		return activity;
	}

	/**
	 * Check SdkConfig initialized value.
	 *
	 * @return Whether the config is initialized.
	 */
	public final boolean isConfigured() {
		return config.isInitialized();
	}
}
