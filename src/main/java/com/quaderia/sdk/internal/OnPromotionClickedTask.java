package com.quaderia.sdk.internal;

import com.quaderia.sdk.XplodeListener;
import com.quaderia.sdk.internal.events.PromotionEvents;

/**
 * Carries one click event to one listener so the dispatcher can queue the call instead of running
 * it inline.
 */
final class OnPromotionClickedTask implements Runnable {
    final PromotionEvents.PromotionClicked event;
 
    final XplodeListener listener;

    final Alohomora_2 dispatcher;

    OnPromotionClickedTask(Alohomora_2 xplodeEventDispatcher, XplodeListener xplodeListener, PromotionEvents.PromotionClicked orchideousEvent) {
        dispatcher = xplodeEventDispatcher;
        listener = xplodeListener;
        event = orchideousEvent;
    }

    public final void run() {
        listener.onPromotionClicked(event.breakpoint);
    }
}
