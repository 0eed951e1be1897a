package com.quaderia.sdk.dependencies.v4.content;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.SparseArray;

/**
 * Receiver that starts a service while holding a wake lock, which the service releases with
 * completeWakefulIntent when its work is done.
 */
public abstract class WakefulBroadcastReceiver extends BroadcastReceiver {
	private static final String EXTRA_WAKE_LOCK_ID = "com.quaderia.sdk.wakelockid";
	/**
	 * Maps intent ids to their locks. Both this map and nextId are guarded by its monitor.
	 */
	private static final SparseArray<PowerManager.WakeLock> wakeLocks = new SparseArray<PowerManager.WakeLock>();
	private static int nextId = 1;

	public static ComponentName startWakefulService(Context context, Intent intent) {
		synchronized (wakeLocks) {
			// Ids start at 1, so an id of 0 in completeWakefulIntent means the intent carries
			// none.
			int id = nextId++;
			// The id is added before startService so the service receives it.
			intent.putExtra(EXTRA_WAKE_LOCK_ID, id);
			ComponentName comp = context.startService(intent);
			if (comp == null) {
				// When no service matched, no lock is taken. The intent keeps its id, but
				// completeWakefulIntent will find no entry for it.
				return null;
			}
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "xplode:wake:" + comp.flattenToShortString());
			// Not reference counted, so a single release frees the lock however often it was
			// acquired.
			wakeLock.setReferenceCounted(false);
			// The lock frees itself after 60 seconds even if completeWakefulIntent is never
			// called; the map entry stays until then.
			wakeLock.acquire(60 * 1000);
			wakeLocks.put(id, wakeLock);
			return comp;
		}
	}

	/** Releases the wake lock taken for the intent; false if it held none or it was already released. */
	public static boolean completeWakefulIntent(Intent intent) {
		// Intents without the extra read as 0.
		int id = intent.getIntExtra(EXTRA_WAKE_LOCK_ID, 0);
		if (id == 0) {
			return false;
		}
		synchronized (wakeLocks) {
			PowerManager.WakeLock wakeLock = wakeLocks.get(id);
			if (wakeLock == null) {
				return false;
			}
			wakeLock.release();
			// Removing the entry makes a second call for the same intent return false.
			wakeLocks.remove(id);
			return true;
		}
	}
}
