/*
 * Owns the current session and decides when to reuse or renew it, with two minutes of inactivity
 * as the cutoff both in memory and in SdkPreferences. getSession refreshes the advertising data
 * and saves a changed advertising id. When the session is new, idid is missing or the advertising
 * id changed, it sends a StartSessionRequest and waits for the returned idid; otherwise it only
 * wakes the request queue. New session ids combine an MD5 of the current time with random bytes.
 */
package com.quaderia.sdk.internal;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quaderia.sdk.internal.network.RequestQueue;
import com.quaderia.sdk.internal.utils.DeviceInfo;
import com.quaderia.sdk.internal.utils.Logger;
import com.quaderia.sdk.internal.utils.advertising.AdvertisingUtils;
import com.quaderia.sdk.internal.utils.HashUtils;
import com.quaderia.sdk.internal.utils.AppConfig;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public final class SessionManager {
    private static final Random RANDOM = new Random();

    private SessionInfo session;
    
    /**
     * When true, every getSession call goes through the full setup path instead of reusing the
     * in-memory session.
     */
    public boolean forceNewSession =  false;

    /**
     * Synchronized, so other callers wait while one is blocked in sessionRequest.await(). Returns
     * null when the server gives no idid; the next call then starts over because session is null.
     */
    @TargetApi(9)
    public final synchronized SessionInfo getSession() {
        // Example: lastUpdated 1,000,000 and now 1,120,001 give 1,120,000 < 1,120,001, so the
        // session is rebuilt; at exactly 1,120,000 it is kept.
        long currentTimeMillis = System.currentTimeMillis();
        // a session touched within the last two minutes is kept unless a new one is forced
        if(session == null || (session.lastUpdated + 120 * 1000L < currentTimeMillis) || forceNewSession) {
            session = loadOrCreateSession();
            String advertisingId = AdvertisingUtils.getAdvertisingId(XplodeCore.appContext);
            boolean adTrackingAllowed = AdvertisingUtils.isAdTrackingAllowed(XplodeCore.appContext);
            // Both sentinel values, the IO error and not-available, clear the advertising id and
            // set limitAdTracking to false; any other string is stored together with the
            // isAdTrackingAllowed result.
            if (advertisingId.equals("ADVERTISING_ID_IO_ERROR")) {
                session.setAdvertisingInfo(null, false);
                Logger.debug("Failed to fetch AdvertiserIdInfo.");
            } else if(!advertisingId.equals("ADVERTISING_ID_NOT_AVAILABLE")) {
                session.setAdvertisingInfo(advertisingId, adTrackingAllowed);
            } else {
                session.setAdvertisingInfo(null, false);
            }
            String idfa = session.advertisingId;
            String oldIdfa = SdkPreferences.get(XplodeCore.appContext).getString("idfa", null);
            // True only for a non-empty id that differs from the stored "idfa", or when nothing is
            // stored to compare with; an empty id never erases the stored one.
            boolean idfaChanged = !TextUtils.isEmpty(idfa) && (TextUtils.isEmpty(oldIdfa) || !idfa.equals(oldIdfa));
            if (idfaChanged) {
                SharedPreferences.Editor editor = SdkPreferences.get(XplodeCore.appContext).edit();
                editor.putString("idfa", idfa);
                editor.apply();
            }
            boolean sessionValid = true;
            if (session.newSession || AppConfig.getInstance().getIdid() == null || idfaChanged) {
                String advertisingAdId = session.advertisingId;
                boolean limitTracking = session.limitAdTracking;
                String sessionId = session.sessionId;
                String installId = null;
                boolean playServicesAvailable = AdvertisingUtils.isPlayServicesAvailable(XplodeCore.appContext);
                // An install id is sent only when Play Services is unavailable; otherwise it stays
                // null.
                if (!playServicesAvailable) {
                    installId = DeviceInfo.getInstance().getInstallId(XplodeCore.appContext);
                }
                String cacheHash = SdkPreferences.get(XplodeCore.appContext).getString("cache_hash", null);

                com.quaderia.sdk.internal.network.requests.StartSessionRequest sessionRequest = new com.quaderia.sdk.internal.network.requests.StartSessionRequest(advertisingAdId,limitTracking, installId, sessionId,DeviceInfo.getInstance().describe(), cacheHash);
                RequestQueue.getInstance().add(sessionRequest);
                String idid = (String) sessionRequest.await();
                // commit writes synchronously, and the new cache hash and flush flag are saved
                // even when idid is null.
                SdkPreferences.get(XplodeCore.appContext).edit().putString("cache_hash", sessionRequest.newCacheHash).putBoolean("cache_flush", sessionRequest.cacheFlush).commit();

                if(idid == null) {
                    Logger.debug("Failed to establish valid session. IDID was null");
                    sessionValid = false;
                } else {
                    AppConfig.getInstance().setIdid(idid);
                }
            } else {
                // Reused session with a known idid: no start request is sent, and the queue is
                // only woken.
                RequestQueue.getInstance().wake();
            }
            if(!sessionValid) {
                session = null;
            }
        } else {
            // Each reuse restarts the two-minute window and saves the time as lsts, which
            // loadOrCreateSession compares against.
            session.lastUpdated = System.currentTimeMillis();
            SdkPreferences.get(XplodeCore.appContext).edit().putLong("lsts", session.lastUpdated).apply();
        }
        return session;
    }

    /**
     * Clears the field, then builds a session from the stored lsid and lsts; the caller assigns
     * the result. lsts is set to now even when the stored id is reused.
     */
    private synchronized SessionInfo loadOrCreateSession() {
        session = null;

        SharedPreferences sharedPrefs = SdkPreferences.get(XplodeCore.appContext);
        long lastSessionTime = sharedPrefs.getLong("lsts", 0L);
        String lastSessionId = sharedPrefs.getString("lsid", null);
        long currentTimeMillis = System.currentTimeMillis();
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putLong("lsts", currentTimeMillis);
        SessionInfo session;
        // Math.abs also expires a stored session when the clock has moved back more than two
        // minutes. Example: lsts 1,000,000 and now 1,100,000 differ by 100,000 ms, so lsid is
        // reused with newSession false.
        if (lastSessionId == null || lastSessionTime == 0L || Math.abs(currentTimeMillis - lastSessionTime) > 120 * 1000L) {
            Logger.debug(String.format("Previous session time %d expired, starting new session...", Long.valueOf(lastSessionTime)));
            session = new SessionInfo(generateSessionId(), true);
            editor.putString("lsid", session.sessionId);
        } else {
            session = new SessionInfo(lastSessionId, false);
        }
        editor.apply();
        return session;
    }

    // 8 bytes of the hashed current time followed by 8 random bytes
    private static String generateSessionId() {
        ByteBuffer byteBuffer = ByteBuffer.allocate(16);
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byteBuffer.putLong(System.currentTimeMillis());
            digest.update(byteBuffer.array(), 0, 8);
            // Moves the position back to 0 so the first 8 MD5 bytes overwrite the time bytes.
            byteBuffer.rewind();
            byte buffer[] = digest.digest();
            byteBuffer.put(buffer, 0, 8);
        }
        catch(NoSuchAlgorithmException nsae) {
            // getInstance throws before putLong, so the position is still 0 and random bytes fill
            // the first half.
            byteBuffer.put(randomBytes());
        }
        // Fills bytes 8 to 15 in both paths, so the buffer is full before hex encoding.
        byteBuffer.put(randomBytes());
        String sessionId = HashUtils.toHex(byteBuffer.array());
        Logger.debug((new StringBuilder("Generated new session ID: ")).append(sessionId).toString());
        return sessionId;
    }

    private static byte[] randomBytes() {
        byte[] bytes = new byte[8];
        RANDOM.nextBytes(bytes);
        return bytes;
    }
}
