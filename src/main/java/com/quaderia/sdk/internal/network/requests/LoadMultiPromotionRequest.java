/*
 * Every event this request posts uses "load_multi_promotion" as its request key, and perform
 * returns the list of names the response held. The order is fixed: all PromotionLoaded events
 * first, then the present failures, then MultiPromotionsLoaded. On a JSON or I/O failure it posts
 * PromotionLoadFailed with -1 or -2 and throws the same code. Loaded events posted before a bad
 * entry stay posted.
 */
package com.quaderia.sdk.internal.network.requests;

import android.app.Activity;
import android.content.Context;

import com.quaderia.sdk.PromotionPresentFailedReason;
import com.quaderia.sdk.internal.network.Request;
import com.quaderia.sdk.internal.network.RequestException;
import com.quaderia.sdk.internal.utils.HttpRequests;

import com.quaderia.sdk.internal.utils.Logger;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads several breakpoints at once from "/load_multi_promotion". loadReasons maps each requested
 * name to its load reason (0 present, 1 cache, 3 show dock, 4 update dock); null asks for every
 * breakpoint, each cached. Every breakpoint in the response
 * {"breakpoints": [{"name", "settings", "promotion"}]} is posted as loaded, then the whole load.
 */
public final class LoadMultiPromotionRequest extends Request {
    // Waits only on the queue's -1 marker
    private static final HashSet NO_DEPENDENCIES = new HashSet();
    private final String url;
    private final WeakReference context;
    /**
     * Maps breakpoint name to load reason. Its values must be Numbers, as both loops cast them.
     */
    public final Map loadReasons;

    static {
        NO_DEPENDENCIES.add(-1L);
    }

    public LoadMultiPromotionRequest(String baseUrl, Context context, Map breakpoints) {
        super(-2L, NO_DEPENDENCIES);
        this.url = baseUrl + "/load_multi_promotion";
        this.context = new WeakReference(context);
        this.loadReasons = breakpoints;
    }

    public final String getKey() {
        return "load_multi_promotion";
    }

    public Object perform() throws RequestException {
        try {
            JSONObject body = new JSONObject();
            // A null map sends {} under "breakpoints".
            body.put("breakpoints", this.loadReasons == null ? new JSONObject() : new JSONObject(this.loadReasons));
            JSONObject response = new JSONObject(this.send(HttpRequests.openConnection(new URL(this.url), this.startTime), "POST", body.toString()).body);
            // A missing or non-array "breakpoints" skips the loop. Every requested present then
            // fails as NO_PROMOTION, and an empty list is posted and returned.
            JSONArray breakpoints = response.optJSONArray("breakpoints");
            // The context may already be collected; get then gives null, and activity stays null
            // too.
            Object context = this.context.get();
            // Only an activity can show what was loaded.
            WeakReference activity = context instanceof Activity ? this.context : null;
            List names = new ArrayList();
            List served = new ArrayList();
            for (int i = 0; breakpoints != null && i < breakpoints.length(); i++) {
                JSONObject breakpoint = breakpoints.getJSONObject(i);
                String name = breakpoint.getString("name");
                // Names the server returns that were not asked for default to 1. With loadReasons
                // {home: 0} and a response holding home and shop, home loads with 0 and shop with
                // 1.
                int reason = this.loadReasons != null && this.loadReasons.get(name) != null ? ((Number) this.loadReasons.get(name)).intValue() : 1;
                names.add(name);
                // A breakpoint returned without "promotion" still gets a PromotionLoaded with an
                // empty promotion string and its name in the result. It does not count as served.
                if (breakpoint.has("promotion")) {
                    served.add(name);
                }
                com.quaderia.sdk.internal.XplodeBus.bus().post(new com.quaderia.sdk.internal.events.PromotionEvents.PromotionLoaded(reason, this.context, activity, this.getKey(), name,
                        breakpoint.optString("settings", ""), breakpoint.optString("promotion", "")));
            }
            // A breakpoint to present that comes without a promotion fails as NO_PROMOTION.
            if (this.loadReasons != null) {
                for (Object name : this.loadReasons.keySet()) {
                    // Only reason 0 can fail here. With {home: 0, dock: 3} and neither served,
                    // home gets PromotionPresentFailed and dock gets nothing.
                    if (!served.contains(name) && ((Number) this.loadReasons.get(name)).intValue() == 0) {
                        com.quaderia.sdk.internal.XplodeBus.bus().post(new com.quaderia.sdk.internal.events.PromotionEvents.PromotionPresentFailed((String) name, PromotionPresentFailedReason.NO_PROMOTION));
                    }
                }
            }
            com.quaderia.sdk.internal.XplodeBus.bus().post(new com.quaderia.sdk.internal.events.PromotionEvents.MultiPromotionsLoaded(this.getKey(), names, this.context));
            return names;
        } catch (JSONException e) {
            com.quaderia.sdk.internal.XplodeBus.bus().post(new com.quaderia.sdk.internal.events.PromotionEvents.PromotionLoadFailed(this.getKey(), -1, e.getMessage()));
            throw new RequestException(-1);
        } catch (IOException e) {
            Logger.debug("Failed to load promotions.", e);
            com.quaderia.sdk.internal.XplodeBus.bus().post(new com.quaderia.sdk.internal.events.PromotionEvents.PromotionLoadFailed(this.getKey(), -2, e.getMessage()));
            throw new RequestException(-2);
        }
    }

    public int getPriority() {
        return 200;
    }
}
