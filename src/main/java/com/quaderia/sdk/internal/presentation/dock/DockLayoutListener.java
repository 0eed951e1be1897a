package com.quaderia.sdk.internal.presentation.dock;

import android.app.Activity;
import android.view.ViewTreeObserver;

import com.quaderia.sdk.internal.utils.UiUtils;

/**
 * GlobalLayout listener for the promotion dock. On the first layout pass it unsubscribes itself
 * and sets up the dock with the laid out views of the activity.
 */
public final class DockLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final PromotionDock dock;
	final Activity activity;

	public DockLayoutListener(PromotionDock dock, Activity activity) {
		this.dock = dock;
		this.activity = activity;
	}

	@Override
	public final void onGlobalLayout() {
		// Unsubscribes first, so the setup below runs on the first layout pass only.
		UiUtils.removeGlobalLayoutListener(activity.getWindow().getDecorView(), this);

		// The offset stays 0 unless the dock asks for it.
		dock.topOffset = (dock.onTop) ? UiUtils.getContentTop(activity) : 0;

		dock.show(activity);
		PromotionDock.markReady(dock);

		dock.applyShownState();
	}
}
