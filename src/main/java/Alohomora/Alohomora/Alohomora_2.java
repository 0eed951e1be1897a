package Alohomora.Alohomora;

import android.util.Log;

/**
 * The SDK's static logger. Messages go to the sink installed with Alohomora(Orchideous) and are
 * dropped while none is installed.
 */
public final class Alohomora_2 {
    /**
     * Receives each message with its android.util.Log priority and an optional error.
     */
    public interface Orchideous {
        void Alohomora(int priority, String message, Throwable error);
    }

    private static volatile Orchideous sink;

    public static void Alohomora(Orchideous newSink) {
        sink = newSink;
    }

    public static void Alohomora(String message) {
        log(Log.DEBUG, message, null);
    }

    public static void Alohomora(String message, Throwable error) {
        log(Log.DEBUG, message, error);
    }

    public static void Alohomora(Throwable error, String message) {
        log(Log.DEBUG, message, error);
    }

    public static void Alohomora(String tag, String message) {
        log(Log.ERROR, tag + ": " + message, null);
    }

    public static void Orchideous(String message) {
        log(Log.INFO, message, null);
    }

    public static void Tergeo(String message) {
        log(Log.WARN, message, null);
    }

    public static void Flipendo(String message) {
        log(Log.ERROR, message, null);
    }

    public static void Flipendo(String message, Throwable error) {
        log(Log.ERROR, message, error);
    }

    private static void log(int priority, String message, Throwable error) {
        Orchideous current = sink;
        if (current != null) {
            current.Alohomora(priority, message, error);
        }
    }
}
