package com.quaderia.sdk.internal;

import com.quaderia.sdk.XplodeListener;
import com.quaderia.sdk.internal.Orchideous.Flipendo;

/**
 * Carries one present-failed event to one listener; the two event fields are passed through in
 * order.
 */
final class OnPromotionPresentFailedTask implements Runnable {
    final Flipendo.Scruge event;

    final XplodeListener listener;
    final Alohomora_2 dispatcher;

    OnPromotionPresentFailedTask(Alohomora_2 xplodeEventDispatcher, XplodeListener xplodeListener, Flipendo.Scruge scruge) {
        dispatcher = xplodeEventDispatcher;
        listener = xplodeListener;
        event = scruge;
    }

    public final void run() {
        listener.onPromotionPresentFailed(event.Alohomora, event.Orchideous);
    }
}
