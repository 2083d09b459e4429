/*
 * Callback that receives one flag telling whether a request ended successfully.
 */
package net.ixvatro.sqmk.android.lib.request2;

public interface RequestListener {

	public void onComplete(boolean success);
}
