/*
 * Static front for the analytics manager. Resumed activities are tracked by key: the first one
 * added logs an internal session-start event, and removing the last one logs session-end and asks
 * the manager to build a batch. logEvent and both logError forms forward to the manager, and
 * events are dropped with a debug log while it is uninitialized.
 */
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
public final class Analytics {
    /**
     * Holds activity keys and is also the lock, so each add-and-check or remove-and-check happens
     * as one step.
     */
    private static final Set resumedActivities = new HashSet();

    private Analytics() {
    }

    public static void onActivityResumed(Activity activity) {
        synchronized (resumedActivities) {
            // add returns false for a key already held, so a repeated resume does not start a
            // second session.
            if (resumedActivities.add(HashUtils.getActivityKey(activity)) && resumedActivities.size() == 1) {
                logEvent("__/session/start", null, true);
            }
        }
    }

    public static void onActivityPaused(Activity activity) {
        synchronized (resumedActivities) {
            // remove returns false for an untracked activity, so a pause without a resume does not
            // end the session.
            if (resumedActivities.remove(HashUtils.getActivityKey(activity)) && resumedActivities.isEmpty()) {
                logEvent("__/session/end", null, true);
                if (AnalyticsManager.isInitialized()) {
                    AnalyticsManager.getInstance().scheduleBatch();
                }
            }
        }
    }

    public static void logEvent(String name, Map parameters, boolean internal) {
        if (!AnalyticsManager.isInitialized()) {
            Logger.debug("Tried to access uninitialized analytics.");
            return;
        }
        AnalyticsManager.getInstance().logEvent(name, parameters, internal);
    }

    public static void logError(String name, String detail, Throwable error) {
        Map parameters = new HashMap();
        parameters.put("message", detail);
        // String.valueOf turns a null error into "null".
        parameters.put("exception", String.valueOf(error));
        // Logged as internal, so names with the "__/" prefix are accepted.
        logEvent(name, parameters, true);
    }

    public static void logError(String name, String detail, String status, String response) {
        Map parameters = new HashMap();
        parameters.put("message", detail);
        parameters.put("status", status);
        parameters.put("response", response);
        logEvent(name, parameters, true);
    }
}
