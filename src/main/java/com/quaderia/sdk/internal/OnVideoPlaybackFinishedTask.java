package com.quaderia.sdk.internal;

import com.quaderia.sdk.XplodeListener;
import com.quaderia.sdk.internal.events.PromotionEvents;

/**
 * Carries one playback-finished event to one listener so the dispatcher can queue the call instead
 * of running it inline.
 */
final class OnVideoPlaybackFinishedTask implements Runnable {
    final PromotionEvents.VideoFinished event;

    final XplodeListener listener;

    final Alohomora_2 dispatcher;

    OnVideoPlaybackFinishedTask(Alohomora_2 xplodeEventDispatcher, XplodeListener xplodeListener, PromotionEvents.VideoFinished locomotorMortisEvent) {
        dispatcher = xplodeEventDispatcher;
        listener = xplodeListener;
        event = locomotorMortisEvent;
    }  

    public final void run() {
        listener.onVideoPlaybackFinished(event.breakpoint);
    }
}
