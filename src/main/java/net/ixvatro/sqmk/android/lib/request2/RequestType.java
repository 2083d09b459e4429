/*
 * Lists the steps of the request flow; declaration order fixes the ordinals, START at 0 through
 * APP_END at 4.
 */
package net.ixvatro.sqmk.android.lib.request2;

/**
 * States of the request flow.
 */
public enum RequestType {
	START, APP_BRK_SESSION, GET_DATE, APP_CHK, APP_END
}
