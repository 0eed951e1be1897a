package com.quaderia.sdk.internal.Prior_Incantato.Levicorpus;

import android.view.View;

import com.quaderia.sdk.dependencies.Orchideous.Alohomora.Alohomora_2;
import com.quaderia.sdk.dependencies.Orchideous.Alohomora.Orchideous;

final class DockAnimationEndListener extends Orchideous {

    final com.quaderia.sdk.internal.Prior_Incantato.Levicorpus.Alohomora_2 dock;
    final View          view;
    final int           mode;

    DockAnimationEndListener(com.quaderia.sdk.internal.Prior_Incantato.Levicorpus.Alohomora_2 dock, View view, int mode) {
        
        this.dock = dock;
        this.view = view;
        this.mode = mode;
    }

    @Override
    public final void Alohomora(Alohomora_2 alohomora) {
        
        super.Alohomora(alohomora);
        view.setVisibility(View.VISIBLE);
        view.setEnabled(true);

        if (mode == 2 && dock.popup != null && dock.visible) {
            dock.popup.update(dock.popup.getWidth(), dock.popup.getHeight() * 2);
        }
    }

    @Override
    public final void Orchideous(Alohomora_2 alohomora) {
        
        super.Orchideous(alohomora);

        if (mode == 2 && dock.popup != null && dock.visible) {
            dock.scheduleSnapshot(view);
        }

        com.quaderia.sdk.internal.Incendio.Alohomora()
                .Tergeo(new com.quaderia.sdk.internal.Orchideous.Flipendo.Incarcerous(dock.promotionId));
    }
}
