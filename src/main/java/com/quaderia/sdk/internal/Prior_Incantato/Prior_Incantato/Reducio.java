package com.quaderia.sdk.internal.Prior_Incantato.Prior_Incantato;

/**
 * Calls the holder update with true.
 */
final class Reducio implements Runnable {

    final RecommendedAppsController holder;

    Reducio(RecommendedAppsController holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        RecommendedAppsController.updateBadge(holder, true);
    }

}
