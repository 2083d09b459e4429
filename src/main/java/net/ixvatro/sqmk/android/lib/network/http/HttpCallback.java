/*
 * Receives a RequestThread result: a response stream or the failure.
 */
package net.ixvatro.sqmk.android.lib.network.http;

import java.io.InputStream;

public interface HttpCallback {

	void onResult(InputStream stream,
			HttpException hue);
}
