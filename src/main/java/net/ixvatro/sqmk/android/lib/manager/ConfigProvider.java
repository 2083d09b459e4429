/*
 * Lets the library read the app's key, version strings, debug flag and API base, and tells the app
 * the native library version.
 */
package net.ixvatro.sqmk.android.lib.manager;

/**
 *
 * Provider of the app's settings
 *
 */
public interface ConfigProvider {

	String getKey();

	String getGameVersion();

	String getLocalizationVersion();

	String getAssetVersion();

	boolean getDebug();

	String getApiBase();

	/**
	 * Called once with the native library's version, null when none was loaded.
	 */
	void onNativeVersion(String version);
}
