/*
 * Registers a push token with the server by POSTing a signed JSON body containing the token to the
 * API's register_push path. A 204 response posts a PushRegistered event on XplodeBus. Any other
 * status throws code 3, and I/O errors throw code -2, both logged to analytics first. The request
 * waits only on the queue's -1 marker and has priority 1500, so ready requests with lower values
 * go first.
 */
package com.quaderia.sdk.internal.network.requests;

import com.quaderia.sdk.internal.network.Request;
import com.quaderia.sdk.internal.network.RequestException;
import com.quaderia.sdk.internal.utils.HttpRequests;
import com.quaderia.sdk.internal.utils.Logger;
import com.quaderia.sdk.internal.utils.ServerUrls;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public final class RegisterPushRequest extends Request {
    // Waits only on the queue's -1 marker
    private static final HashSet NO_DEPENDENCIES = new HashSet();
    private final String token;
    private final String url;

    static {
        NO_DEPENDENCIES.add(-1L);
    }

    public Object perform() throws RequestException {
        return this.sendRegistration();
    }

    public RegisterPushRequest(String token) {
        super(-2L, NO_DEPENDENCIES);
        this.token = token;
        // Built from the API URL current at construction.
        this.url = ServerUrls.getInstance().apiUrl + "/register_push";
    }

    private Void sendRegistration() throws RequestException {
        BufferedOutputStream os = null;
        HttpURLConnection urlConnection = null;
        JSONObject data = new JSONObject();

        try {
            // The token is also passed to the analytics error log if building the JSON fails.
            data.put("token", this.token);
        } catch (JSONException e) {
            com.quaderia.sdk.internal.Alohomora.Analytics.logError("__/error/json", this.token, e);
            Logger.debug("Failed to create output JSON: " + e.getMessage(), e);
            // Code -1 means the body could not be built, so nothing was sent.
            throw new RequestException(-1);
        }

        try {
            urlConnection = HttpRequests.openConnection(new URL(this.url), this.startTime);
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestMethod("POST");
            urlConnection.addRequestProperty("Content-Type", "application/json");
            String json = data.toString();
            // Signed over the exact JSON written below, before connecting, since headers cannot
            // change once the connection opens.
            HttpRequests.signRequest(urlConnection, json);
            urlConnection.connect();
            os = new BufferedOutputStream(urlConnection.getOutputStream());
            os.write(json.getBytes("UTF-8"));
            // Closing flushes the buffered body so the server receives it before the response code
            // is read.
            os.close();
            int responseCode = urlConnection.getResponseCode();
            switch (responseCode) {
                case HttpURLConnection.HTTP_NO_CONTENT:
                    // Only on 204 does the token get announced on the bus as registered.
                    com.quaderia.sdk.internal.XplodeBus.bus().post(new com.quaderia.sdk.internal.events.PushEvents.PushRegistered(this.token));
                    Logger.info("GCM ID registered.");
                    break;
                default:
                    com.quaderia.sdk.internal.Alohomora.Analytics.logError("__/error/gcm/register", this.token, String.valueOf(responseCode), HttpRequests.readResponse(urlConnection).body);
                    Logger.info("GCM ID registration unsuccessful, returned response code: .");
                    throw new RequestException(3);
            }
        } catch (RequestException e) {
            throw e;
        } catch (IOException e) {
            com.quaderia.sdk.internal.Alohomora.Analytics.logError("__/error/gcm/register", this.token, e);
            Logger.debug("Failed to register GCM ID.");
            // Code -2 covers connection, write and response-read failures.
            throw new RequestException(-2);
        } finally {
            // Cleanup errors are swallowed so they do not hide the outcome above.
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

        // Void result, so await callers receive null.
        return null;
    }

    public int getPriority() {
        // Larger than PromoClickRequest's 500, so clicks ready at the same time are taken first.
        return 1500;
    }
}
