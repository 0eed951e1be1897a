/*
 * Reports a promotion click to the server. sendClick builds a JSON body from the tracking fields,
 * logs an analytics event, then POSTs the signed body to the API's promo_click path. Only a 204
 * response counts as success, and failures throw a RequestException with a code for
 * Request.execute to pass on. The only dependency is -1, so the queue holds the request until wake
 * has been called. Its priority of 500 puts it ahead of higher-valued requests.
 */
package com.quaderia.sdk.internal.network.requests;

import com.quaderia.sdk.internal.network.Request;
import com.quaderia.sdk.internal.network.RequestException;
import com.quaderia.sdk.internal.promo.model.GridPromotion;
import com.quaderia.sdk.internal.promo.model.MediaPromotion;
import com.quaderia.sdk.internal.promo.model.Promotion;
import com.quaderia.sdk.internal.promo.model.RecommendedAppsPromotion;
import com.quaderia.sdk.internal.utils.HttpRequests;
import com.quaderia.sdk.internal.utils.Logger;
import com.quaderia.sdk.internal.utils.ServerUrls;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class PromoClickRequest extends Request {
    // Waits only on the queue's -1 marker
    private static final HashSet NO_DEPENDENCIES = new HashSet();
    private final String breakpoint;
    private final Promotion promotion;
    private final String url;
    private final long presentedTime;
    private final boolean installed;
    private final boolean dynamicCache;
    private String tracking;
    /**
     * Set only by the int-taking constructor and stays 0 otherwise; sent only for grid and
     * recommended-apps promotions.
     */
    private int position;
    /**
     * Set only by the MediaPromotion constructor and stays false otherwise.
     */
    private boolean videoPresented;

    static {
        // Filled once in the static block; every instance shares this set.
        NO_DEPENDENCIES.add(-1L);
    }

    public Object perform() throws RequestException {
        return this.sendClick();
    }

    public PromoClickRequest(String breakpoint, Promotion promotion, boolean dynamicCache, long presentedTime, boolean installed, String tracking) {
        // The -2 ID makes execute refuse to run until RequestQueue.add assigns a real ID.
        super(-2L, NO_DEPENDENCIES);
        this.promotion = promotion;
        // Built from the API URL current at construction, not at send time.
        this.url = ServerUrls.getInstance().apiUrl + "/promo_click";
        this.presentedTime = presentedTime;
        this.installed = installed;
        this.breakpoint = breakpoint;
        this.dynamicCache = dynamicCache;
        this.videoPresented = false;
        this.tracking = tracking;
    }

    public PromoClickRequest(String breakpoint, Promotion promotion, boolean dynamicCache, long presentedTime, boolean installed, String tracking, int position) {
        this(breakpoint, promotion, dynamicCache, presentedTime, installed, tracking);
        this.position = position;
    }

    public PromoClickRequest(String breakpoint, MediaPromotion promotion, boolean dynamicCache, long presentedTime, boolean installed, String tracking, boolean presented) {
        this(breakpoint, promotion, dynamicCache, presentedTime, installed, tracking);
        this.videoPresented = presented;
    }

    private Void sendClick() throws RequestException {
        JSONObject dataJson = new JSONObject();

        try {
            dataJson.put("promotionTracking", this.promotion.getTracking());
            // The cache key is left out entirely when dynamicCache is false.
            if (this.dynamicCache) {
                dataJson.put("cache", "dyn");
            }

            dataJson.put("installed", this.installed);
            dataJson.put("breakpoint", this.breakpoint);
            dataJson.put("tracking", this.tracking);
            dataJson.put("presentedTime", this.presentedTime);
            // Grid and recommended-apps promotions get position, MediaPromotion gets
            // videoPresented, and any other type gets neither.
            if (!(this.promotion instanceof GridPromotion) && !(this.promotion instanceof RecommendedAppsPromotion)) {
                if (this.promotion instanceof MediaPromotion) {
                    dataJson.put("videoPresented", this.videoPresented);
                }
            } else {
                dataJson.put("position", this.position);
            }
        } catch (JSONException e) {
            Logger.debug("Failed to create output JSON: " + e.getMessage(), e);
            com.quaderia.sdk.internal.Alohomora.Analytics.logError("__/error/promotions/click/other", this.promotion.getType(), e);
            // Code -1 marks a failure to build the body, before any network traffic.
            throw new RequestException(-1);
        }

        Map data = new HashMap();
        data.put("data", dataJson.toString());
        // Logged before the POST, so the analytics event is recorded even when sending fails.
        com.quaderia.sdk.internal.Alohomora.Analytics.logEvent("__/promotions/click", data, true);
        BufferedOutputStream os = null;
        HttpURLConnection urlConnection = null;

        try {
            urlConnection = HttpRequests.openConnection(new URL(this.url), this.startTime);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestMethod("POST");
            urlConnection.addRequestProperty("Content-Type", "application/json");
            // The signature is computed over the same string written below, and must be set before
            // connect and getOutputStream.
            HttpRequests.signRequest(urlConnection, dataJson.toString());
            urlConnection.connect();
            os = new BufferedOutputStream(urlConnection.getOutputStream());
            os.write(dataJson.toString().getBytes("UTF-8"));
            // Closing flushes the buffered body before the response code is read.
            os.close();
            int responseCode = urlConnection.getResponseCode();
            // Only 204 No Content is success; a server answering 200 falls to the default branch
            // and throws.
            switch (responseCode) {
                case HttpURLConnection.HTTP_NO_CONTENT:
                    Logger.debug("Signaled click of promotion with breakpoint " + this.breakpoint);
                    break;
                default:
                    com.quaderia.sdk.internal.Alohomora.Analytics.logError("__/error/promotions/click/network", this.promotion.getType(), String.valueOf(responseCode), HttpRequests.readResponse(urlConnection).body);
                    throw new RequestException(3);
            }
        } catch (IOException e) {
            com.quaderia.sdk.internal.Alohomora.Analytics.logError("__/error/promotions/click/other", this.promotion.getType(), e);
            Logger.debug("Failed to signal presentation of promotion with key " + this.breakpoint, e);
            // Code -2 covers connection, write and response-read failures.
            throw new RequestException(-2);
        } finally {
            // Close and disconnect errors are ignored so they cannot replace the result or
            // exception already produced.
            try {
                if (os != null) {
                    os.close();
                }

                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            } catch (IOException ignored) {
            }

        }

        return null;
    }

    public int getPriority() {
        // Sorted ahead of RegisterPushRequest's 1500 when both are ready.
        return 500;
    }
}
