/*
 * Produces a session id without contacting the server. doExecute reads the id from another
 * package's shared preferences, wraps it in a JSON response built locally and passes that through
 * onResult, where parseResponse stores it with setSessionId. The constructor runs execute() at
 * once, so creating the object performs the whole exchange.
 */
package net.ixvatro.sqmk.android.lib.request2;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;

import net.ixvatro.sqmk.android.lib.IXVATROApplication;
import net.ixvatro.sqmk.android.lib.constants.ParamKeys;
import net.ixvatro.sqmk.android.lib.request.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class BrkSessionRequest extends BaseRequest {

	public BrkSessionRequest(final RequestListener listener)
	{
		super(listener);
		execute();
	}

	@Override
	protected final RequestType getRequestType()
	{
		return RequestType.APP_BRK_SESSION;
	}
	
	@Override
	protected final boolean onResult(final JSONObject result)
	{
		super.onResult(result);
		return true;
	}

	@Override
	protected final boolean parseResponse(final JSONObject json)
	{
		String s = null;
		if (json != null) {
			try {
				s = json.getString(ParamKeys.keyData);
				// A missing key throws JSONException and leaves s null. A value equal to
				// keySentinel is also turned into null.
				if (s != null && s.equals(ParamKeys.keySentinel))
					s = null;
			} catch (JSONException e) {
			}
		}
		
		setSessionId(s);
		return true;
	}

	@Override
	public final void doExecute()
	{
		readBrkSession();
		
		JSONObject json = null;
		json = new JSONObject();
		try {
			json.put(ParamKeys.keyStatus, "0");
			// JSONObject.put with a null value removes the key, so a failed read yields a response
			// without keyData.
			json.put(ParamKeys.keyData, getSessionId());
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		ByteArrayInputStream in = null;
		byte data[] = null;
		try {
			data = json.toString().getBytes("ISO-8859-1");
			in = new ByteArrayInputStream(data);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		onResult(in, null);
	}


	public static String readBrkSession()
	{
		String s = null;
		try {
			// 別アプリの設定からセッションを読み込む.
			Context c = ApiRequest.getActivity().createPackageContext("com.ixvatro.internal.sqmkbrkapp", Context.CONTEXT_RESTRICTED);
			SharedPreferences sp = c.getSharedPreferences("Settings", Context.MODE_PRIVATE);
			s = sp.getString("brksession", "00000000000000000000000000000000");
		}
		catch (Exception e) {
			// When the other package is absent or unreadable, the exception is logged and s stays
			// null, and that null is still passed to setSessionId.
			IXVATROApplication.printStackTrace(null, e);
		}
		
		ApiRequest.setSessionId(s);
		return s;
	}

}
