package com.quaderia.sdk.internal.events;

/**
 * Namespace for GCM event related classes.
 */
public final class PushEvents
{

    /**
     * The event whose ID is compared against the stored "GCM.ID" before the registered flag is
     * set.
     */
    public static final class PushRegistered
    {

        /**
         * Final, so every subscriber sees the ID given at construction.
         */
        public final String gcmId;

        /**
         * The ID is kept as given; a null ID never equals a stored string in the comparison.
         */
        public PushRegistered(String gcmId)
        {
            this.gcmId = gcmId;
        }

    }

}
