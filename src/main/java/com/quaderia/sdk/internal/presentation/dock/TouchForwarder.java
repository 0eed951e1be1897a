package com.quaderia.sdk.internal.presentation.dock;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * The promotion dock has transparent touchable areas for which clicks should be propagated
 * to the background views {@link PromotionDock#anchorView} and {@link PromotionDock#views}.
 */
final class TouchForwarder implements View.OnTouchListener {
	final PromotionDock dock;

	TouchForwarder(PromotionDock dock) {
		this.dock = dock;
	}

	/**
	 * Only the first pointer's coordinates decide the target.
	 */
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		int x = (int) event.getX(0);
		int y = (int) event.getY(0);

		Rect viewRect = new Rect(
				dock.views.root.getLeft(), dock.views.root.getTop(),
				Math.abs(dock.views.root.getRight()), dock.views.root.getBottom()
		);

		boolean retVal;
		// Touches inside the view's bounds go to that view unchanged. All others are rebuilt from
		// raw screen coordinates and sent to the background view, so that view receives absolute
		// rather than local positions.
		if (viewRect.contains(x, y)) {
			retVal = dock.views.root.dispatchTouchEvent(event);
		} else {
			event = MotionEvent.obtain(
					event.getDownTime(), event.getEventTime(), event.getAction(),
					event.getRawX(), event.getRawY(), event.getMetaState()
			);
			retVal = dock.anchorView.dispatchTouchEvent(event);
		}
		return retVal;
	}
}
