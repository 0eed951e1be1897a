/*
 * Background job that sends one multi-promotion load request and records it as pending. It first
 * drops breakpoints already covered by an outstanding LoadMultiPromotionRequest, using the owner's
 * shared pendingRequests map. The request is then queued and stored under its own key, so later
 * runs can see it until a loaded or failed event removes it.
 */
package com.quaderia.sdk.internal.promo;

import android.content.Context;

import com.quaderia.sdk.internal.utils.ServerUrls;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

final class LoadMultiPromotionsTask implements Runnable {
    final Context context;
    final Map params;
    final PromotionManager owner;

    LoadMultiPromotionsTask(PromotionManager owner, Map params, Context context) {
        this.owner = owner;
        this.params = params;
        this.context = context;
    }

    @Override
    public final void run() {
        Map filtered = null;
        if (this.params != null) {
            Map pending = owner.pendingRequests;
            filtered = new HashMap();
            // Skip breakpoints that are already part of an outstanding multi-promotion request.
            if (!pending.containsKey("load_multi_promotion")) {
                for (Map.Entry entry : (Set<Map.Entry>) this.params.entrySet()) {
                    if (!PromotionManager.isPendingInAny((String) entry.getKey(), pending)) {
                        filtered.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        }

        // A null params map leaves filtered null, so a request is still sent with a null map; an
        // empty result, such as when every breakpoint is already pending, sends nothing.
        if (filtered == null || filtered.size() != 0) {
            com.quaderia.sdk.internal.network.requests.LoadMultiPromotionRequest request = new com.quaderia.sdk.internal.network.requests.LoadMultiPromotionRequest(ServerUrls.getInstance().apiUrl, context, filtered);
            com.quaderia.sdk.internal.network.RequestQueue.getInstance().add(request);
            owner.pendingRequests.put(request.getKey(), request);
        }
    }
}
