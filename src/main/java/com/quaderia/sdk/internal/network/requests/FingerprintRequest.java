/*
 * Sends the device's identifiers as one JSON POST and returns null once sent, without reading the
 * response. perform builds the body and opens a connection through HttpRequests.createConnection
 * with the request's startTime. It adds the stored idid as a header when AppConfig has one, then
 * hands the connection to the inherited send. A JSON failure becomes RequestException -1, and an
 * I/O failure becomes -2 after a debug log.
 */
package com.quaderia.sdk.internal.network.requests;

import com.quaderia.sdk.internal.network.Request;
import com.quaderia.sdk.internal.network.RequestException;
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
 * Reports the device's ids and description to "/fingerprint" when a push asks for it. It needs no
 * session, so it also runs while the SDK is not initialized.
 */
public final class FingerprintRequest extends Request {
    private final String advertisingId;
    private final boolean adTrackingAllowed;
    private final String installId;
    private final JSONObject device;

    public FingerprintRequest(String advertisingId, boolean adTrackingAllowed, String installId, JSONObject device) {
        // Gives no dependency set, unlike the load and impression requests, which pass one holding
        // -1.
        super(-2L, null);
        this.advertisingId = advertisingId;
        this.adTrackingAllowed = adTrackingAllowed;
        this.installId = installId;
        this.device = device;
    }

    public Object perform() throws RequestException {
        try {
            JSONObject body = new JSONObject();
            body.put("advertisingId", this.advertisingId);
            body.put("adTrackingAllowed", this.adTrackingAllowed);
            body.put("installId", this.installId);
            body.put("device", this.device);
            HttpURLConnection connection = HttpRequests.createConnection(new URL(ServerUrls.getInstance().apiUrl + "/fingerprint"), this.startTime);
            String idid = AppConfig.getInstance().getIdid();
            // Without a stored idid the request still goes out, just without the idid header.
            if (idid != null) {
                connection.addRequestProperty("X-Quaderia-Idid", idid);
            }
            // The value send returns is not read; only an exception from it counts as failure.
            this.send(connection, "POST", body.toString());
            Logger.debug("Fingerprint sent.");
            return null;
        } catch (JSONException e) {
            throw new RequestException(-1);
        } catch (IOException e) {
            Logger.debug("Failed to send fingerprint.", e);
            throw new RequestException(-2);
        }
    }

    public int getPriority() {
        return 1000;
    }
}
