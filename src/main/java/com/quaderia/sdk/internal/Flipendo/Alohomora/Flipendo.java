package com.quaderia.sdk.internal.Flipendo.Alohomora;

import com.quaderia.sdk.internal.Flipendo.Request;
import com.quaderia.sdk.internal.Flipendo.RequestException;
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
 * Ennervate (2: shown by the open activity, not cached).
 */
public final class Flipendo extends Request {
    // Waits only on the queue's -1 marker
    private static final HashSet NO_DEPENDENCIES = new HashSet();
    private final String url;
    private final WeakReference activity;
    private final String requestId;
    // The breakpoint name, which the load-start event carries
    public final String Incarcerous;
    public int Ennervate = 2;

    static {
        NO_DEPENDENCIES.add(-1L);
    }

    public Flipendo(String url, int page, PromotionActivity activity, String breakpoint) {
        super(-2L, NO_DEPENDENCIES);
        this.url = url;
        this.activity = new WeakReference(activity);
        this.Incarcerous = breakpoint;
        this.requestId = "load_promotion:" + breakpoint + ":" + page;
    }

    public final String Incarcerous() {
        return this.requestId;
    }

    public Object perform() throws RequestException {
        try {
            JSONObject response = new JSONObject(this.send(HttpRequests.openConnection(new URL(this.url), this.startTime), "GET", null).body);
            com.quaderia.sdk.internal.Incendio.Alohomora().post(new com.quaderia.sdk.internal.Orchideous.Flipendo.Oppugno(this.Ennervate, this.activity, this.activity,
                    this.requestId, this.Incarcerous, response.optString("settings", ""), response.optString("promotion", "")));
            return response;
        } catch (JSONException e) {
            com.quaderia.sdk.internal.Incendio.Alohomora().post(new com.quaderia.sdk.internal.Orchideous.Flipendo.Silencio(this.requestId, -1, e.getMessage()));
            throw new RequestException(-1);
        } catch (IOException e) {
            Logger.debug("Failed to load " + this.url, e);
            com.quaderia.sdk.internal.Incendio.Alohomora().post(new com.quaderia.sdk.internal.Orchideous.Flipendo.Silencio(this.requestId, -2, e.getMessage()));
            throw new RequestException(-2);
        }
    }

    public int getPriority() {
        return 100;
    }
}
