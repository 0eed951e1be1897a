package com.quaderia.sdk.internal.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/**
 * The app's configuration for requests (handle, secret, version code, framework) and the stored
 * device id (idid) that the server hands out at session start.
 */
public final class AppConfig {
    private static AppConfig instance;
    public final Context context;
    public final String handle;
    public final String secret;
    public final int versionCode;
    public final String framework;

    private AppConfig(Context context, String handle, String secret, int versionCode, String framework) {
        // Only the application context is kept, so the process-wide instance does not hold on to
        // the Context that was passed in.
        this.context = context.getApplicationContext();
        this.handle = handle;
        this.secret = secret;
        this.versionCode = versionCode;
        this.framework = framework;
    }

    /**
     * Replaces any existing instance, including one rebuilt from preferences in getInstance().
     */
    public static synchronized void init(Context context, String handle, String secret, int versionCode, String framework) {
        instance = new AppConfig(context, handle, secret, versionCode, framework);
    }

    /**
     * Before initialization (a push in a fresh process) the configuration is rebuilt from the
     * credentials that initialize stored.
     */
    public static synchronized AppConfig getInstance() {
        Context context = com.quaderia.sdk.internal.XplodeCore.getAppContext();
        // When no instance exists and getAppContext() returns null, this returns null, so callers
        // can get null before initialization.
        if (instance == null && context != null) {
            SharedPreferences prefs = com.quaderia.sdk.internal.SdkPreferences.get(context);
            int versionCode = -1;
            try {
                versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                // version code stays -1
            }
            // A missing "handle" or "secret" becomes "", and a missing "framework" becomes
            // "native".
            instance = new AppConfig(context, prefs.getString("handle", ""), prefs.getString("secret", ""), versionCode, prefs.getString("framework", "native"));
        }
        return instance;
    }

    public final String getIdid() {
        // Null until an idid has been stored. String concatenation turns that null into "null", so
        // the push key changes once the idid arrives.
        return com.quaderia.sdk.internal.SdkPreferences.get(this.context).getString("idid", null);
    }

    public final void setIdid(String idid) {
        // apply() writes to disk asynchronously, unlike the commit() calls in the push code.
        com.quaderia.sdk.internal.SdkPreferences.get(this.context).edit().putString("idid", idid).apply();
    }
}
