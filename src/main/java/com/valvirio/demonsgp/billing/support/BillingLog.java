package com.valvirio.demonsgp.billing.support;

import android.util.Log;

public final class BillingLog {
	private static boolean debugMode = false;

	/**
	 * debugMode is always false, so nothing is logged.
	 */
	public static void log(final String tag, final String message) {
		if (!debugMode) {
			return;
		}
		Log.d(tag, "==== Billing : " + message);
	}
}
