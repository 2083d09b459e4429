/*
 * Sends game log lines to Android's debug log under the DemonGame tag. Two static flags gate the
 * output, and both start false.
 */
package com.valvirio.demonsgp;

import android.util.Log;

final class DmsLog {
    private static boolean verbose = false;
    private static boolean logExceptions = false;
    
    public static void log(String message) {
        if (verbose) {
            Log.d("DemonGame", message);
        }
    }
    public static void logException(String message, Exception e) {
        if (logExceptions) {
            Log.d("DemonGame", "EXCEPTION: " + message + " : " + e.getMessage());
        }
    }
}
