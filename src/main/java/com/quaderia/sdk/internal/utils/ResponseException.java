package com.quaderia.sdk.internal.utils;

import java.io.IOException;

/**
 * Thrown when something goes wrong making an HTTP request and a response
 * can be provided.
 */
public final class ResponseException extends IOException {
    /**
     * The associated response with this exception.
     */
    public HttpResponse response;

    /**
     * Creates a new instance with the specified response.
     */
    public ResponseException(final HttpResponse arg_response) {
        // There is no message. The detail is carried in the response field.
        super();
        this.response = arg_response;
    }
}
