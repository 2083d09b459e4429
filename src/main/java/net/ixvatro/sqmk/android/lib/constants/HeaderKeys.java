/*
 * Holds API id constants and a settable default key, and offers two helpers: an HMAC-SHA256 over
 * UTF-8 text and a URL builder. buildUrl reads its host from ApiRequest.getManager() on every
 * call, so the URL follows whatever that manager currently reports.
 */
package net.ixvatro.sqmk.android.lib.constants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import net.ixvatro.sqmk.android.lib.request.ApiRequest;

public
final class HeaderKeys {
	/** Name of the session header. */
	public static final String keySessionId = ParamKeys.keySessionId;

	/** API ids. */
	public static final String checkRequestKey = "appchk";
	public static final String dateRequestKey = "getdate";

	/**
	 * Starts as null until setKey assigns it; any value, null included, is stored as given.
	 */
	public static String defaultKey = null;

	public static void setKey(String key)
	{
		defaultKey = key;
	}

	/**
	 * HmacSHA256 of the text; throws on a null text or an empty key.
	 */
	public static byte[] encrypt(String text, String key) throws Exception
	{
		if (text == null || key == null || key.length() == 0)
			throw new IllegalArgumentException();
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256"));
		return mac.doFinal(text.getBytes("UTF-8"));
	}

	/**
	 * scheme://apiBase/params joined by "/", plus the URL-encoded entities as a query when not null.
	 */
	public static String buildUrl(String scheme, List params, Map<String, String> entities)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(scheme).append("://").append(ApiRequest.getManager().getApiBase());
		// params must not be null. Elements are appended through String.valueOf without encoding,
		// so ["v1", 5] adds "/v1/5" and a null element adds "/null".
		for (int i = 0; i < params.size(); i++)
			sb.append("/").append(params.get(i));
		if (entities != null) {
			String sep = "?";
			Iterator<Map.Entry<String, String>> it = entities.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, String> en = it.next();
				// The first entry gets "?" and later ones "&", in the map's iteration order; {a=1,
				// b=x y} yields "?a=1&b=x+y". An empty map adds nothing, and a null value becomes
				// the text "null".
				try {
					sb.append(sep).append(URLEncoder.encode(en.getKey(), "UTF-8"))
					.append("=").append(URLEncoder.encode(String.valueOf(en.getValue()), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					// Every Java platform must support UTF-8, so this branch is not expected to
					// run.
					throw new RuntimeException(e);
				}
				sep = "&";
			}
		}
		return sb.toString();
	}
}
