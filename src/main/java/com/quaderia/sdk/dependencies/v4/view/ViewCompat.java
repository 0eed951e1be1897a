package com.quaderia.sdk.dependencies.v4.view;

import android.graphics.Paint;
import android.view.View;

/**
 * View helpers.
 */
public final class ViewCompat {
	private ViewCompat() {
	}

	/** Sets the view's layer type (0 none, 1 software, 2 hardware). */
	public static void setLayerType(View view, int layerType, Paint paint) {
		view.setLayerType(layerType, paint);
	}
}
