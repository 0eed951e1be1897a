package com.quaderia.sdk.internal.push;

import android.content.SharedPreferences;

import com.quaderia.sdk.dependencies.events.bus.Subscribe;
import com.quaderia.sdk.internal.XplodeBus;
import com.quaderia.sdk.internal.events.PushEvents;
import com.quaderia.sdk.internal.XplodeCore;
import com.quaderia.sdk.internal.SdkPreferences;

/**
 * Flags the stored GCM ID as registered once its registration event arrives.
 */
public final class GcmRegistrationListener
{

    public GcmRegistrationListener()
    {
        // The constructor registers this instance with the object returned by
        // XplodeBus.bus(), so each new instance adds another registration.
        XplodeBus.bus().register(this);
    }

    /**
     * Runs for each PushRegistered event posted on the bus this instance registered with in its
     * constructor.
     */
    @Subscribe
    public final void onGcmRegistered(final PushEvents.PushRegistered event)
    {
        // The result is not used; the call comes before getAppContext(), as it does in
        // PushRegistrationTask.run.
        XplodeCore.getInstance();
        SharedPreferences prefs = SdkPreferences.get(XplodeCore.getAppContext());

        // The flag is set only when the event carries the ID stored now; an event for an older ID
        // leaves "GCM.registered" unset, and the "" default never matches a non-empty event ID.
        if (prefs.getString("GCM.ID", "").equals(event.gcmId))
        {
            // commit() writes synchronously, so the flag is on disk before this handler returns.
            prefs.edit().putBoolean("GCM.registered", true).commit();
        }
    }

}
