package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' ConnectionResult (the library can't be had here): the
 * status codes GooglePlayServicesUtil answers with.
 */
public final class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
}
