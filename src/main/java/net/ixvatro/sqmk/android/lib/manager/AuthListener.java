package net.ixvatro.sqmk.android.lib.manager;

/**
 *
 * Listener of Auth flow results
 *
 */
public interface AuthListener {

	/**
	 * Called when the flow reaches the APP_CHK or APP_END state.
	 */
	void onStart();

	/**
	 * Called when the flow is stopped.
	 */
	void onEnd();
}
