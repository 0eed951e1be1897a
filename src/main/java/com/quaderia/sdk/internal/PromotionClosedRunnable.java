package com.quaderia.sdk.internal;

import com.quaderia.sdk.XplodeListener;
import com.quaderia.sdk.internal.events.PromotionEvents;

final class PromotionClosedRunnable implements Runnable {
	final XplodeEventDispatcher dispatcher;
	final XplodeListener listener;
	final PromotionEvents.PromotionClosed event;

	PromotionClosedRunnable( XplodeEventDispatcher dispatcher, XplodeListener listener, PromotionEvents.PromotionClosed event ) {
		this.dispatcher = dispatcher;
		this.listener = listener;
		this.event = event;
	}

	@Override
	public final void run() {
		// Passes the closed event's breakpoint value to the listener; the dispatcher reference is not
		// read.
		this.listener.onPromotionClosed( this.event.breakpoint );
	}
}
