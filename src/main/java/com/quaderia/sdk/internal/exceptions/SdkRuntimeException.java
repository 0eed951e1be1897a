/*
 * Unchecked exception that carries only a message to RuntimeException.
 */
package com.quaderia.sdk.internal.exceptions;

public final class SdkRuntimeException extends RuntimeException {
    public SdkRuntimeException(String message) {
        super(message);
    }
}
