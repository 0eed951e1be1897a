package com.quaderia.sdk.internal.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/**
 * The app's configuration for requests (handle, secret, version code, framework) and the stored
 * device id (idid) that the server hands out at session start.
 */
public final class Sectumsempra {
    private static Sectumsempra instance;
    public final Context Ennervate;
    public final String Flipendo;
    public final String Levicorpus;
    public final int Prior_Incantato;
    public final String Tergeo;

    private Sectumsempra(Context context, String handle, String secret, int versionCode, String framework) {
        this.Ennervate = context.getApplicationContext();
        this.Flipendo = handle;
        this.Levicorpus = secret;
        this.Prior_Incantato = versionCode;
        this.Tergeo = framework;
    }

    public static synchronized void Alohomora(Context context, String handle, String secret, int versionCode, String framework) {
        instance = new Sectumsempra(context, handle, secret, versionCode, framework);
    }

    /**
     * Before initialization (a push in a fresh process) the configuration is rebuilt from the
     * credentials that initialize stored.
     */
    public static synchronized Sectumsempra Alohomora() {
        Context context = com.quaderia.sdk.internal.Pack.Flipendo();
        if (instance == null && context != null) {
            SharedPreferences prefs = com.quaderia.sdk.internal.Reducio.Alohomora(context);
            int versionCode = -1;
            try {
                versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                // version code stays -1
            }
            instance = new Sectumsempra(context, prefs.getString("handle", ""), prefs.getString("secret", ""), versionCode, prefs.getString("framework", "native"));
        }
        return instance;
    }

    public final String Orchideous() {
        return com.quaderia.sdk.internal.Reducio.Alohomora(this.Ennervate).getString("idid", null);
    }

    public final void Alohomora(String idid) {
        com.quaderia.sdk.internal.Reducio.Alohomora(this.Ennervate).edit().putString("idid", idid).apply();
    }
}
