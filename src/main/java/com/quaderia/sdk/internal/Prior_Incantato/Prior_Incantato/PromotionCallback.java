package com.quaderia.sdk.internal.Prior_Incantato.Prior_Incantato;

/**
 * When the entry animation finishes, sends an event for the breakpoint and clears the animating
 * flag.
 */
final class PromotionCallback extends com.quaderia.sdk.dependencies.Orchideous.Alohomora.Orchideous {

    final RecommendedAppsController holder;

    PromotionCallback(RecommendedAppsController holder) {
        this.holder = holder;
    }

    @Override
    public final void Orchideous(com.quaderia.sdk.dependencies.Orchideous.Alohomora.Alohomora_2 animator) {
        com.quaderia.sdk.internal.Incendio.Alohomora().Tergeo(new com.quaderia.sdk.internal.Orchideous.Flipendo.Conjunctivitis(
                this.holder.activity.getBreakpoint().Orchideous));
        this.holder.animated = false;
    }

}
