/*
 * Keeps one shared log tag, which log uses for every debug line; init and setTag have the same
 * effect.
 */
package net.ixvatro.sqmk.android.lib.network;

import android.util.Log;

import net.ixvatro.sqmk.android.lib.IXVATROApplication;

/**
 *
 * Log tag holder of the library
 *
 */
public final class LibraryInit {

	static String tag = null;

	public static void init(String name) {
		tag = name;
	}

	public static void setTag(String value) {
		tag = value;
	}

	/**
	 * Writes each line only when {@link IXVATROApplication#DEBUG}.
	 */
	public static void log(String[] lines) {
		// When the flag is off, lines is never touched, so even a null array passes.
		if (IXVATROApplication.DEBUG) {
			for (int i=0; i<lines.length; i++) {
				Log.d(tag, lines[i]);
			}
		}
	}
}
