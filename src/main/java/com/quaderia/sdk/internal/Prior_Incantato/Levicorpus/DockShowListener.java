package com.quaderia.sdk.internal.Prior_Incantato.Levicorpus;

import com.quaderia.sdk.dependencies.Orchideous.Alohomora.Alohomora_2;
import com.quaderia.sdk.dependencies.Orchideous.Alohomora.Orchideous;

public final class DockShowListener extends Orchideous {

    final com.quaderia.sdk.internal.Prior_Incantato.Levicorpus.Alohomora_2 dock;

    public DockShowListener(com.quaderia.sdk.internal.Prior_Incantato.Levicorpus.Alohomora_2 dock) {

        this.dock = dock;
    }

    @Override
    public final void Alohomora(Alohomora_2 alohomora) {

        super.Alohomora(alohomora);
        dock.animating = true;

        if (dock.popup != null) {
            dock.popup.update(dock.popup.getWidth(), dock.popup.getHeight() * 2);
        }
    }

    @Override
    public final void Orchideous(Alohomora_2 alohomora) {

        super.Orchideous(alohomora);

        if (dock.popup != null) {
            dock.scheduleSnapshot(dock.views.Alohomora);
        } else {
            dock.animating = false;
        }

    }
}
