package com.quaderia.sdk;

/**
 * Carries one promotion event to native code; run() forwards the breakpoint name and event id
 * unchanged.
 */
final class NativeEventTask implements Runnable {

	final int      eventId;
	final String   breakpointName;
	
	NativeEventTask(final int eventId, final String breakpointName) {
		
		this.eventId        = eventId;
		this.breakpointName = breakpointName;
	}
	
	@Override
	public final void run() {
		
		Alohomora.Alohomora.Alohomora_2.Alohomora("Dispatching event " + eventId + " for breakpoint " + breakpointName);
		
		XplodeNativeListener.promotionNativeEvent(this.breakpointName, this.eventId);
	}
}
