package com.quaderia.sdk.internal.promo;

import java.util.Set;

/**
 * Wraps the given set in a single event and posts it; the set is passed through as is.
 */
public final class BreakpointSetDispatchTask implements Runnable {
    final PromotionManager owner;
    final Set items;

    public BreakpointSetDispatchTask(PromotionManager owner, Set items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public final void run() {
        com.quaderia.sdk.internal.network.requests.UpdateBadgesRequest event =
                new com.quaderia.sdk.internal.network.requests.UpdateBadgesRequest(items);
        com.quaderia.sdk.internal.network.RequestQueue.getInstance().add(event);
    }
}
