/*
 * Runnable that XplodeEventDispatcher queues on the main thread, one per registered listener, for
 * each PromotionClicked event; run passes the event's breakpoint to that listener's
 * onPromotionClicked. The dispatcher field is stored but not read.
 */
package com.quaderia.sdk.internal;

import com.quaderia.sdk.XplodeListener;
import com.quaderia.sdk.internal.events.PromotionEvents;

final class OnPromotionClickedTask implements Runnable {
    final PromotionEvents.PromotionClicked event;
 
    final XplodeListener listener;

    final XplodeEventDispatcher dispatcher;

    OnPromotionClickedTask(XplodeEventDispatcher xplodeEventDispatcher, XplodeListener xplodeListener, PromotionEvents.PromotionClicked clickEvent) {
        dispatcher = xplodeEventDispatcher;
        listener = xplodeListener;
        event = clickEvent;
    }

    public final void run() {
        listener.onPromotionClicked(event.breakpoint);
    }
}
