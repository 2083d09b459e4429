/*
 * Performs GET requests with the Apache HTTP client and keeps their cookies in the Android WebView
 * cookie store. startRequest fills a RequestThread, which calls executeRequest off the caller's
 * thread. executeRequest builds a fresh client for each call, adds the locale, the user agent and
 * the caller's headers, and saves Set-Cookie headers when asked. It returns the client together
 * with the body stream so that the caller can release the connection.
 */
package net.ixvatro.sqmk.android.lib.network.http;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.security.KeyStore;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import net.ixvatro.sqmk.android.lib.network.LibraryInit;

/**
 *
 * HTTP utils class
 *
 */
public final class HttpHelper {

	static String userAgent = null;

	/**
	 * Execute HTTP request
	 *
	 * @param url URL
	 * @param header Request header
	 * @param other Request parameters
	 * @param cookie Use cookie
	 * @param context Application context
	 * @return {@link HttpResult}
	 * @throws Exception Error in connection
	 */
	static HttpResult executeRequest(String url,
			Map header,
			Map other,
			boolean cookie,
			Context context)
			throws Exception {

		// Create SSL Factory
		KeyStore trustStore = KeyStore.getInstance(
				KeyStore.getDefaultType());
		// Loading with a null stream and a null password initialises an empty key store, and
		// KeyStore requires this before the store can be used.
		trustStore.load(null, null);
		SSLSocketFactory sf = new SystemTrustSocketFactory(trustStore);
		sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		Scheme httpsScheme = new Scheme("https", sf, 443);

		// Create HttpClient
		DefaultHttpClient client = new DefaultHttpClient();
		client.getConnectionManager().getSchemeRegistry()
				.register(httpsScheme);
		HttpParams params = client.getParams();
		// Both the connect timeout and the socket read timeout are 30000 ms, so a stalled server
		// fails the call after 30 s without data on any single read.
		HttpConnectionParams.setConnectionTimeout(params, 30000);
		HttpConnectionParams.setSoTimeout(params, 30000);
		params.setParameter(ClientPNames.COOKIE_POLICY,
				CookiePolicy.BROWSER_COMPATIBILITY);

		Iterator it;

		// Entries in other become client parameters keyed by name, and because they are applied
		// after the timeouts and cookie policy, they can override them.
		if (other != null) {
			it = other.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry en = (Map.Entry) it.next();
				params.setParameter((String) en.getKey(),
						en.getValue());
			}
		}

		HttpContext httpContext = new BasicHttpContext();
		httpContext.setAttribute(CoreProtocolPNames.PROTOCOL_VERSION,
				HttpVersion.HTTP_1_1);
		httpContext.setAttribute("http.protocol.expect-continue", false);
		httpContext.setAttribute(CoreProtocolPNames.HTTP_CONTENT_CHARSET,
				"UTF-8");

		HttpGet httpGet = new HttpGet(url);
		httpGet.addHeader("Accept-Language",
				Locale.getDefault().toString());
		if (userAgent != null) {
			httpGet.addHeader("User-Agent", userAgent);
		}

		// Add headers
		if (header != null) {
			// Each header value must be a List of Strings, and every element is added as a
			// separate header with the same name; for example, Accept mapped to [a, b] sends two
			// Accept headers.
			it = header.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry en = (Map.Entry) it.next();
				List list = (List) en.getValue();
				for (int i=0; i<list.size(); i++) {
					httpGet.addHeader((String) en.getKey(),
							(String) list.get(i));
				}
			}
		}

		// Execute request
		HttpResponse response = client.execute(httpGet, httpContext);

		// Log response headers and save cookies
		if (cookie) {
			Header[] ha = response.getAllHeaders();
			LibraryInit.log(new String[] { "NetUtils.getInnerHttp" +
					" HEADER LIST BEGIN ===============================" });
			for (int i=0; i<ha.length; i++) {
				// Cookie values are session credentials and are not logged
				String value = "SET-COOKIE".equalsIgnoreCase(ha[i].getName())
						? "***" : ha[i].getValue();
				LibraryInit.log(new String[] { "NetUtils.getInnerHttp " +
						ha[i].getName() + " = " +
						value });
			}
			LibraryInit.log(new String[] { "NetUtils.getInnerHttp" +
					" HEADER LIST END ===============================" });
			// Every Set-Cookie value is stored against the request URL, then expired entries are
			// dropped and the store is synced so that WebViews see the result.
			Header[] cookies = response.getHeaders("SET-COOKIE");
			CookieManager manager = HttpHelper.prepareCookieManager(context);
			int i;
			for (i=0; i<cookies.length; i++){
				manager.setCookie(url, cookies[i].getValue());
			}
			manager.removeExpiredCookie();
			CookieSyncManager.getInstance().sync();
		}
		// The client is not shut down here; HttpResult carries it so that the reader can shut it
		// down after consuming the stream.
		HttpResult result = new HttpResult(client, response.getEntity()
				.getContent());
		return result;
	}

	/**
	 * Remove cookies set
	 *
	 * @param context Application context
	 */
	public static final void clearCookies(Context context) {
		HttpHelper.prepareCookieManager(context)
				.removeAllCookie();
		CookieSyncManager.getInstance().sync();
	}

	/**
	 * Set user-agent
	 *
	 * @param value User-agent
	 */
	public static void setUserAgent(String value) {
		// This is stored in a static field that every later executeRequest reads, and a null value
		// leaves the User-Agent header off.
		userAgent = value;
	}

	/**
	 * Start HTTP request, this started thread will be responsible for
	 *  the result of the request.
	 *
	 * @param url URL
	 * @param header Header key-values
	 * @param callback {@link HttpCallback}
	 * @param context Application context
	 */
	public final static void startRequest(final String url,
			final Map header,
			final HttpCallback callback,
			final Context context) {
		// Only url, headers and callback are supplied; params stays null, so no extra client
		// parameters are applied.
		RequestThread t = new RequestThread(context);
		t.url = url;
		t.headers = header;
		t.params = null;
		t.callback = callback;
		t.start();
	}

	static CookieManager prepareCookieManager(Context context) {
		try {
			// getInstance throws when no CookieSyncManager exists yet, so the catch creates one
			// from the application context and syncs again, which lets the first use succeed.
			CookieSyncManager.getInstance().sync();
		} catch (Exception e) {
			CookieSyncManager.createInstance(context.getApplicationContext());
			CookieSyncManager.getInstance().sync();
		}
		CookieManager.getInstance().acceptCookie();
		CookieManager.getInstance().removeExpiredCookie();
		return CookieManager.getInstance();
	}
}
