package com.quaderia.sdk.internal.events;

/**
 * Request posts both events about itself. RequestQueue subscribes to both to track completed and
 * failed IDs.
 */
public final class RequestEvents
{

    public static final class RequestSucceeded
    {

        /**
         * The queue's handlers call getId on this, so it must not be null when posted.
         */
        public com.quaderia.sdk.internal.network.Request request = null;

        public RequestSucceeded(com.quaderia.sdk.internal.network.Request request)
        {
            this.request = request;
        }

    }

    /**
     * The code is private and has no reader in this class.
     */
    public static final class RequestFailed
    {

        public com.quaderia.sdk.internal.network.Request request = null;
        private int code = 0;

        /**
         * The request and code are stored without checks.
         */
        public RequestFailed(com.quaderia.sdk.internal.network.Request request, int code)
        {
            this.request = request;
            this.code = code;
        }

    }

}
