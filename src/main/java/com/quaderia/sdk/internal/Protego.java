package com.quaderia.sdk.internal;

import android.app.Activity;

public final class Protego implements Runnable {
	final Pack pack;
	final Activity activity;
	final int requestCode;

	public Protego( Pack pack, Activity currentActivity, int requestCode ) {
		this.pack = pack;
		this.activity = currentActivity;
		this.requestCode = requestCode;
	}

	@Override
	public final void run() {
		// Records the request code against the activity's key with the flag set to true, on the
		// thread that runs this task.
		Pack.promotionStates.Alohomora( com.quaderia.sdk.internal.utils.HashUtils.getActivityKey( this.activity ), this.requestCode, true );
	}
}
