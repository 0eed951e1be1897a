/*
 * Quintic ease-out, f(t) = (t - 1)^5 + 1, giving f(0) = 0, f(1) = 1 and f(0.5) = 0.96875.
 */
package com.quaderia.sdk.internal.views.recommended_apps;

import android.view.animation.Interpolator;

final class QuinticEaseOutInterpolator implements Interpolator {

    @Override
    public final float getInterpolation(float input) {
        return (input - 1) * ((input - 1) * (input - 1) * (input - 1) * (input - 1)) + 1;
    }
}
