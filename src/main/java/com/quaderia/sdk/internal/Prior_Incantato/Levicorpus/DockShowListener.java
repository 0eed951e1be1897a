package com.quaderia.sdk.internal.Prior_Incantato.Levicorpus;

import com.quaderia.sdk.dependencies.animation.animator.AnimatorCompat;
import com.quaderia.sdk.dependencies.animation.animator.AnimatorListenerCompat;

public final class DockShowListener extends AnimatorListenerCompat {

    final com.quaderia.sdk.internal.Prior_Incantato.Levicorpus.Alohomora_2 dock;

    public DockShowListener(com.quaderia.sdk.internal.Prior_Incantato.Levicorpus.Alohomora_2 dock) {

        this.dock = dock;
    }

    @Override
    public final void onAnimationStart(AnimatorCompat alohomora) {

        super.onAnimationStart(alohomora);
        dock.animating = true;

        if (dock.popup != null) {
            dock.popup.update(dock.popup.getWidth(), dock.popup.getHeight() * 2);
        }
    }

    @Override
    public final void onAnimationEnd(AnimatorCompat alohomora) {

        super.onAnimationEnd(alohomora);

        if (dock.popup != null) {
            dock.scheduleSnapshot(dock.views.Alohomora);
        } else {
            dock.animating = false;
        }

    }
}
