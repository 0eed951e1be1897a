/*
 * Stamps an event with the current session id and appends it to the event queue, raising the
 * session manager's forceNewSession flag for a session start event and clearing it after a session
 * end event. Event names are compared case-insensitively.
 */
package com.quaderia.sdk.internal.Alohomora.Orchideous;

import com.quaderia.sdk.dependencies.events.queue.ItemQueue;
import com.quaderia.sdk.internal.XplodeCore;
import com.quaderia.sdk.internal.utils.Logger;

public final class AddEventTask implements Runnable {
    private ItemQueue queue;
    private Event event;

    public AddEventTask(ItemQueue queue, Event event) {
        this.queue = queue;
        this.event = event;
    }

    @Override
    public final void run() {
        Logger.debug("Adding event to queue...");
        // Set before the session is read below, so that lookup already sees the flag for a start
        // event.
        if (event.name.equalsIgnoreCase("__/session/start")) {
            XplodeCore.getInstance();
            XplodeCore.getSessionManager().forceNewSession = true;
        }

        // Before the core is initialized, sessionId keeps whatever value the event already had.
        if (XplodeCore.isInitialized()) {
            XplodeCore.getInstance();
            com.quaderia.sdk.internal.SessionInfo session = XplodeCore.getSessionManager().getSession();
            // Null when the session could not be started; the event then has no session id.
            event.sessionId = session == null ? null : session.sessionId;
        }

        this.queue.add(new EventItem(this.event));
        // Cleared only after the end event is queued, so the flag stays set while that event is
        // stamped.
        if (event.name.equalsIgnoreCase("__/session/end")) {
            XplodeCore.getInstance();
            XplodeCore.getSessionManager().forceNewSession = false;
        }
    }
}
