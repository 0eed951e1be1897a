/*
 * Builds an indeterminate horizontal progress bar whose indeterminate drawable is an
 * AnimatedSegmentDrawable set up with one colour, four steps and an accelerating interpolator.
 */
package com.quaderia.sdk.internal.views;

import android.content.Context;
import android.view.animation.AccelerateInterpolator;
import android.widget.ProgressBar;

import com.quaderia.sdk.internal.utils.UiUtils;

/**
 * Indeterminate progress bar drawn as moving segments of one colour.
 */
public final class SegmentProgressBar extends ProgressBar {

    public SegmentProgressBar(final Context context, final int color) {
        // The horizontal style attribute gives the bar the horizontal progress bar look before its
        // indeterminate drawable is replaced below.
        super(context, null, android.R.attr.progressBarStyleHorizontal);
        final float density = context.getResources().getDisplayMetrics().density;

        final AnimatedSegmentDrawable.Builder builder = new AnimatedSegmentDrawable.Builder(context);
        builder.interpolator = new AccelerateInterpolator();
        builder.steps = 4;
        // Spacing and stroke width are both 4, each passed with the display density.
        builder.spacing = UiUtils.dpToPx(4, density);
        builder.strokeWidth = UiUtils.dpToPx(4, density);
        builder.colors = new int[] {color};
        setIndeterminateDrawable(builder.build());
    }
}
