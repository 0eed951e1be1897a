package com.quaderia.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quaderia.sdk.dependencies.v4.content.WakefulBroadcastReceiver;
import com.quaderia.sdk.internal.utils.Logger;

/**
 * Broadcast receiver that will be called when we receive a push notification.
 *
 */
public class XplodePushReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(final Context context, final Intent intent) {

		Logger.debug("Received message: " + intent);
		Bundle extras = intent.getExtras();
		// Intents without extras are ignored: no service starts and the result code stays
		// unchanged.
		if (extras != null) { // check message contents
			// An explicit component in this app's own package, so only XplodePushService receives
			// the intent.
			ComponentName comp = new ComponentName(context.getPackageName(), XplodePushService.class.getName());
			// Start the service, keeping the device awake while it is launching.
			startWakefulService(context, intent.setComponent(comp));
			// Set only on the path where the service was started.
			setResultCode(Activity.RESULT_OK);
		}
	}
}
