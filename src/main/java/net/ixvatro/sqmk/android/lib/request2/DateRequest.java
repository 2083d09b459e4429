/*
 * Fetches a value from the server with no extra parameters and stores the string found under
 * keyDateRequest through setClientInfo. A response that did not succeed is switched to success, so
 * the listener still receives true and nothing is stored.
 */
package net.ixvatro.sqmk.android.lib.request2;

import net.ixvatro.sqmk.android.lib.constants.HeaderKeys;
import net.ixvatro.sqmk.android.lib.constants.ParamKeys;

import org.json.JSONObject;

public final class DateRequest extends BaseRequest {

	public DateRequest(RequestListener listener)
	{
		super(listener);
		execute();
	}

	@Override
	protected final RequestType getRequestType()
	{
		return RequestType.GET_DATE;
	}

	@Override
	protected final boolean parseResponse(final JSONObject json)
	{
		boolean bRet = true;
		do {
			if (!isSucceeded()) {
				setSuccess();
				break;
			}

			String s = getJsonString(json, ParamKeys.keyDateRequest);
			setClientInfo(s);
		} while (false);

		return bRet;
	}

	@Override
	protected final void doExecute()
	{
		sendRequest(HeaderKeys.buildUrl("http", createParamList(HeaderKeys.dateRequestKey), null));
	}

}
