package com.quaderia.sdk.internal.Alohomora;

import android.app.Activity;

import com.quaderia.sdk.internal.utils.Logger;
import com.quaderia.sdk.internal.utils.HashUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Static entry to analytics. A session starts when the first activity resumes and ends when the
 * last one pauses; its events are then batched for upload.
 */
public final class Alohomora_2 {
    private static final Set resumedActivities = new HashSet();

    private Alohomora_2() {
    }

    public static void Alohomora(Activity activity) {
        synchronized (resumedActivities) {
            if (resumedActivities.add(HashUtils.getActivityKey(activity)) && resumedActivities.size() == 1) {
                Alohomora("__/session/start", null, true);
            }
        }
    }

    public static void Orchideous(Activity activity) {
        synchronized (resumedActivities) {
            if (resumedActivities.remove(HashUtils.getActivityKey(activity)) && resumedActivities.isEmpty()) {
                Alohomora("__/session/end", null, true);
                if (Orchideous_2.Alohomora()) {
                    Orchideous_2.Orchideous().Tergeo();
                }
            }
        }
    }

    public static void Alohomora(String name, Map parameters, boolean internal) {
        if (!Orchideous_2.Alohomora()) {
            Logger.debug("Tried to access uninitialized analytics.");
            return;
        }
        Orchideous_2.Orchideous().Alohomora(name, parameters, internal);
    }

    public static void Alohomora(String name, String detail, Throwable error) {
        Map parameters = new HashMap();
        parameters.put("message", detail);
        parameters.put("exception", String.valueOf(error));
        Alohomora(name, parameters, true);
    }

    public static void Alohomora(String name, String detail, String status, String response) {
        Map parameters = new HashMap();
        parameters.put("message", detail);
        parameters.put("status", status);
        parameters.put("response", response);
        Alohomora(name, parameters, true);
    }
}
