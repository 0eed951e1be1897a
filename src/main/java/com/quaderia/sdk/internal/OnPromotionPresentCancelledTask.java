package com.quaderia.sdk.internal;

import com.quaderia.sdk.XplodeListener;
import com.quaderia.sdk.internal.events.PromotionEvents;

/**
 * Carries one cancellation event to one listener so the dispatcher can queue the call instead of
 * running it inline.
 */
final class OnPromotionPresentCancelledTask implements Runnable {
    final PromotionEvents.PromotionPresentCancelled event;

    final XplodeListener listener;

    final Alohomora_2 dispatcher;

    OnPromotionPresentCancelledTask(Alohomora_2 xplodeEventDispatcher, XplodeListener xplodeListener, PromotionEvents.PromotionPresentCancelled reducio) {
        dispatcher = xplodeEventDispatcher;
        listener = xplodeListener;
        event = reducio;
    }

    public final void run() {
        listener.onPromotionPresentCancelled(event.breakpoint);
    }
}
