/*
 * Static setters that pass each transformation value straight to the view's own setter, with no
 * checks or conversion.
 */
package com.quaderia.sdk.dependencies.animation.view;

import android.view.View;

/**
 * Sets a view's transformation properties.
 */
public final class ViewHelper {
	/**
	 * No instances; only the static setters are used.
	 */
	private ViewHelper() {
	}

	public static void setAlpha(View view, float alpha) {
		view.setAlpha(alpha);
	}

	public static void setPivotY(View view, float pivotY) {
		view.setPivotY(pivotY);
	}

	public static void setScaleX(View view, float scaleX) {
		view.setScaleX(scaleX);
	}

	public static void setScaleY(View view, float scaleY) {
		view.setScaleY(scaleY);
	}

	public static void setTranslationX(View view, float translationX) {
		view.setTranslationX(translationX);
	}

	public static void setTranslationY(View view, float translationY) {
		view.setTranslationY(translationY);
	}
}
