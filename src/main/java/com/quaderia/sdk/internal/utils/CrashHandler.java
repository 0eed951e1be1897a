package com.quaderia.sdk.internal.utils;

/**
 * Holds an uncaught exception handler that reports SDK crashes to the
 * server before passing them on to the default handler.
 */
public final class CrashHandler {
    /**
     * The reporter keeps a reference back to this holder, so it can reach defaultHandler.
     */
    public Thread.UncaughtExceptionHandler handler = new CrashReporter(this);
    /**
     * This must be set before a crash reaches the reporter, because the reporter calls it
     * unconditionally.
     */
    public Thread.UncaughtExceptionHandler defaultHandler;
}
