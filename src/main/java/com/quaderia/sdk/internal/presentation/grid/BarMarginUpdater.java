package com.quaderia.sdk.internal.presentation.grid;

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
	final BarFactory.BarViews bar;

	BarMarginUpdater(PromoHolder holder, BarFactory.BarViews bar) {
		this.holder = holder;
		this.bar = bar;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimatorCompat animator) {
		// The animator must produce Integer values; buildSlideAnimation builds it from an int
		// array for this reason.
		Integer value = (Integer) animator.getAnimatedValue();
		// The cast requires the bar content to sit inside a FrameLayout.
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.bar.content.getLayoutParams();
		// The top margin is half the animated value, negated when UiUtils.isTablet is true. A
		// value of 80 gives -40 or 40.
		layoutParams.setMargins(0, UiUtils.isTablet(this.holder.activity) ? -value.intValue() / 2 : value.intValue() / 2, 0, 0);
		// Setting the params again makes the changed margin take effect in the next layout pass.
		this.bar.content.setLayoutParams(layoutParams);
	}
}
