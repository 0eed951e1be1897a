package com.quaderia.sdk.internal;

import android.app.Activity;

import com.quaderia.sdk.internal.utils.HashUtils;

public final class Conjunctivitis implements Runnable {
    final Activity activity;
    final Pack pack;

    public Conjunctivitis(Pack pack, Activity activity) {
        this.pack = pack;
        this.activity = activity;
    }

    /**
     * The pack and activity fields are stored, but only the activity is used here.
     */
    public final void run() {
        Pack.promotionStates.Orchideous(HashUtils.getActivityKey(activity));
    }
}
