package com.quaderia.sdk.internal;

import android.app.Activity;

/**
 * Wraps a show request for one activity's dock so it can be queued on an executor.
 */
public final class ShowDockTask implements Runnable {
	final XplodeCore core;
	final Activity activity;
	final int delay;

	public ShowDockTask( XplodeCore core, Activity currentActivity, int delay ) {
		this.core = core;
		this.activity = currentActivity;
		this.delay = delay;
	}

	@Override
	public final void run() {
		// Records the delay against the activity's key with the flag set to true, on the
		// thread that runs this task.
		XplodeCore.dockManager.show( com.quaderia.sdk.internal.utils.HashUtils.getActivityKey( this.activity ), this.delay, true );
	}
}
