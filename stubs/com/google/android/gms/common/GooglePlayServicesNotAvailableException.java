package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' exception for a device without the services app.
 */
public final class GooglePlayServicesNotAvailableException extends Exception {
    public final int errorCode;

    public GooglePlayServicesNotAvailableException(int errorCode) {
        this.errorCode = errorCode;
    }
}
