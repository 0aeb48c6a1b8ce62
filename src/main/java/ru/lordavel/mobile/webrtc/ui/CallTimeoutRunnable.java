package ru.lordavel.mobile.webrtc.ui;

/**
 * Runs when caller_time_out passes without the call connecting: the activity hears of it first
 * (it closes a screen left on busy or no answer), then a call still ringing turns to "no answer",
 * whose tone ends the call when it has played out.
 */
public class CallTimeoutRunnable implements Runnable
{
	public final PSCaller caller;

	public CallTimeoutRunnable(PSCaller caller)
	{
		this.caller = caller;
	}

	@Override
	public void run()
	{
		if (caller.listener != null)
		{
			((ActivityCall.CallerAdapter) caller.listener).onTimeoutMedia();
		}
		// 0 incoming, 1 outgoing
		if (caller.getMode() == 0 || caller.getMode() == 1)
		{
			caller.showNoAnswer();
		}
	}
}
