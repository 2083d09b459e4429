/*
 * Keeps one process-wide record of a timestamp, a checksum and an Activity. getInstance creates
 * the single instance lazily under the class lock, and each register call overwrites all three
 * fields together.
 */
package jp.altevik.ndk;

import android.app.Activity;

/**
 * Keeps what it is given for the native library; never throws.
 */
public final class NativeSession {
	private static NativeSession instance;

	private long timestamp;
	private long checksum;
	private Activity activity;

	private NativeSession() {
	}

	public static synchronized NativeSession getInstance() {
		if (NativeSession.instance == null) {
			NativeSession.instance = new NativeSession();
		}
		return NativeSession.instance;
	}

	public final void register(final long timestamp, final long checksum,
			final Activity activity) {
		this.timestamp = timestamp;
		this.checksum = checksum;
		this.activity = activity;
	}
}
