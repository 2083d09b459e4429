package net.ixvatro.sqmk.android.lib.network.http;

import java.io.InputStream;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 *
 * Stores the stream from HTTP connection and its client to
 *  release connection.
 *
 */
final class HttpResult {

	private DefaultHttpClient client;

	private InputStream stream;

	/**
	 * Keeps the client so its connection manager can be shut down after the stream has been read;
	 * shutting it down first closes the stream.
	 */
	public HttpResult(DefaultHttpClient client,
			InputStream stream) {
		this.client = client;
		this.stream = stream;
	}

	/**
	 * Get connection's client.
	 *
	 * @return {@link DefaultHttpClient}
	 */
	public final DefaultHttpClient getClient() {
		return client;
	}

	/**
	 * Get connection's response.
	 *
	 * @return {@link InputStream}
	 */
	public final InputStream getStream() {
		return stream;
	}
}
