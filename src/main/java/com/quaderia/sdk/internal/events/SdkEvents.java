/*
 * Bus events for SDK start-up and session state. Two of them carry the SessionInfo; the rest carry
 * nothing.
 */
package com.quaderia.sdk.internal.events;

import com.quaderia.sdk.internal.SessionInfo;

public final class SdkEvents
{

    public static final class SdkInitializationFailed
    {
    }

    public static final class SessionAvailable
    {

        public SessionInfo session;

        public SessionAvailable(SessionInfo session)
        {
            this.session = session;
        }

    }

    public static final class SessionUnavailable
    {
    }

    public static final class SdkInitialized
    {
        /**
         * Private with no reader in this class, unlike the public session in SessionAvailable.
         */
        private SessionInfo session;

        public SdkInitialized(SessionInfo session)
        {
            this.session = session;
        }
    }

}
