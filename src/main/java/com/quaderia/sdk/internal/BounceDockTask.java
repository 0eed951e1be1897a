/*
 * Runs a bounce animation on the dock that the shared dock manager holds for the given activity,
 * looked up by that activity's key. A DockShowListener for the same dock is attached before the
 * animator starts. When no usable dock is found, the task does nothing.
 */
package com.quaderia.sdk.internal;

import android.app.Activity;

public final class BounceDockTask implements Runnable {
	final XplodeCore core;
	final Activity activity;

	public BounceDockTask( XplodeCore core, Activity currentActivity ) {
		this.core = core;
		this.activity = currentActivity;
	}

	@Override
	public final void run() {
		com.quaderia.sdk.internal.presentation.dock.PromotionDock state = XplodeCore.dockManager.dockFor( com.quaderia.sdk.internal.utils.HashUtils.getActivityKey( this.activity ) );
		// Presents only when the state is flagged, animating is unset and the content it needs
		// is not null.
		if ( state != null && state.shown && !state.animating && state.views != null && state.views.root != null ) {
			com.quaderia.sdk.dependencies.animation.animator.ObjectAnimatorCompat animator = state.bounceAnimator( state.views.root, false );
			animator.addListener( new com.quaderia.sdk.internal.presentation.dock.DockShowListener( state ) );
			animator.start();
		}
	}
}
