package com.quaderia.sdk.internal;

import android.app.Activity;

import com.quaderia.sdk.internal.utils.Protego;

public final class ActivityTokenTask implements Runnable {
    final Activity activity;
    final Pack pack;

    public ActivityTokenTask(Pack pack, Activity activity) {
        this.pack = pack;
        this.activity = activity;
    }

    /**
     * The pack and activity fields are stored, but only the activity is used here.
     */
    public final void run() {
        Pack.Reducio_2.Orchideous(Protego.Alohomora(activity));
    }
}
