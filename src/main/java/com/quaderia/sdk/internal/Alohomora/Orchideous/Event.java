/*
 * Holds one analytics event (name, timestamp, session id and a parameter map) and renders it as
 * JSON, with the time formatted through HashUtils.formatUtcTime. toJson writes time, name and
 * parameters; sessionId is not included.
 */
package com.quaderia.sdk.internal.Alohomora.Orchideous;

import com.quaderia.sdk.internal.utils.Logger;
import com.quaderia.sdk.internal.utils.HashUtils;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class Event implements Serializable {
    public String name;
    public long time;
    public String sessionId;

    /**
     * Raw map; toJson casts each key to String, so a non-String key throws ClassCastException
     * there.
     */
    private Map parameters;

    public Event(){}

    public Event(long time, String name, Map parameters) {
        this.time = time;
        this.name = name;
        this.parameters = parameters;
    }

    public final JSONObject toJson() {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("time", HashUtils.formatUtcTime(this.time));
            jsonObject.put("name", this.name);
            // A null map omits the parameters key entirely, while an empty map writes an empty
            // object.
            if (this.parameters != null) {
                JSONObject parametersJson = new JSONObject();
                for (Map.Entry entry : (Set<Map.Entry>) this.parameters.entrySet()) {
                    parametersJson.put((String) entry.getKey(), entry.getValue());
                }
                jsonObject.put("parameters", parametersJson);
            }
        }
        catch (JSONException e) {
            // Any JSONException discards the partial object and makes the result null.
            Logger.debug("Failed to convert event to JSON!", e);
            jsonObject = null;
        }
        return jsonObject;
    }

    @Override
    public final String toString() {
        return this.toJson().toString();
    }
}
