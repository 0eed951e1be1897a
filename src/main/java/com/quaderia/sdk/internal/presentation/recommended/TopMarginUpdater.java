/*
 * Update listener for the bar's size animation. On each frame it reads the animated int, applies
 * half of it as the top margin of the bar's content view, and reapplies the layout params.
 */
package com.quaderia.sdk.internal.presentation.recommended;

import android.widget.FrameLayout;

import com.quaderia.sdk.dependencies.animation.animator.ValueAnimatorCompat;
import com.quaderia.sdk.internal.presentation.BarFactory;

final class TopMarginUpdater implements ValueAnimatorCompat.UpdateListener {
    final BarFactory.BarViews bar;
    final RecommendedAppsController owner;

    TopMarginUpdater(RecommendedAppsController owner, BarFactory.BarViews holder) {
        this.owner = owner;
        this.bar = holder;
    }

    @Override
    public void onAnimationUpdate(ValueAnimatorCompat animation) {
        // The value is an Integer because createToggleAnimation builds the size animator with
        // ofInt.
        int margin = (Integer) animation.getAnimatedValue();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bar.content.getLayoutParams();
        // Integer division halves the value: 100 gives a 50 px top margin and 101 also gives 50.
        // The left, right and bottom margins are forced to 0.
        params.setMargins(0, margin / 2, 0, 0);
        // Setting the params again makes the view lay out anew, so the margin change shows on this
        // frame.
        bar.content.setLayoutParams(params);
    }

}
