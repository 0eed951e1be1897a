package com.quaderia.sdk.internal.Prior_Incantato.Prior_Incantato;

/**
 * When the entry animation finishes, sends an event for the breakpoint and clears the animating
 * flag.
 */
final class PromotionCallback extends com.quaderia.sdk.dependencies.Orchideous.Alohomora.Orchideous {

    final Alohomora_2 holder;

    PromotionCallback(Alohomora_2 holder) {
        this.holder = holder;
    }

    @Override
    public final void Orchideous(com.quaderia.sdk.dependencies.Orchideous.Alohomora.Alohomora_2 animator) {
        com.quaderia.sdk.internal.Incendio.Alohomora().Tergeo(new com.quaderia.sdk.internal.Orchideous.Flipendo.Conjunctivitis(
                this.holder.Alohomora_5.getBreakpoint().Orchideous));
        this.holder.Incarcerous = false;
    }

}
