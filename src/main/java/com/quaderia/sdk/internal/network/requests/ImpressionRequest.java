/*
 * Builds a JSON body for one shown promotion, POSTs it and returns null on success. The
 * breakpoint, the promotion's tracking value and presentedTime always go in, and "cache":"dyn"
 * goes in only for a dynamic cache. Then comes either videoPresented for a media promotion or the
 * seen set for any other. A JSON failure throws RequestException -1; an I/O failure throws -2
 * after a debug log naming the breakpoint.
 */
package com.quaderia.sdk.internal.network.requests;

import com.quaderia.sdk.internal.network.Request;
import com.quaderia.sdk.internal.network.RequestException;
import com.quaderia.sdk.internal.promo.model.MediaPromotion;
import com.quaderia.sdk.internal.promo.model.Promotion;
import com.quaderia.sdk.internal.utils.HttpRequests;
import com.quaderia.sdk.internal.utils.Logger;
import com.quaderia.sdk.internal.utils.ServerUrls;

import java.io.IOException;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports to "/impression" that a promotion was shown: with the apps seen in it, or for a media
 * promotion whether its video played.
 */
public final class ImpressionRequest extends Request {
    // Waits only on the queue's -1 marker
    private static final HashSet NO_DEPENDENCIES = new HashSet();
    private final String breakpoint;
    private final Promotion promotion;
    private final boolean dynamicCache;
    private final long presentedTime;
    /**
     * A null set leaves out the "seen" key; the media constructor always passes null.
     */
    private Set seen;
    /**
     * Read only for a MediaPromotion, and false unless the media constructor sets it.
     */
    private boolean videoPresented;

    static {
        NO_DEPENDENCIES.add(-1L);
    }

    public ImpressionRequest(String breakpoint, Promotion promotion, boolean dynamicCache, long presentedTime, Set seen) {
        super(-2L, NO_DEPENDENCIES);
        this.breakpoint = breakpoint;
        this.promotion = promotion;
        this.dynamicCache = dynamicCache;
        this.presentedTime = presentedTime;
        this.seen = seen;
    }

    public ImpressionRequest(String breakpoint, MediaPromotion promotion, boolean dynamicCache, long presentedTime, boolean videoPresented) {
        // Delegates with a null seen set, then sets videoPresented, which the delegated
        // constructor leaves false.
        this(breakpoint, promotion, dynamicCache, presentedTime, (Set) null);
        this.videoPresented = videoPresented;
    }

    public Object perform() throws RequestException {
        try {
            JSONObject body = new JSONObject();
            body.put("breakpoint", this.breakpoint);
            body.put("promotionTracking", this.promotion.getTracking());
            if (this.dynamicCache) {
                body.put("cache", "dyn");
            }
            body.put("presentedTime", this.presentedTime);
            // The check uses the runtime type. A MediaPromotion built through the Set constructor
            // therefore still sends videoPresented as false and drops its seen set.
            if (this.promotion instanceof MediaPromotion) {
                body.put("videoPresented", this.videoPresented);
            } else if (this.seen != null) {
                body.put("seen", new JSONArray(this.seen));
            }
            this.send(HttpRequests.openConnection(new URL(ServerUrls.getInstance().apiUrl + "/impression"), this.startTime), "POST", body.toString());
            return null;
        } catch (JSONException e) {
            throw new RequestException(-1);
        } catch (IOException e) {
            Logger.debug("Failed to signal impression of breakpoint " + this.breakpoint, e);
            throw new RequestException(-2);
        }
    }

    public int getPriority() {
        return 500;
    }
}
