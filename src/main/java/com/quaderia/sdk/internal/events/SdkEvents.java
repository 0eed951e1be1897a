package com.quaderia.sdk.internal.events;

import com.quaderia.sdk.internal.Oppugno;

public final class SdkEvents
{

    public static final class SdkInitializationFailed
    {
    }

    /**
     * The field is public and mutable, so holders can replace the wrapped value.
     */
    public static final class SessionAvailable
    {

        public Oppugno session;

        public SessionAvailable(Oppugno session)
        {
            this.session = session;
        }

    }

    public static final class SessionUnavailable
    {
    }

    /**
     * Holds the value privately with no reader in this class.
     */
    public static final class SdkInitialized
    {
        private Oppugno session;

        public SdkInitialized(Oppugno session)
        {
            this.session = session;
        }
    }

}
