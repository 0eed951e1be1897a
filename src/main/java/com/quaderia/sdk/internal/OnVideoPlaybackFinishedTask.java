/*
 * Runnable that XplodeEventDispatcher queues on the main thread, one per registered listener, for
 * each VideoFinished event; run passes the event's breakpoint to onVideoPlaybackFinished. The
 * dispatcher field is stored but not read.
 */
package com.quaderia.sdk.internal;

import com.quaderia.sdk.XplodeListener;
import com.quaderia.sdk.internal.events.PromotionEvents;

final class OnVideoPlaybackFinishedTask implements Runnable {
    final PromotionEvents.VideoFinished event;

    final XplodeListener listener;

    final XplodeEventDispatcher dispatcher;

    OnVideoPlaybackFinishedTask(XplodeEventDispatcher xplodeEventDispatcher, XplodeListener xplodeListener, PromotionEvents.VideoFinished finishedEvent) {
        dispatcher = xplodeEventDispatcher;
        listener = xplodeListener;
        event = finishedEvent;
    }  

    public final void run() {
        listener.onVideoPlaybackFinished(event.breakpoint);
    }
}
