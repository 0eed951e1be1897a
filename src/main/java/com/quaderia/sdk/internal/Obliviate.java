package com.quaderia.sdk.internal;

import android.app.Activity;

import com.quaderia.sdk.internal.utils.HashUtils;

/**
 * Passes the activity token and the tracking type to the tracker; the pack field is stored but not
 * used here.
 */
public final class Obliviate implements Runnable {
	final Activity activity;
	final int trackingType;

    final Pack pack;

    public Obliviate(Pack pack, Activity activity, int trackingtype) {
        this.pack = pack;
        this.activity = activity;
        this.trackingType = trackingtype;
    }

    public final void run() {
        Pack.promotionStates.Alohomora(HashUtils.getActivityKey(activity), trackingType);
    }
}
