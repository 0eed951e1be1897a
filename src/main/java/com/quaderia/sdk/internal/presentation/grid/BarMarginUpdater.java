package com.quaderia.sdk.internal.presentation.grid;

import android.content.Context;
import android.widget.FrameLayout;

import com.quaderia.sdk.dependencies.animation.animator.ValueAnimatorCompat;
import com.quaderia.sdk.internal.presentation.BarFactory;
import com.quaderia.sdk.internal.utils.UiUtils;

/**
 * Animator update listener that moves the holder's content view by setting its top margin from
 * the animator's current value.
 */
final class BarMarginUpdater implements ValueAnimatorCompat.UpdateListener {
	final PromoHolder holder;
	final BarFactory.BarViews builder;

	BarMarginUpdater(PromoHolder paramGridPromoView, BarFactory.BarViews paramHolder) {
		this.holder = paramGridPromoView;
		this.builder = paramHolder;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimatorCompat paramValueAnimator) {
		// The animator must produce Integer values; buildSlideAnimation builds it from an int
		// array for this reason.
		Integer localObject = (Integer) paramValueAnimator.getAnimatedValue();
		FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams) this.builder.content.getLayoutParams();
		// The top margin is half the animated value, negated when UiUtils.isTablet is true. A
		// value of 80 gives -40 or 40.
		localLayoutParams.setMargins(0, UiUtils.isTablet((Context) this.holder.activity) ? -localObject.intValue() / 2 : localObject.intValue() / 2, 0, 0);
		this.builder.content.setLayoutParams(localLayoutParams);
	}
}
