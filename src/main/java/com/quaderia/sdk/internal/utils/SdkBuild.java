package com.quaderia.sdk.internal.utils;

/**
 * The SDK build as text; a stored push registration made by another build is renewed.
 */
public final class SdkBuild {
    /**
     * Gives "QuaderiaSDK/", then the version, then a closing slash.
     */
    public static String getName() {
        return "QuaderiaSDK/" + com.quaderia.sdk.Xplode.SDK_VERSION + "/";
    }
}
