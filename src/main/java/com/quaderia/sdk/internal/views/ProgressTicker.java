package com.quaderia.sdk.internal.views;

import android.os.SystemClock;

/**
 * Advances the host's progress on every frame and reposts itself about every 16 ms while the host
 * is running.
 */
final class ProgressTicker implements Runnable {
    final AnimatedSegmentDrawable host;

    ProgressTicker(final AnimatedSegmentDrawable drawable) {
        super();
        this.host = drawable;
    }

    @Override
    public final void run() {
        if (host.finishing) {
            // While finishing is set, leadOffset climbs toward 1.0 and the host stops once it gets
            // there.
            host.leadOffset += (host.finishSpeed * 0.01f) * 1.0f;
            host.phase += (host.finishSpeed * 0.01f) * 1.0f;
            if (host.leadOffset >= 1.0f) {
                host.stop();
            }
        } else if (host.isAnimatingSteps()) {
            host.phase += (host.startSpeed * 0.01f) * 1.0f;
        } else {
            host.phase += (host.speed * 0.01f) * 1.0f;
        }

        // Subtracting stepFraction instead of resetting to zero keeps any overshoot for the next
        // cycle.
        if (host.phase >= host.stepFraction) {
            host.markStepPending();
            host.phase -= host.stepFraction;
        }

        if (host.isRunning()) {
            host.scheduleSelf(host.updater, SystemClock.uptimeMillis() + 16);
        }

        // Invalidates on every tick, even after stopping, so the final state is drawn.
        host.invalidateSelf();
    }
}
