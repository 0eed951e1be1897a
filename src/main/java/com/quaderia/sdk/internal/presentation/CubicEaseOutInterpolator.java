package com.quaderia.sdk.internal.presentation;

import android.view.animation.Interpolator;

/**
 * Eases the dock's bounce: fast at first, then slowing to a stop, 1 - (1 - t)^3.
 */
public final class CubicEaseOutInterpolator implements Interpolator {

    @Override
    public final float getInterpolation(float input) {
        // At t = 0.5, rest is 0.5 and the result is 1 - 0.125 = 0.875.
        float rest = 1.0f - input;
        return 1.0f - rest * rest * rest;
    }
}
