/*
 * Runnable that XplodeEventDispatcher queues on the main thread, one per registered listener, for
 * each PromotionPresentCancelled event; run passes the event's breakpoint to
 * onPromotionPresentCancelled. The dispatcher field is stored but not read.
 */
package com.quaderia.sdk.internal;

import com.quaderia.sdk.XplodeListener;
import com.quaderia.sdk.internal.events.PromotionEvents;

final class OnPromotionPresentCancelledTask implements Runnable {
    final PromotionEvents.PromotionPresentCancelled event;

    final XplodeListener listener;

    final XplodeEventDispatcher dispatcher;

    OnPromotionPresentCancelledTask(XplodeEventDispatcher xplodeEventDispatcher, XplodeListener xplodeListener, PromotionEvents.PromotionPresentCancelled cancelledEvent) {
        dispatcher = xplodeEventDispatcher;
        listener = xplodeListener;
        event = cancelledEvent;
    }

    public final void run() {
        listener.onPromotionPresentCancelled(event.breakpoint);
    }
}
