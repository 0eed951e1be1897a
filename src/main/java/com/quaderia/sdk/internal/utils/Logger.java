package com.quaderia.sdk.internal.utils;

import android.util.Log;

/**
 * The SDK's static logger. Messages go to the sink installed with setSink(Sink) and are
 * dropped while none is installed.
 */
public final class Logger {
    /**
     * Receives each message with its android.util.Log priority and an optional error.
     */
    public interface Sink {
        void log(int priority, String message, Throwable error);
    }

    /**
     * volatile lets a sink set on one thread be seen by log calls on any other thread.
     */
    private static volatile Sink sink;

    public static void setSink(Sink newSink) {
        sink = newSink;
    }

    public static void debug(String message) {
        log(Log.DEBUG, message, null);
    }

    public static void debug(String message, Throwable error) {
        log(Log.DEBUG, message, error);
    }

    /**
     * Same as debug(message, error), with the arguments in the other order.
     */
    public static void debug(Throwable error, String message) {
        log(Log.DEBUG, message, error);
    }

    /**
     * Example: error("Net", "timeout") logs "Net: timeout". Two String arguments always pick this
     * overload, never error(String, Throwable).
     */
    public static void error(String tag, String message) {
        log(Log.ERROR, tag + ": " + message, null);
    }

    public static void info(String message) {
        log(Log.INFO, message, null);
    }

    public static void warn(String message) {
        log(Log.WARN, message, null);
    }

    public static void error(String message) {
        log(Log.ERROR, message, null);
    }

    public static void error(String message, Throwable error) {
        log(Log.ERROR, message, error);
    }

    private static void log(int priority, String message, Throwable error) {
        // The sink is read once into a local, so a concurrent setSink(null) between the check and
        // the call cannot cause a NullPointerException.
        Sink current = sink;
        if (current != null) {
            current.log(priority, message, error);
        }
    }
}
