/*
 * Serializable session record holding an id, start and end values and a list of events, rendered
 * as JSON with each event converted through Event.toJson.
 */
package com.quaderia.sdk.internal.Alohomora.Orchideous;

import com.quaderia.sdk.internal.utils.Logger;
import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Session implements Serializable {
    /**
     * Raw list; toJson casts every element to Event, so any other element type throws
     * ClassCastException.
     */
    public List events;
    public String sessionId;
    public long start;
    public long end;

    public final JSONObject toJson() {
        JSONArray jsonArray;
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("sessionId", this.sessionId);
            jsonObject.put("start", this.start);
            jsonObject.put("end", this.end);
            // A null list omits the events key, while an empty list writes an empty array.
            if (this.events != null) {
                jsonArray = new JSONArray();
                Iterator iterator = this.events.iterator();
                while (iterator.hasNext()) {
                    Event event = (Event) iterator.next();
                    jsonArray.put(event.toJson());
                }
                jsonObject.put("events", jsonArray);
            }
        }
        catch (JSONException e) {
            // Any JSONException discards the partial object and returns null.
            Logger.debug("Failed to convert event to JSON!", e);
            jsonObject = null;
        }
        return jsonObject;
    }
}
