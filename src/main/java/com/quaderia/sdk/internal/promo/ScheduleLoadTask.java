/*
 * Queues a promotion load request unless one with the same key is already pending; in that case
 * the pending request's load reason is replaced by the new one. Holding the PromotionManager lock
 * makes the lookup and the put into pendingRequests one step. Two of these tasks with the same key
 * can't both queue a request.
 */
package com.quaderia.sdk.internal.promo;

import android.app.Activity;

import com.quaderia.sdk.internal.utils.Logger;
import java.lang.ref.WeakReference;

public final class ScheduleLoadTask implements Runnable {
    final PromotionManager promoManager;
    final WeakReference activityRef;
    final com.quaderia.sdk.internal.network.requests.LoadPromotionRequest request;

    public ScheduleLoadTask(PromotionManager promoManager, WeakReference activityRef,
            com.quaderia.sdk.internal.network.requests.LoadPromotionRequest request) {
        this.promoManager = promoManager;
        this.activityRef = activityRef;
        this.request = request;
    }

    @Override
    public final void run() {
        synchronized (promoManager) {
            Activity activity = ((Activity) activityRef.get());
            // If the activity has been collected, nothing is queued and no pending request is
            // changed.
            if (activity == null) {
                return;
            }

            com.quaderia.sdk.internal.network.requests.LoadPromotionRequest existing = (com.quaderia.sdk.internal.network.requests.LoadPromotionRequest) promoManager.pendingRequests.get(request.getKey());
            if (existing != null) {
                Logger.debug("Request already scheduled. Load reason for request " + request.getKey() + " changed from " + existing.loadReason + " to " + request.loadReason);
                // The most recently scheduled load reason wins, and it is written onto the request
                // object already in the queue.
                existing.loadReason = request.loadReason;
                return;
            }

            // The request is added to the queue before it is recorded in pendingRequests under its
            // key.
            com.quaderia.sdk.internal.network.RequestQueue.getInstance().add(request);
            promoManager.pendingRequests.put(request.getKey(), request);
        }
    }
}
