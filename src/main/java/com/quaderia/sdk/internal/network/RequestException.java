/*
 * Checked IOException carrying the integer code that Request.execute hands to fail.
 */
package com.quaderia.sdk.internal.network;

import java.io.IOException;

public final class RequestException extends IOException {
    final int code;

    public RequestException(int code) {
        super("Failed to execute network request, code " + code);
        this.code = code;
    }
}
