/*
 * GETs the given URL, posts what it returns as a PromotionLoaded for one breakpoint, and returns
 * the parsed response. On failure it posts PromotionLoadFailed under the same request key, with -1
 * for bad JSON or -2 for I/O, then throws that code.
 */
package com.quaderia.sdk.internal.network.requests;

import com.quaderia.sdk.internal.network.Request;
import com.quaderia.sdk.internal.network.RequestException;
import com.quaderia.sdk.internal.utils.HttpRequests;
import com.quaderia.sdk.internal.utils.Logger;
import com.quaderia.sdk.promotion.PromotionActivity;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads one page of a breakpoint's promotion from the given "/load_promotion" URL. The response
 * {"settings": {...}, "promotion": {...}} is posted as a loaded promotion with the load reason
 * loadReason (2: shown by the open activity, not cached).
 */
public final class LoadPromotionRequest extends Request {
    // Waits only on the queue's -1 marker
    private static final HashSet NO_DEPENDENCIES = new HashSet();
    private final String url;
    private final WeakReference activity;
    private final String requestKey;
    // The breakpoint name, which the load-start event carries
    public final String breakpoint;
    /**
     * Public and mutable, and read only when perform posts, so a caller may change it before the
     * request runs.
     */
    public int loadReason = 2;

    static {
        NO_DEPENDENCIES.add(-1L);
    }

    public LoadPromotionRequest(String url, int page, PromotionActivity activity, String breakpoint) {
        super(-2L, NO_DEPENDENCIES);
        this.url = url;
        // The same weak reference is posted as both context and activity, so both turn null
        // together once the activity is collected.
        this.activity = new WeakReference(activity);
        this.breakpoint = breakpoint;
        // The page is used only here: breakpoint "home" and page 3 give "load_promotion:home:3",
        // which keys both the request and its events.
        this.requestKey = "load_promotion:" + breakpoint + ":" + page;
    }

    public final String getKey() {
        return this.requestKey;
    }

    public Object perform() throws RequestException {
        try {
            // No body is sent. A response that is not a JSON object lands in the -1 path.
            JSONObject response = new JSONObject(this.send(HttpRequests.openConnection(new URL(this.url), this.startTime), "GET", null).body);
            com.quaderia.sdk.internal.XplodeBus.bus().post(new com.quaderia.sdk.internal.events.PromotionEvents.PromotionLoaded(this.loadReason, this.activity, this.activity,
                    this.requestKey, this.breakpoint, response.optString("settings", ""), response.optString("promotion", "")));
            return response;
        } catch (JSONException e) {
            com.quaderia.sdk.internal.XplodeBus.bus().post(new com.quaderia.sdk.internal.events.PromotionEvents.PromotionLoadFailed(this.requestKey, -1, e.getMessage()));
            throw new RequestException(-1);
        } catch (IOException e) {
            Logger.debug("Failed to load " + this.url, e);
            com.quaderia.sdk.internal.XplodeBus.bus().post(new com.quaderia.sdk.internal.events.PromotionEvents.PromotionLoadFailed(this.requestKey, -2, e.getMessage()));
            throw new RequestException(-2);
        }
    }

    public int getPriority() {
        return 100;
    }
}
