package com.quaderia.sdk.internal;

import com.quaderia.sdk.XplodeListener;
import com.quaderia.sdk.internal.Orchideous.Flipendo;

/**
 * Carries one playback-finished event to one listener so the dispatcher can queue the call instead
 * of running it inline.
 */
final class OnVideoPlaybackFinishedTask implements Runnable {
    final Flipendo.Locomotor_Mortis event;

    final XplodeListener listener;

    final Alohomora_2 dispatcher;

    OnVideoPlaybackFinishedTask(Alohomora_2 xplodeEventDispatcher, XplodeListener xplodeListener, Flipendo.Locomotor_Mortis locomotorMortisEvent) {
        dispatcher = xplodeEventDispatcher;
        listener = xplodeListener;
        event = locomotorMortisEvent;
    }  

    public final void run() {
        listener.onVideoPlaybackFinished(event.Alohomora);
    }
}
