/*
 * Carries one event id and breakpoint name so XplodeNativeListener can queue the event through
 * runOnMainThread, then log it and pass it to promotionNativeEvent when run.
 */
package com.quaderia.sdk;

import com.quaderia.sdk.internal.utils.Logger;

final class NativeEventTask implements Runnable {

	final int      eventId;
	final String   breakpointName;
	
	NativeEventTask(final int eventId, final String breakpointName) {
		
		this.eventId        = eventId;
		this.breakpointName = breakpointName;
	}
	
	@Override
	public final void run() {
		
		Logger.debug("Dispatching event " + eventId + " for breakpoint " + breakpointName);
		
		XplodeNativeListener.promotionNativeEvent(this.breakpointName, this.eventId);
	}
}
