package com.quaderia.sdk.internal.utils;

import java.util.Map;

/**
 * Delivery object for an HTTP response. It allows easier access to the
 * parameters of the response without having to do all the underlying
 * stuff by hand.
 */
public final class HttpResponse {
    /**
     * HTTP status code.
     */
    public int statusCode;

    /**
     * Raw string response.
     */
    public String body;

    /**
     * Response headers.
     */
    private Map headers;

    /**
     * Creates an HttpResponse with the specified status code, headers and body.
     */
    public HttpResponse(final int arg_statusCode, final Map arg_headers,
            final String arg_body) {
        // The fields are stored as given, without validation or copying. A statusCode of 0 means
        // the code could not be read.
        this.statusCode = arg_statusCode;
        this.headers = arg_headers;
        this.body = arg_body;
    }


    @Override
    public final String toString() {
        // The format is "[status]: body", for example "[400]: {...}".
        return "[" + this.statusCode + "]: " + this.body;
    }
}
