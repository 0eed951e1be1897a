/*
 * Forwards an event ID and a JSON object string of parameters to Analytics.logEvent, always
 * passing true as the third argument. The string is first turned into a Map, and null, empty or
 * unparseable input becomes a null map.
 */
package com.quaderia.sdk.internal.plugin;

import android.text.TextUtils;

import com.quaderia.sdk.internal.Alohomora.Analytics;
import com.quaderia.sdk.internal.utils.JsonMaps;

import com.quaderia.sdk.internal.utils.Logger;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static entry points of the Xplode plug-in.
 */
public class XplodePlugin {

    // This class is not instantiable. It only provides static functions.
    private XplodePlugin() {

    }

    public static void logEvent(String eventId, String parameters) {
        Analytics.logEvent(eventId, parseJsonParameters(parameters), true);
    }

    private static Map parseJsonParameters(String jsonParameters) {
        Map parameters = null;
        if (!TextUtils.isEmpty(jsonParameters)) {
            try {
                // Text that is not a JSON object fails in the JSONObject constructor. The failure
                // is logged at debug level and the map stays null, so logEvent still runs.
                parameters = JsonMaps.toMap(new JSONObject(jsonParameters));
            } catch (JSONException e) {
                Logger.debug(e, "Error converting Json parameters to a map.");
            }
        }
        return parameters;
    }
}
