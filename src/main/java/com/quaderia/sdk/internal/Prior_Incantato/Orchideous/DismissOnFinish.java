package com.quaderia.sdk.internal.Prior_Incantato.Orchideous;

final class DismissOnFinish extends com.quaderia.sdk.dependencies.Orchideous.Alohomora.Orchideous {
    final InterstitialController controller;

    DismissOnFinish(final InterstitialController controller) {
        this.controller = controller;
    }

    @Override
    public final void Orchideous(com.quaderia.sdk.dependencies.Orchideous.Alohomora.Alohomora_2 animation) {
        controller.activity.finish();
    }
}
