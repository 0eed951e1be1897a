package com.quaderia.sdk.internal.Prior_Incantato.Prior_Incantato;

/**
 * Calls the holder update with the inverse of its Ennervate flag.
 */
final class Silencio implements Runnable {

    final RecommendedAppsController holder;

    Silencio(RecommendedAppsController holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        RecommendedAppsController.updateBadge(holder, !holder.hasVisibleItems);
    }

}
