package com.quaderia.sdk.internal.utils;

/**
 * Whether the app carries the Google Play services library.
 */
public final class PlayServicesLibrary {
    /**
     * True only if both classes load; a missing one reports false rather than throwing.
     */
    public static boolean isPresent() {
        try {
            Class.forName("com.google.android.gms.common.GooglePlayServicesUtil");
            Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
