/*
 * Worker thread that runs one HttpHelper.executeRequest call using its public fields. It hands the
 * stream or the wrapped error to the callback, then shuts down the client's connection manager.
 */
package net.ixvatro.sqmk.android.lib.network.http;

import android.content.Context;

import java.util.Map;

import net.ixvatro.sqmk.android.lib.IXVATROApplication;

/**
 *
 * Thread for HTTP request
 *
 */
final class RequestThread extends Thread {

	public String url;

	public Map headers;

	public Map params;

	public HttpCallback callback;

	private final boolean useCookies = true;

	private final Context context;

	RequestThread(Context context) {
		this.context = context;
	}

	@Override
	public final void run() {
		HttpResult r = null;
		try {
			HttpException hue = null;
			try {
				r = HttpHelper.executeRequest(url, headers, params,
					useCookies, context);
			} catch (Exception e) {
				hue = new HttpException();
				hue.initCause(e);
				IXVATROApplication.printStackTrace(this, e);
			}
			if (r == null) {
				callback.onResult(null, hue);
			} else {
				callback.onResult(r.getStream(), hue);
			}
		} finally {
			try {
				if (r != null) {
					// Shutdown runs only after onResult returns, so the callback must finish
					// reading the stream before it returns.
					r.getClient().getConnectionManager().shutdown();
				}
			} catch (Exception e) {
				IXVATROApplication.printStackTrace(this, e);
			}
		}
	}
}
