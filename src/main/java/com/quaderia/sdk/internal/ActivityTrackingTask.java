package com.quaderia.sdk.internal;

import android.app.Activity;

import com.quaderia.sdk.internal.utils.HashUtils;

/**
 * Passes the activity token and the delay to the dock manager; the core field is stored but not
 * used here.
 */
public final class ActivityTrackingTask implements Runnable {
	final Activity activity;
	final int delay;

    final XplodeCore core;

    public ActivityTrackingTask(XplodeCore core, Activity activity, int delay) {
        this.core = core;
        this.activity = activity;
        this.delay = delay;
    }

    public final void run() {
        XplodeCore.dockManager.hide(HashUtils.getActivityKey(activity), delay);
    }
}
