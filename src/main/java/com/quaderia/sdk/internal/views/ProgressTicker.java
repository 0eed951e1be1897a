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
        if (host.Oppugno) {
            // While Oppugno is set, Scruge climbs toward 1.0 and the host stops once it gets
            // there.
            host.Scruge += (host.Incarcerous * 0.01f) * 1.0f;
            host.Tergeo += (host.Incarcerous * 0.01f) * 1.0f;
            if (host.Scruge >= 1.0f) {
                host.stop();
            }
        } else if (host.Orchideous()) {
            host.Tergeo += (host.Ennervate * 0.01f) * 1.0f;
        } else {
            host.Tergeo += (host.Prior_Incantato * 0.01f) * 1.0f;
        }

        // Subtracting Silencio instead of resetting to zero keeps any overshoot for the next
        // cycle.
        if (host.Tergeo >= host.Silencio) {
            host.Alohomora();
            host.Tergeo -= host.Silencio;
        }

        if (host.isRunning()) {
            host.scheduleSelf(host.Liberacorpus, SystemClock.uptimeMillis() + 16);
        }

        // Invalidates on every tick, even after stopping, so the final state is drawn.
        host.invalidateSelf();
    }
}
