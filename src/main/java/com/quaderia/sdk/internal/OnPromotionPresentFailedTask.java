/*
 * Runnable that XplodeEventDispatcher queues on the main thread, one per registered listener, for
 * each PromotionPresentFailed event; run passes the event's breakpoint and reason to
 * onPromotionPresentFailed. The dispatcher field is stored but not read.
 */
package com.quaderia.sdk.internal;

import com.quaderia.sdk.XplodeListener;
import com.quaderia.sdk.internal.events.PromotionEvents;

final class OnPromotionPresentFailedTask implements Runnable {
    final PromotionEvents.PromotionPresentFailed event;

    final XplodeListener listener;
    final XplodeEventDispatcher dispatcher;

    OnPromotionPresentFailedTask(XplodeEventDispatcher xplodeEventDispatcher, XplodeListener xplodeListener, PromotionEvents.PromotionPresentFailed failedEvent) {
        dispatcher = xplodeEventDispatcher;
        listener = xplodeListener;
        event = failedEvent;
    }

    public final void run() {
        listener.onPromotionPresentFailed(event.breakpoint, event.reason);
    }
}
