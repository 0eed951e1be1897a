/*
 * Posts the apps set as {"apps": [...]} to the API's "/badge" endpoint and parses the reply body
 * as a JSON object. The reply is posted on the bus as BadgesUpdated and also returned. A JSON
 * error becomes RequestException(-1). An I/O error is logged and becomes RequestException(-2).
 */
package com.quaderia.sdk.internal.network.requests;

import com.quaderia.sdk.internal.network.Request;
import com.quaderia.sdk.internal.network.RequestException;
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
 * Asks "/badge" for the badge and read flags of the given apps (tracking ids); the answer
 * {"badge": {...}, "readMap": {id: true}} is posted for the open recommended-apps promotion.
 */
public final class UpdateBadgesRequest extends Request {
    // Waits only on the queue's -1 marker
    private static final HashSet NO_DEPENDENCIES = new HashSet();
    /**
     * Kept by reference. Its contents are read only when perform builds the JSON array.
     */
    private final Set apps;

    static {
        // Filled once at class load. Every instance shares this one set.
        NO_DEPENDENCIES.add(-1L);
    }

    public UpdateBadgesRequest(Set apps) {
        super(-2L, NO_DEPENDENCIES);
        this.apps = apps;
    }

    public Object perform() throws RequestException {
        try {
            JSONObject body = new JSONObject();
            body.put("apps", new JSONArray(this.apps));
            // The connection is opened with the inherited startTime. A reply body that is not a
            // JSON object throws JSONException, which ends in code -1.
            JSONObject response = new JSONObject(this.send(HttpRequests.openConnection(new URL(ServerUrls.getInstance().apiUrl + "/badge"), this.startTime), "POST", body.toString()).body);
            // Posted before returning, so bus listeners get the reply even if the caller drops the
            // return value.
            com.quaderia.sdk.internal.XplodeBus.bus().post(new com.quaderia.sdk.internal.events.PromotionEvents.BadgesUpdated(response));
            return response;
        } catch (JSONException e) {
            throw new RequestException(-1);
        } catch (IOException e) {
            Logger.debug("Failed to update badges.", e);
            throw new RequestException(-2);
        }
    }

    /**
     * 1000, while an analytics batch upload uses 2000.
     */
    public int getPriority() {
        return 1000;
    }
}
