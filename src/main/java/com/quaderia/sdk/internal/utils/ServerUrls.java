package com.quaderia.sdk.internal.utils;

import android.content.Context;

/**
 * The server's base URLs. A server given by the system property "quaderia.sdk.server" (e.g.
 * "http://127.0.0.1:8080") takes the place of both hosts.
 */
public final class ServerUrls {
    private static ServerUrls instance;
    /**
     * Base URL of the promotion API.
     */
    public final String apiUrl;
    /**
     * Base URL of the analytics upload.
     */
    public final String analyticsUrl;

    private ServerUrls() {
        // The property is read only when an instance is built, so a later change takes effect only
        // after init.
        String server = System.getProperty("quaderia.sdk.server");
        this.apiUrl = server != null ? server : "https://api.sdkvendor.example";
        this.analyticsUrl = server != null ? server : "https://analytics.backend.sdkvendor.example";
    }

    /**
     * Always builds a fresh instance, replacing any earlier one.
     */
    public static synchronized void init(Context context) {
        instance = new ServerUrls();
    }

    public static synchronized ServerUrls getInstance() {
        if (instance == null) {
            instance = new ServerUrls();
        }
        return instance;
    }
}
