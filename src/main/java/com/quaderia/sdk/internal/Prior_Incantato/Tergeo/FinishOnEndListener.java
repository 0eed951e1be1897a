package com.quaderia.sdk.internal.Prior_Incantato.Tergeo;

import com.quaderia.sdk.dependencies.Orchideous.Alohomora.Alohomora_2;
import com.quaderia.sdk.dependencies.Orchideous.Alohomora.Orchideous;

/**
 * Finishes the activity once the exit animation ends.
 */
final class FinishOnEndListener extends Orchideous {
    final PromotionController controller;
    FinishOnEndListener(PromotionController controller) {
        this.controller = controller;
    }

    @Override public final void Orchideous(Alohomora_2 animation) {
        controller.activity.finish();
    }
}
