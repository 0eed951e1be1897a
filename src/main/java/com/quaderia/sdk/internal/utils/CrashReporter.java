package com.quaderia.sdk.internal.utils;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

final class CrashReporter implements Thread.UncaughtExceptionHandler {
    /**
     * Crash handler.
     */
    final CrashHandler crashHandler;

    CrashReporter(final CrashHandler crashHandler) {
        this.crashHandler = crashHandler;
    }

    @Override
    public void uncaughtException(final Thread thread, final Throwable ex) {
        // get the string representation of the stack trace
        final ByteArrayOutputStream arrayOS = new ByteArrayOutputStream();
        // The stack trace is written into a byte buffer so it can be turned into a string.
        final PrintWriter traceWriter = new PrintWriter(arrayOS);
        ex.printStackTrace(traceWriter);
        traceWriter.flush();

        // check if the print stream has had an error
        if (traceWriter.checkError()) {
            traceWriter.close();
            // If the trace cannot be written, nothing is reported and the default handler is not
            // called either.
            return;
        }

        // convert the stack trace into a string
        String errorStr;
        try {
            errorStr = new String(arrayOS.toByteArray(), "UTF-8");
        } catch (final UnsupportedEncodingException e) {
            traceWriter.close();
            return;
        }
        traceWriter.close();

        // report only if the string contains "com.quaderia.sdk"
        // and does not contain "com.quaderia.sdk.SDKNotInitializedException"
        if (errorStr.contains("com.quaderia.sdk") && !errorStr.contains("com.quaderia.sdk.SDKNotInitializedException")) {

            final Map params = new HashMap();
            params.put("stacktrace", errorStr);
            com.quaderia.sdk.internal.Alohomora.Analytics.logEvent("__/error/crash", params, true);

            Logger.error("__/error/crash",
                    "Exception in XplodeSDK: " + ex.toString());
        }

        // Every crash, reported or not, is passed on to the default handler after the optional
        // report.
        this.crashHandler.defaultHandler.uncaughtException(thread, ex);
    }
}
