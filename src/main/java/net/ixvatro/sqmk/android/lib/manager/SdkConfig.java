package net.ixvatro.sqmk.android.lib.manager;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import jp.altevik.ndk.NativeLibLoader;
import jp.altevik.ndk.NdkCipher;
import net.ixvatro.sqmk.android.lib.IXVATROApplication;
import net.ixvatro.sqmk.android.lib.network.LibraryInit;
import net.ixvatro.sqmk.android.lib.network.StreamUtil;
import net.ixvatro.sqmk.android.lib.network.http.HttpHelper;
import net.ixvatro.sqmk.android.lib.constants.HeaderKeys;

/**
 *
 * SDK initialization class
 *
 */
public final class SdkConfig {

	/**
	 * This and the next two are element names looked up in the XML resource; all of these strings
	 * are decoded once, when the class loads.
	 */
	public static final String tagConfig =
			NdkCipher.decode("61A431B46A3C723D643E753F60407D417242784376446C456C4668477E4874497C4A6D4B773F9881345CD2875AF701884B5A3BDADD00083960ADB3AA0000005C");

	public static final String tagBoolConfig =
			NdkCipher.decode("F9E427B41E3BBE4BEE592E682E78DE88CE98FEA8CEB831E693AD7FD0013199EA2606CE3F935170008DBD6DCB3DDBDDEBBDFAFE0BCC6E316B00000048");

	public static final String tagNameConfig =
			NdkCipher.decode("CF7CFF8EC8F3C9FE01F50001C08EC1EBC2F5C3F3C4E7C5F43C868F7D00000026");

	/**
	 * Used as the first field of the user-agent.
	 */
	private static final String tagKeyOne =
			NdkCipher.decode("57F5773A5F836F925FA2283762009B2B700003BF76B40000002A");

	/** compared with the device's Android id */
	private static final String tagAndroidIdDefault =
			NdkCipher.decode("50ABEDC288364A78BE59FC76000639DE3AEF3BD03CD13DD23ED33FD440D541D642D743D844D945DA46DB47DC48DD2442026A00000042");

	static final String tagKeyTwo =
			NdkCipher.decode("72E632C67F2980758138823883260E7562E534F8549B1E2E7C49A49A1BDE7CBD280E000A785379377A397B377C24973D022B0000005C");

	static final String tagKeyThree =
			NdkCipher.decode("51A8C63B26C4309F940001B466B52AB62DB73DB82BB946BA25BB23BC28BD40BE33BF34C020C162A7FC6200000038");

	static final String tagKeyFour =
			NdkCipher.decode("F9A6039A518345AE5FF2DB21B71BFB0008907D9133923A93D494C095AF96CA97CA98C399A99ACC9BCD9CD09DA49ED89FCAF7D752D6E200000068");

	static final String tagKeyFive =
			NdkCipher.decode("F99356900829186C900374D031B00037DDE7E8C7FA880A081D382CE83A0848C85818682879B889D89C78AA68B8D8C838D8780EC8D9D80000004E");

	static final String tagKeySix =
			NdkCipher.decode("C919CEA3B15CDF9926E02E01ACD7107740F0338A04000931A232CF33CD34C735D636C637DA38DA39CF3AD93B823C6DDE63DD0000004C");

	/** Application's package */
	private String packageName;

	/** Config file resource id */
	private int xmlResId;

	/** Android id */
	private String androidId;

	/** Hashed Android id */
	private String hashedAndroidId;

	/** Android id, replaced by the configured value for the default id */
	private String rawId;

	/** Encoded Android id */
	private String encodedId;

	/** Hashed Android id prefixed with "xa" */
	private String clientIdPrefixed;

	/** Local id prefixed with "xu" */
	private String uuidPrefixed;

	/** value attribute of the config xml element */
	private int maxValue;

	/** bool value from the config xml */
	private boolean boolValue;

	/**
	 * Result of checking {@link SdkConfig#maxValue}
	 */
	boolean premium;

	String sessionId;

	long lastUpdate;

	NativeLibLoader httpClient;

	/**
	 * Provider of the app's settings
	 */
	ConfigProvider callbacks;

	/**
	 * Application {@link Context}
	 */
	Context context;

	/**
	 * Is this {@link SdkConfig} initialized successfully?
	 */
	boolean initialized;

	/** Hash code of the first signing signature */
	private int signatureHash;

	/**
	 * Singleton instance
	 */
	private static SdkConfig instance;

