/*
 * A Runnable that asks the promotion manager to load a single breakpoint. It first checks that
 * breakpoint's stored settings for expiry, unless it was built with immediately set.
 */
package com.quaderia.sdk.internal.utils.tasks;

import android.content.Context;

import com.quaderia.sdk.internal.promo.model.properties.BreakpointSettings;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads one breakpoint (breakpointName) into the cache. Unless immediately, a cached copy that has not
 * expired is kept and nothing is loaded.
 */
public final class LoadBreakpointTask implements Runnable {
    final Context context;
    final String breakpointName;
    final boolean immediately;

    public LoadBreakpointTask(Context context, String breakpointName, boolean immediately) {
        this.context = context;
        this.breakpointName = breakpointName;
        this.immediately = immediately;
    }

    public final void run() {
        if (!this.immediately) {
            BreakpointSettings settings = com.quaderia.sdk.internal.promo.BreakpointLoader.loadBreakpointSettings(this.context, this.breakpointName);
            // Missing settings count as expired. The comparison is inclusive, so with expires at
            // 1000 and the clock at 1000 the task still returns early without loading.
            if (settings != null && System.currentTimeMillis() <= settings.expires) {
                return;
            }
        }
        // A one-entry map of the breakpoint name to 1 lets the single load go through the
        // multi-breakpoint call.
        Map breakpoints = new HashMap();
        breakpoints.put(this.breakpointName, 1);
        com.quaderia.sdk.internal.XplodeCore.getPromotionManager().loadMultiPromotions(this.context, breakpoints);
    }
}
