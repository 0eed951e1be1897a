package com.solnomex.finger.security;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * The lock service. While it runs, the broadcast receiver gets the screen on and off broadcasts,
 * which only a receiver registered at run time can receive.
 */
public class Mainservice extends Service {

	broadcast receiver;

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		receiver = new broadcast();
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(receiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This pairs with the registration in onCreate, so the receiver never outlives the
		// service.
		unregisterReceiver(receiver);
	}
}
