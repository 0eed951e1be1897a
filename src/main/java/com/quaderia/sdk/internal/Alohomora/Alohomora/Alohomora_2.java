/*
 * A serializable upload batch holding app and build identity fields plus a list of sessions, which
 * toJson renders as one JSON object with the sessions nested. The JSON text also defines hashCode
 * and equals, so batches with the same fields and sessions are equal.
 */
package com.quaderia.sdk.internal.Alohomora.Alohomora;

import com.quaderia.sdk.internal.utils.Logger;
import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Alohomora_2 implements Serializable {
    public String id;
    public String appHandle;
    public String buildNumber;

    private String timezone;
    public String platform;
    /**
     * Raw list that toJson casts to Session objects.
     */
    public List sessions;
    private Map parameters;

    public final JSONObject toJson() {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject();
            // The id is written under the key "idid".
            jsonObject.put("idid", this.id);
            jsonObject.put("appHandle", this.appHandle);
            jsonObject.put("buildNumber", this.buildNumber);
            // org.json drops a key whose value is null, so unset fields are absent from the
            // output.
            jsonObject.put("timezone", this.timezone);
            jsonObject.put("platform", this.platform);
            if (this.parameters != null) {
                JSONObject parametersJson = new JSONObject();
                // Each key is cast to String, and each value is put as it is.
                for (Map.Entry entry : (Set<Map.Entry>) this.parameters.entrySet()) {
                    parametersJson.put((String) entry.getKey(), entry.getValue());
                }
                jsonObject.put("parameters", parametersJson);
            }
            if (this.sessions != null) {
                JSONArray jsonArray = new JSONArray();
                for (com.quaderia.sdk.internal.Alohomora.Orchideous.Session session : (List<com.quaderia.sdk.internal.Alohomora.Orchideous.Session>) this.sessions) {
                    // Each session renders itself, and the array keeps the list's order.
                    jsonArray.put(session.toJson());
                }
                jsonObject.put("sessions", jsonArray);
            }
        } catch (JSONException jsonException) {
            Logger.debug("Failed to convert event to JSON!", jsonException);
            // Any JSONException yields null rather than a partly filled object.
            jsonObject = null;
        }

        return jsonObject;
    }

    @Override
    public final int hashCode() {
        // Hashing the same text that equals compares keeps hashCode consistent with equals.
        return this.toJson().toString().hashCode();
    }

    @Override
    public final boolean equals(Object o) {
        // Equality compares the JSON texts the hash codes are taken from.
        return o instanceof Alohomora_2
                ?
                ((Alohomora_2) o).toJson().toString().equals(this.toJson().toString())
                :
                false;
    }
}
