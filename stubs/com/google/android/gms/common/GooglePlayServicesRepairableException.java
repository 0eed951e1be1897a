package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' exception for a services app the user could update or enable.
 */
public final class GooglePlayServicesRepairableException extends Exception {
}
