/*
 * Prepares a promotion dock for one activity. The task normalizes the breakpoint name and disposes
 * of the dock stored under the activity's key. It then registers a new PromotionDock wired to a
 * touch listener, and only after that queues the background load of the dock's content.
 */
package com.quaderia.sdk.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewConfiguration;

public final class SetupDockTask implements Runnable {
	final XplodeCore core;
	final int dockSize;
	final String breakpointName;
	final Activity activity;
	final boolean onTop;

	public SetupDockTask( XplodeCore core, String breakpointName, Activity currentActivity, boolean onTop, int dockSize ) {
		this.core = core;
		this.breakpointName = breakpointName;
		this.activity = currentActivity;
		this.onTop = onTop;
		this.dockSize = dockSize;
	}

	@Override
	public final void run() {
        // A null or empty name becomes "_default" for the new dock, its listener and its load
        // task.
        String breakName = breakpointName;
        if (TextUtils.isEmpty(breakName)) {
            breakName = "_default";
        }

		com.quaderia.sdk.internal.presentation.dock.DockManager promotionStates = XplodeCore.dockManager;

		com.quaderia.sdk.internal.presentation.dock.PromotionDock state = promotionStates.docks.get( com.quaderia.sdk.internal.utils.HashUtils.getActivityKey( activity ) );
		// An existing state for another breakpoint is discarded first
		boolean fishyBreakpoint = state != null && state.breakpoint != null && !state.breakpoint.id.equals(breakpointName);
		if ( fishyBreakpoint ) {
			XplodeCore.dockManager.dispose( com.quaderia.sdk.internal.utils.HashUtils.getActivityKey( this.activity ) );
		}

		// The device's scaled touch slop is passed to the touch listener together with this task
		// and the normalized name.
		int touchSlop = ViewConfiguration.get( this.activity ).getScaledTouchSlop();
        TouchPromotionListener touchListener = new TouchPromotionListener(this, touchSlop, breakName);
        // The key's existing entry always goes through dispose before the put replaces it.
        promotionStates.dispose( com.quaderia.sdk.internal.utils.HashUtils.getActivityKey( this.activity ) );
        // The dock is built with the application context, not the activity, so the dock does not
        // take the activity itself as its context.
        promotionStates.docks.put( com.quaderia.sdk.internal.utils.HashUtils.getActivityKey( this.activity ), new com.quaderia.sdk.internal.presentation.dock.PromotionDock( this.activity.getApplicationContext(), this.onTop, touchListener, breakName, this.dockSize) );
		// Loading is queued only after the new dock is in the map.
		com.quaderia.sdk.internal.utils.tasks.TaskExecutor.getInstance().runInBackground( new com.quaderia.sdk.internal.promo.DockLoadTask( XplodeCore.promotionManager, this.activity, breakName ) );
	}
}
