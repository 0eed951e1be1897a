package com.quaderia.sdk.internal.Prior_Incantato.Tergeo;

import com.quaderia.sdk.dependencies.Orchideous.Alohomora.Alohomora_2;
import com.quaderia.sdk.dependencies.Orchideous.Alohomora.Orchideous;
import com.quaderia.sdk.internal.Incendio;
import com.quaderia.sdk.internal.Orchideous.Flipendo.Conjunctivitis;

/**
 * After the slide-in, records the presentation and drops the layer that was used during the
 * animation.
 */
final class SlideInEndListener extends Orchideous {
    final PreDrawListener preDrawListener;

    SlideInEndListener(PreDrawListener preDrawListener) {
        super();
        this.preDrawListener = preDrawListener;
    }

    @Override
    public final void Orchideous(Alohomora_2 animation) {
        super.Orchideous(animation);
        Incendio.Alohomora()
                .Tergeo(new Conjunctivitis(preDrawListener.controller.activity.getBreakpoint().Orchideous));
        // Layer type 0 removes the layer again
        com.quaderia.sdk.dependencies.v4.view.Erecto.Alohomora(
                preDrawListener.controller.views.root, 0, null);
    }
}
