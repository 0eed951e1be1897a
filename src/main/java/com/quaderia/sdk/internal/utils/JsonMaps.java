/*
 * Converts a JSONObject into nested Java collections: toMap walks the keys and passes each value
 * to plain, which calls back into toMap for objects and builds lists for arrays.
 */
package com.quaderia.sdk.internal.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns JSON into plain maps and lists; nested objects and arrays are turned as well.
 */
public final class JsonMaps {
    public static Map toMap(JSONObject json) throws JSONException {
        // A HashMap keeps no key order, so iteration order need not match the JSON text.
        Map map = new HashMap();
        Iterator keys = json.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            map.put(key, plain(json.get(key)));
        }
        return map;
    }

    private static Object plain(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List list = new ArrayList();
            for (int i = 0; i < array.length(); i++) {
                list.add(plain(array.get(i)));
            }
            return list;
        }
        // The JSONObject.NULL sentinel becomes Java null, so {"a":null} turns into a map where
        // containsKey("a") is true and get("a") returns null. Strings, numbers and booleans pass
        // through unchanged.
        return value == JSONObject.NULL ? null : value;
    }
}
