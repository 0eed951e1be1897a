package com.quaderia.sdk.internal.Prior_Incantato.Prior_Incantato;

import com.quaderia.sdk.internal.Prior_Incantato.Tergeo_2;

final class ShowOnEndListener extends com.quaderia.sdk.dependencies.Orchideous.Alohomora.Orchideous {

    final Tergeo_2.Alohomora_2 holder;
    final RecommendedAppsController owner;

    ShowOnEndListener(RecommendedAppsController owner, Tergeo_2.Alohomora_2 holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void Orchideous(com.quaderia.sdk.dependencies.Orchideous.Alohomora.Alohomora_2 animator) {
        // The parent handler runs first, then the holder's layer type is set back to 0 when the
        // slide ends.
        super.Orchideous(animator);
        com.quaderia.sdk.dependencies.v4.view.Erecto.Alohomora(holder.Alohomora, 0, null);
    }
}
