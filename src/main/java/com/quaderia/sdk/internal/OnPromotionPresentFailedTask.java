package com.quaderia.sdk.internal;

import com.quaderia.sdk.XplodeListener;
import com.quaderia.sdk.internal.events.PromotionEvents;

/**
 * Carries one present-failed event to one listener; the two event fields are passed through in
 * order.
 */
final class OnPromotionPresentFailedTask implements Runnable {
    final PromotionEvents.PromotionPresentFailed event;

    final XplodeListener listener;
    final Alohomora_2 dispatcher;

    OnPromotionPresentFailedTask(Alohomora_2 xplodeEventDispatcher, XplodeListener xplodeListener, PromotionEvents.PromotionPresentFailed scruge) {
        dispatcher = xplodeEventDispatcher;
        listener = xplodeListener;
        event = scruge;
    }

    public final void run() {
        listener.onPromotionPresentFailed(event.breakpoint, event.reason);
    }
}
