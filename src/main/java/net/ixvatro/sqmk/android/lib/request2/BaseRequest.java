/*
 * Base for the request classes. It records the running request's type in a state shared by all
 * instances and forwards the outcome to a single RequestListener.
 */
package net.ixvatro.sqmk.android.lib.request2;

import net.ixvatro.sqmk.android.lib.request.ApiRequest;

/**
 * リクエストの基底クラス.
 */
public abstract
class BaseRequest extends ApiRequest {

	/**
	 * Static, so it holds the type of whichever request last went through execute() or setState(),
	 * regardless of which instance that was.
	 */
	private static RequestType currentState = RequestType.START; 

	/** リクエスト完了時のリスナ. */
	private RequestListener listener2;


	public BaseRequest(final RequestListener listener)
	{
		super();
		listener2 = listener;
	}


	public static void setState(RequestType type)
	{
		currentState = type;
		return;
	}

	public static RequestType getState()
	{
		return currentState;
	}

	public static void resetState2()
	{
		currentState = RequestType.START;
		return;
	}

	@Override
	public final void execute()
	{
		currentState = getRequestType();
		super.execute();
	}

	@Override
	protected final void onSuccess()
	{
		listener2.onComplete(isSucceeded());
	}

	@Override
	protected final void onFailure()
	{
		// Copied first so that the listener is told false only after cancel() and reset() have
		// run.
		RequestListener listener = listener2;
		cancel();
		reset();
		listener.onComplete(false);
	}

	protected abstract RequestType getRequestType();
}
