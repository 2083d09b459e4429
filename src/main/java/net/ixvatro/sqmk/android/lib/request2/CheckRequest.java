/*
 * Runs the app check. doExecute encrypts "deviceId;versionCode;" plus a date part and sends it
 * with device and app details, and parseResponse then validates the signature the server returns.
 * Validation decrypts that signature with the same CipherTool key pair and compares its first two
 * ';'-separated fields with the local device id and version code. A valid signature is committed
 * to the default shared preferences, where readStoredSignature later finds it. checkPrefix,
 * deviceId, appVersion2 and checkResult are static, so they are shared by every instance, and
 * initSignatureParts must run before doExecute builds the payload.
 */
package net.ixvatro.sqmk.android.lib.request2;

import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import net.ixvatro.sqmk.android.lib.IXVATROApplication;
import net.ixvatro.sqmk.android.lib.constants.HeaderKeys;
import net.ixvatro.sqmk.android.lib.constants.ParamKeys;
import net.ixvatro.sqmk.android.lib.cipher.CipherException;
import net.ixvatro.sqmk.android.lib.cipher.CipherTool;
import net.ixvatro.sqmk.android.lib.request.ApiRequest;

import org.json.JSONObject;

public final class CheckRequest extends BaseRequest {

	private static final String keySignatureDummy = jp.altevik.ndk.NdkCipher.decode("8AFECABE8DCC80CD8CCE80CF85D08C49780001C9EE503C7A00000026");
	private static final String cipherKey = jp.altevik.ndk.NdkCipher.decode("9F8BDE0888E088F1D9072911B921C9322944E953296289727983699579A379B099C0D9D0E9E029F02A00AF1F39C6A00072880C850000003E");
	private static final String dateFormatPattern = jp.altevik.ndk.NdkCipher.decode("FA727566022615D625C633F647765706635675E685F69226A746B776C216D6F6E6E6787B46B00025B0A5C725D755FEE7A4B500000048");

	private static String checkPrefix;
	private static String deviceId;
	private static String appVersion2;

	private int statusCode;
	private String payloadSignature;
	/**
	 * Preference name formed by putting two underscores in front of the decoded
	 * keyPayloadSignature.
	 */
	private static final String prefsKey = "__" + ParamKeys.keyPayloadSignature;

	/**
	 * Set by doExecute and compared in parseResponse, so a response is checked against the value
	 * sent by the latest run.
	 */
	private static String checkResult;


	public CheckRequest(final RequestListener listener)
	{
		super(listener);

		initSignatureParts();

		execute();
	}

	@Override
	protected final RequestType getRequestType()
	{
		return RequestType.APP_CHK;
	}


	public static boolean isSignatureValid(final String payloadSignature)
	{
		boolean bValid = false;

		do {
			if (payloadSignature == null)
				break;

			String s = decryptPayload(payloadSignature);
			if (s == null)
				break;

			String a[] = s.split(";");
			if (a.length < 3)
				break;

			if (deviceId == null)
				initSignatureParts();

			// Example: a decrypted "12345;17;x" passes only when deviceId is "12345" and
			// appVersion2 is "17". The third field must be present but is not compared.
			if (!a[0].equals(deviceId) || !a[1].equals(appVersion2))
				break;

			bValid = true;
		} while (false);

		return bValid;
	}


	private static String encryptPayload(final String src)
	{
		String s = null;
		try {
			// Encryption and decryption both build the tool from the manager's signature hash and
			// cipherKey. A CipherException is logged and null is returned.
			CipherTool t = new CipherTool(getManager().getSignatureHash(), cipherKey);
			s = t.encrypt(src);
		} catch (CipherException e) {
			IXVATROApplication.printStackTrace(null, e);
		}
		return s;
	}

	private static String decryptPayload(final String src)
	{
		String s = null;
		try {
			CipherTool t = new CipherTool(getManager().getSignatureHash(), cipherKey);
			s = t.decrypt(src);
		} catch (CipherException e) {
			IXVATROApplication.printStackTrace(null, e);
		}
		return s;
	}

	public static String readStoredSignature()
	{
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ApiRequest.getActivity());
		return sp.getString(prefsKey, null);
	}

	private
	static void initSignatureParts()
	{
		deviceId = String.valueOf(getManager().getDeviceId());
		appVersion2 = getManager().getVersionCode();
		checkPrefix = String.format("%s;%s;", deviceId, appVersion2);
	}

	@Override
	protected final boolean parseResponse(final JSONObject result)
	{
		boolean bRet = true;

		do {
			statusCode = getJsonInt(result, ParamKeys.keyErrorFlag);
			payloadSignature = getJsonString(result, ParamKeys.keyPayloadSignature);

			// When isSucceeded() is false, the request is switched to success and true is returned
			// without the signature being checked.
			if (!isSucceeded()) {
				setSuccess();
				break;
			}

			// When the dummy signature was sent, any response is accepted without validation or
			// storage.
			if (checkResult.equals(keySignatureDummy)) {
				// 必ず true.
				break;
			}

			if (isSignatureValid(payloadSignature)) {
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ApiRequest.getActivity());
				sp.edit()
				.putString(prefsKey, payloadSignature)
				.commit();
			} else {
				bRet = false;
			}
		} while (false);

		return bRet;
	}


	@Override
	protected final void doExecute()
	{
		SimpleDateFormat format = new SimpleDateFormat(dateFormatPattern);
		String date_part = getClientInfo();
		// Falls back to the current time, formatted with the decoded pattern under the default
		// locale.
		if (date_part == null) {
			date_part = format.format(new Date());
		}

		String result = null;
		result = encryptPayload(checkPrefix + date_part);
		// If encryption fails, an empty signature is sent rather than null.
		if (result == null) {
			result = "";
		}
		checkResult = result;

		if (getManager().isDebug()) {
			checkResult = keySignatureDummy;
		}

		HashMap<String, String> entities = new HashMap<String, String>();
		entities.put(ParamKeys.keyOsVersion, Build.VERSION.RELEASE);
		entities.put(ParamKeys.keyDeviceModel, Build.MODEL);
		entities.put(ParamKeys.keyAppVersion, getManager().getGameVersion());
		entities.put(ParamKeys.keyAppName, getManager().getAppName());
		entities.put(ParamKeys.keySignature, checkResult);
		entities.put(ParamKeys.keyFlag, "1");
		entities.put(ParamKeys.keyDeviceHash, getBaseUrl());
		entities.put(ParamKeys.keyDeviceUuid, getManager().getUuid());
		entities.put(ParamKeys.keyLocale, getManager().getLocale());

		sendRequest(HeaderKeys.buildUrl("http", createParamList(HeaderKeys.checkRequestKey), entities));
	}
}
