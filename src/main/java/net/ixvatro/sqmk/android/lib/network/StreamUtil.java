/*
 * Static helpers that read a stream to text, hex-encode bytes, and compare a number with the
 * installed versionCode. Failures inside readString and checkConfig are caught and returned as ""
 * and false instead of being thrown.
 */
package net.ixvatro.sqmk.android.lib.network;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import net.ixvatro.sqmk.android.lib.IXVATROApplication;

/**
 *
 * Stream and value utils
 *
 */
public final class StreamUtil {

	/**
	 * Reads the whole stream; "" for a null stream or a read error.
	 */
	public static String readString(InputStream in, String charset) {
		if (in == null) {
			return "";
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) >= 0) {
				out.write(buffer, 0, read);
			}
			// The charset is applied only after every byte is read, so an unknown charset name
			// lands in the catch and gives "". The stream is not closed here.
			return out.toString(charset);
		} catch (Exception e) {
			IXVATROApplication.printStackTrace(null, e);
			return "";
		}
	}

	/**
	 * Lowercase hex of the bytes.
	 */
	public static String encode(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i=0; i<bytes.length; i++) {
			// Masking with 0xff maps negative bytes to 0–255, so byte -1 gives "ff"; every byte
			// adds exactly two characters.
			sb.append(String.format("%02x", bytes[i] & 0xff));
		}
		return sb.toString();
	}

	/**
	 * True when value is positive and not below the package's versionCode.
	 */
	public static boolean checkConfig(Context context, int value) {
		try {
			int code = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionCode;
			// With versionCode 12, values 12 and 13 pass and 11 fails; 0 or below always fails.
			return value > 0 && value >= code;
		} catch (Exception e) {
			return false;
		}
	}
}
