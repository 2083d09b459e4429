/*
 * Completes locally without a network call. doExecute feeds a fixed JSON object with keyStatus set
 * to -1 straight into onResult, and parseResponse accepts anything, so the listener's outcome
 * depends only on how the base classes treat that status.
 */
package net.ixvatro.sqmk.android.lib.request2;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;

import net.ixvatro.sqmk.android.lib.constants.ParamKeys;

import org.json.JSONObject;

public final class EndRequest extends BaseRequest {

	public EndRequest(final RequestListener listener)
	{
		super(listener);
		execute();
	}

	@Override
	protected final RequestType getRequestType()
	{
		return RequestType.APP_END;
	}

	@Override
	protected final boolean parseResponse(final JSONObject json)
	{
		return true;
	}

	@Override
	protected final void doExecute()
	{
		ByteArrayInputStream in = null;
		byte data[] = null;
		try {
			String s = "{" + ParamKeys.keyStatus + ":-1}";
			data = s.getBytes("ISO-8859-1");
			in = new ByteArrayInputStream(data);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		onResult(in, null);
	}

}
