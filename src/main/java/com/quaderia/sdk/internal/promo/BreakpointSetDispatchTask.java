package com.quaderia.sdk.internal.promo;

import java.util.Set;

/**
 * Wraps the given set of apps in a single request and queues it; the set is passed through as is.
 */
public final class BreakpointSetDispatchTask implements Runnable {
    final PromotionManager owner;
    final Set apps;

    public BreakpointSetDispatchTask(PromotionManager owner, Set apps) {
        this.owner = owner;
        this.apps = apps;
    }

    @Override
    public final void run() {
        com.quaderia.sdk.internal.network.requests.UpdateBadgesRequest request =
                new com.quaderia.sdk.internal.network.requests.UpdateBadgesRequest(apps);
        com.quaderia.sdk.internal.network.RequestQueue.getInstance().add(request);
    }
}