	/** Constructor */
	private SdkConfig(Activity activity, ConfigProvider config) {
		LibraryInit.setTag("net.ixvatro.lib");
		initialized = false;
		callbacks = config;
		context = activity.getApplicationContext();
		HeaderKeys.setKey(callbacks.getKey());

		// Check version
		String lib = "GP.1.1.1";
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		boolean b = sp != null && lib.equals(sp
				.getString("__ixvatro_lib_version", null));
		if (!b) {
			HttpHelper.clearCookies(context);
			HttpHelper.clearCookies(activity);
		}
		sp.edit().putString("__ixvatro_lib_version", lib)
				.commit();

		// Read config.xml
		packageName = context.getApplicationInfo().packageName;
		ClassLoader c = context.getClassLoader();
		xmlResId = 0;
		try {
			// Looks up the host app's R.xml.sqmk by reflection; if it is absent xmlResId stays 0
			// and every XML lookup returns "".
			Class cl = c.loadClass(packageName + ".R$xml");
			Field f = null;
			if (cl != null) {
				f = cl.getDeclaredField("sqmk");
				if (f != null) {
					xmlResId = f.getInt(cl);
				}
			}
		} catch (Exception e) {
			xmlResId = 0;
			IXVATROApplication.printStackTrace(this, e);
		}

		// Read Android id
		try {
			ContentResolver cr = context.getContentResolver();
			androidId = Settings.Secure.getString(cr,
					Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			androidId = null;
		}
		hashedAndroidId = encodeValue(androidId);
		rawId = androidId;
		// A missing or empty id leaves rawId and encodedId null.
		if (rawId == null || "".equals(rawId)) {
			rawId = null;
			encodedId = null;
		} else {
			// When the device reports the default id, the value attribute of the tagNameConfig
			// element replaces it, unless that value is empty.
			if (rawId.equals(tagAndroidIdDefault)) {
				String a = (String) readXmlValues(tagNameConfig,
						"value").get("value");
				if (!a.equals("")) {
					rawId = a;
				}
			}
			encodedId = encodeValue(rawId);
		}
		clientIdPrefixed = hashedAndroidId;
		if (clientIdPrefixed == null) {
			clientIdPrefixed = "";
		}

		// Read local UUID
		uuidPrefixed = sp.getString("__ixvatro_lib_uuid", null);
		if (uuidPrefixed == null) {
			uuidPrefixed = UUID.randomUUID().toString();
			sp.edit().putString("__ixvatro_lib_uuid", uuidPrefixed)
					.commit();
		}
		// Prefixes are added after saving, so the stored UUID has none: stored "123e..." is
		// returned as "xu123e...". An empty hash gives just "xa".
		clientIdPrefixed = "xa" + clientIdPrefixed;
		uuidPrefixed = "xu" + uuidPrefixed;

		// Set user-agent
		HttpHelper.setUserAgent(String.format(
				"SQSM-APP fv01 (%s/%s/%s; %s; %s; %s; %s)",
				tagKeyOne, callbacks.getGameVersion(),
				callbacks.getLocalizationVersion(),
				Build.MODEL, Build.VERSION.RELEASE, lib,
				Locale.getDefault().toString()));

		maxValue = 0;
		// readXmlValues always returns the "value" key, "" when missing, so a missing attribute
		// reaches parseInt("") and ends as 0 through the catch.
		Map values = readXmlValues(tagConfig, "value");
		try {
			if (values.containsKey("value")) {
				maxValue = Integer.parseInt(
						(String) values.get("value"));
			}
		} catch (NumberFormatException ne) {
			maxValue = 0;
		}
		// True only for exactly "true", case-sensitive; a missing element gives false.
		boolValue = ((String) readXmlValues(tagBoolConfig,
				"value").get("value")).equals("true");
		premium = StreamUtil.checkConfig(context, maxValue);

		// Get signature hash
		signatureHash = 0;
		try {
			PackageInfo pi = context.getPackageManager()
					.getPackageInfo(context.getPackageName(),
							PackageManager.GET_SIGNATURES);
			Signature[] sigs = pi.signatures;
			// Only the first signature counts; the hash stays 0 when there is none or the package
			// lookup fails.
			if (sigs.length > 0) {
				signatureHash = sigs[0].hashCode();
			}
		} catch (PackageManager.NameNotFoundException nne) {
			signatureHash = 0;
		}
		// The constructor itself leaves initialized false.
		JarChecksumThread jct = new JarChecksumThread(this);
		jct.activity = activity;
		jct.start();
	}

	/**
	 * Returns "" if encryption or encoding throws, so callers never see the exception.
	 */
	private String encodeValue(String in) {
		String r = "";
		try {
			r = StreamUtil.encode(
					HeaderKeys.encrypt(in, HeaderKeys.defaultKey));
		} catch (Exception e) {
			IXVATROApplication.printStackTrace(this, e);
		}
		return r;
	}

	/**
	 * The result always holds every target key, "" by default. If the element appears more than
	 * once, the last one read wins; attribute names must match exactly. E.g. tag absent gives
	 * {"value": ""}.
	 */
	private Map readXmlValues(String tag, String... target) {
		Map result = new HashMap();
		for (int i=0;i<target.length;i++) {
			result.put(target[i], "");
		}
		if (xmlResId == 0) {
			return result;
		}
		try {
			XmlResourceParser xm = context.getResources()
					.getXml(xmlResId);
			int code;
			while((code = xm.next()) !=
					XmlResourceParser.END_DOCUMENT){
				switch (code) {
					case XmlResourceParser.START_TAG:
						String e = xm.getName();
						if (!tag.equals(e)) {
							// Inside the switch, continue moves to the next parser event.
							continue;
						}
						int ac = xm.getAttributeCount();
						for (int i=0;i<ac;i++) {
							for (int j=0;j<target.length;j++) {
								String t = target[j];
								if (t.equals(
										xm.getAttributeName(i))) {
									result.put(t,
											xm.getAttributeValue(i));
								}
							}
						}
						break;
				}
			}
		} catch(Exception e) {
			IXVATROApplication.printStackTrace(this, e);
		}
		return result;
	}

	/**
	 * Get the shared {@link SdkConfig}, creating it on the first call.
	 *
	 * @param act {@link Activity}
	 * @param cc Implemented {@link ConfigProvider}.
	 */
	public static SdkConfig getInstance(Activity act,
			ConfigProvider cc) {
		// Later calls return the first instance and ignore their arguments.
		if (instance == null) {
			instance = new SdkConfig(act, cc);
		}
		return instance;
	}

	/**
	 * Mark the {@link SdkConfig} as initialized.
	 *
	 * @param config {@link SdkConfig}
	 */
	static void notifyReady(SdkConfig config) {
		config.initialized = true;
	}

	/**
	 * Check SdkConfig initialized value.
	 *
	 * @return Whether initialization has completed.
	 */
	public final boolean isInitialized() {
		return initialized;
	}

	/** @return {@link SdkConfig#premium} */
	public final boolean isPremium() {
		return premium;
	}

	/**
	 * Get game version from {@link ConfigProvider}.
	 *
	 * @return Game version
	 */
	public final String getGameVersion() {
		return callbacks.getGameVersion();
	}

	/**
	 * Get l10n version from {@link ConfigProvider}.
	 *
	 * @return l10n version
	 */
	public final String getLocalizationVersion() {
		return callbacks.getLocalizationVersion();
	}

	/**
	 * Get asset version from {@link ConfigProvider}.
	 *
	 * @return Asset version
	 */
	public final String getAssetVersion() {
		return callbacks.getAssetVersion();
	}

	/**
	 * Get DBG from {@link ConfigProvider}.
	 *
	 * @return DBG as text
	 */
	public final String getDebug() {
		return String.valueOf(callbacks.getDebug());
	}

	/**
	 * Get API Base from {@link ConfigProvider}.
	 *
	 * @return API Base
	 */
	public final String getApiBase() {
		return callbacks.getApiBase();
	}

	/** @return {@link SdkConfig#lastUpdate} */
	public final long getLastUpdate() {
		return lastUpdate;
	}

	/**
	 * Get hash of the current signature.
	 *
	 * @return signature hash
	 */
	public final int getSignatureHash() {
		return signatureHash;
	}

	/**
	 * Get session id.
	 *
	 * @return Session id
	 */
	public final String getSessionId() {
		return sessionId;
	}

	/**
	 * Get prefixed hashed Android id
	 *
	 * @return {@link SdkConfig#clientIdPrefixed}
	 */
	public final String getClientId() {
		return clientIdPrefixed;
	}

	/**
	 * Get local UUID
	 *
	 * @return {@link SdkConfig#uuidPrefixed}
	 */
	public final String getUuid() {
		return uuidPrefixed;
	}

	/** @return {@link SdkConfig#encodedId} */
	public final String getDeviceId() {
		return encodedId;
	}

	/** @return {@link SdkConfig#boolValue} */
	public final boolean isDebug() {
		return boolValue;
	}

	/** @return {@link SdkConfig#packageName} */
	public final String getAppName() {
		return packageName;
	}

	/** @return key from {@link ConfigProvider} */
	public final String getAppKey() {
		return callbacks.getKey();
	}

	/** @return the package's versionCode as text */
	public final String getVersionCode() {
		try {
			return String.valueOf(context.getPackageManager()
					.getPackageInfo(packageName, 0).versionCode);
		} catch (PackageManager.NameNotFoundException nne) {
			return "0";
		}
	}

	/** @return the default locale as text */
	public final String getLocale() {
		return Locale.getDefault().toString();
	}
}
