package com.quaderia.sdk.internal.views;

import android.os.SystemClock;

/**
 * Advances the host's progress on every frame and reposts itself about every 16 ms while the host
 * is running.
 */
final class ProgressTicker implements Runnable {
    final Erecto host;

    ProgressTicker(final Erecto ritualKey) {
        super();
        this.host = ritualKey;
    }

    @Override
    public final void run() {
        if (host.finishing) {
            // While finishing is set, leadOffset climbs toward 1.0 and the host stops once it gets
            // there.
            host.leadOffset += (host.Incarcerous * 0.01f) * 1.0f;
            host.phase += (host.Incarcerous * 0.01f) * 1.0f;
            if (host.leadOffset >= 1.0f) {
                host.stop();
            }
        } else if (host.isAnimatingSteps()) {
            host.phase += (host.Ennervate * 0.01f) * 1.0f;
        } else {
            host.phase += (host.Prior_Incantato * 0.01f) * 1.0f;
        }

        // Subtracting stepFraction instead of resetting to zero keeps any overshoot for the next
        // cycle.
        if (host.phase >= host.stepFraction) {
            host.Alohomora();
            host.phase -= host.stepFraction;
        }

        if (host.isRunning()) {
            host.scheduleSelf(host.updater, SystemClock.uptimeMillis() + 16);
        }

        // Invalidates on every tick, even after stopping, so the final state is drawn.
        host.invalidateSelf();
    }
}
