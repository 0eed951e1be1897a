/*
 * Mutable state of one session: its id, whether that id was just generated, a last-use time in
 * milliseconds stamped at construction, and advertising data that setAdvertisingInfo sets as a
 * pair.
 */
package com.quaderia.sdk.internal;

public final class SessionInfo {
    public String sessionId;
    boolean newSession;
    long lastUpdated;
    String advertisingId;
    boolean limitAdTracking;

    public SessionInfo(String sessionId, boolean newSession) {
         this.sessionId = sessionId;
         this.newSession = newSession;
         this.lastUpdated = System.currentTimeMillis();
    }

    public final void setAdvertisingInfo(String advertisingId, boolean limitAdTracking) {
         this.advertisingId = advertisingId;
         this.limitAdTracking = limitAdTracking;
    }
}
