package com.quaderia.sdk.internal.utils;

import android.util.Log;

/**
 * The logger's sink: writes each message to android.util.Log under the tag "Xplode".
 */
public final class Mobilicorpus implements Alohomora.Alohomora.Alohomora_2.Orchideous {
    public final void Alohomora(int priority, String message, Throwable error) {
        Log.println(priority, "Xplode", error == null ? String.valueOf(message) : message + "\n" + Log.getStackTraceString(error));
    }
}
