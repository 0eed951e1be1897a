package com.quaderia.sdk.internal.utils;

import android.content.Context;

/**
 * The server's base URLs. A server given by the system property "quaderia.sdk.server" (e.g.
 * "http://127.0.0.1:8080") takes the place of both hosts.
 */
public final class Obliviate {
    private static Obliviate instance;
    /**
     * Base URL of the promotion API.
     */
    public final String Tergeo;
    /**
     * Base URL of the analytics upload.
     */
    public final String Flipendo;

    private Obliviate() {
        String server = System.getProperty("quaderia.sdk.server");
        this.Tergeo = server != null ? server : "https://api.sdkvendor.example";
        this.Flipendo = server != null ? server : "https://analytics.backend.sdkvendor.example";
    }

    public static synchronized void Alohomora(Context context) {
        instance = new Obliviate();
    }

    public static synchronized Obliviate Alohomora() {
        if (instance == null) {
            instance = new Obliviate();
        }
        return instance;
    }
}
