package com.quaderia.sdk.internal.network.requests;

import com.quaderia.sdk.internal.network.Request;
import com.quaderia.sdk.internal.network.RequestException;
import com.quaderia.sdk.internal.network.RequestQueue;
import com.quaderia.sdk.internal.utils.HttpRequests;
import com.quaderia.sdk.internal.utils.Logger;
import com.quaderia.sdk.internal.utils.ServerUrls;
import com.quaderia.sdk.internal.utils.AppConfig;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts a session at "/start". The result is the device id (idid) the server assigns; the
 * response also carries the breakpoint cache hash and whether cached promotions must be flushed.
 * A start that succeeds wakes the queue, so requests waiting for a session may run.
 */
public final class StartSessionRequest extends Request {
    private final String advertisingId;
    private final boolean limitTracking;
    private final String installId;
    private final String sessionId;
    private final JSONObject device;
    private final String cacheHash;
    /**
     * The cache hash to store; the one sent stays when the server gives none or the start fails.
     */
    public String newCacheHash;
    public boolean cacheFlush;

    public StartSessionRequest(String advertisingId, boolean limitTracking, String installId, String sessionId, JSONObject device, String cacheHash) {
        // Passes null rather than the -1 set. This request calls wake, so it cannot wait for the
        // marker that wake adds.
        super(-2L, null);
        this.advertisingId = advertisingId;
        this.limitTracking = limitTracking;
        this.installId = installId;
        this.sessionId = sessionId;
        this.device = device;
        this.cacheHash = cacheHash;
        this.newCacheHash = cacheHash;
    }

    public Object perform() throws RequestException {
        try {
            JSONObject body = new JSONObject();
            body.put("advertisingId", this.advertisingId);
            body.put("limitTracking", this.limitTracking);
            body.put("installId", this.installId);
            body.put("sessionId", this.sessionId);
            body.put("device", this.device);
            // org.json drops keys with null values, so any null field is simply absent from the
            // body.
            body.put("cacheHash", this.cacheHash);
            HttpURLConnection connection = HttpRequests.createConnection(new URL(ServerUrls.getInstance().apiUrl + "/start"), this.startTime);
            String idid = AppConfig.getInstance().getIdid();
            // A device that has no idid yet is signed as "NEW".
            if (idid != null) {
                connection.addRequestProperty("X-Quaderia-Idid", idid);
            }
            connection.addRequestProperty("X-Quaderia-Session", this.sessionId);
            JSONObject response = new JSONObject(this.send(connection, "POST", body.toString()).body);
            // getString throws when "idid" is missing. That ends with -1 before the cache fields
            // change and before wake runs.
            String newIdid = response.getString("idid");
            this.newCacheHash = response.optString("cache_hash", this.cacheHash);
            // Without "cache_flush" no flush is asked for.
            this.cacheFlush = response.optBoolean("cache_flush", false);
            // Reached only after the whole response parsed, so a failed start never wakes the
            // queue.
            RequestQueue.getInstance().wake();
            return newIdid;
        } catch (JSONException e) {
            Logger.debug("Invalid session start: " + e.getMessage(), e);
            throw new RequestException(-1);
        } catch (IOException e) {
            Logger.debug("Failed to start session.", e);
            throw new RequestException(-2);
        }
    }

    public int getPriority() {
        // 0 is the lowest value among these requests, so a start is ordered ahead of every other
        // ready request.
        return 0;
    }
}
