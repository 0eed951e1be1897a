package com.quaderia.sdk.internal.Prior_Incantato.Tergeo;

import com.quaderia.sdk.dependencies.Orchideous.Alohomora.Alohomora_2;
import com.quaderia.sdk.dependencies.Orchideous.Alohomora.Orchideous;

/**
 * Hides the progress overlay once the progress animation ends.
 */
final class ProgressAnimationEndListener extends Orchideous {
    final PromotionController controller;
    ProgressAnimationEndListener(PromotionController controller) {
        this.controller = controller;
    }

    @Override
    public final void Orchideous(Alohomora_2 animation) {
        super.Orchideous(animation);
        controller.updateProgressVisibility();
    }
}
