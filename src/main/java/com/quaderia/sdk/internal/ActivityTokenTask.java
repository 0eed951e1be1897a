package com.quaderia.sdk.internal;

import android.app.Activity;

import com.quaderia.sdk.internal.utils.HashUtils;

public final class ActivityTokenTask implements Runnable {
    final Activity activity;
    final XplodeCore core;

    public ActivityTokenTask(XplodeCore core, Activity activity) {
        this.core = core;
        this.activity = activity;
    }

    /**
     * The core and activity fields are stored, but only the activity is used here.
     */
    public final void run() {
        XplodeCore.dockManager.dispose(HashUtils.getActivityKey(activity));
    }
}
