package com.quaderia.sdk.internal.utils;

import android.util.Log;

/**
 * The logger's sink: writes each message to android.util.Log under the tag "Xplode".
 */
public final class LogcatSink implements Logger.Sink {
    public final void log(int priority, String message, Throwable error) {
        // String.valueOf turns a null message into "null" so the message passed to Log.println is
        // never null. The concatenation does the same when an error is attached.
        Log.println(priority, "Xplode", error == null ? String.valueOf(message) : message + "\n" + Log.getStackTraceString(error));
    }
}
