package com.valvirio.demonsgp.billing.support;

import android.util.Log;

public final class BillingLog {
	private static boolean debugMode;

	static {
		debugMode = false;
	}

	/**
	 * debugMode is always false, so nothing is logged; s is the log tag.
	 */
	public static void log(final String s, final String s2) {
		if (!debugMode) {
			return;
		}
		Log.d(s, "==== Billing : " + s2);
	}
}
