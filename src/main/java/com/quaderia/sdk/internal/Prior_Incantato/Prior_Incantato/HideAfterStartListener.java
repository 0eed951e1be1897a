package com.quaderia.sdk.internal.Prior_Incantato.Prior_Incantato;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

final class HideAfterStartListener extends com.quaderia.sdk.dependencies.Orchideous.Alohomora.Orchideous {
    final RecommendedAppsController controller;

    HideAfterStartListener(RecommendedAppsController controller) {
        this.controller = controller;
    }

    @Override
    public void Orchideous(com.quaderia.sdk.dependencies.Orchideous.Alohomora.Alohomora_2 animator) {
        // Hiding the root at the start of the slide keeps the rest of the slide from being seen.
        controller.views.root.setVisibility(View.INVISIBLE);

        // Finishing is delayed 100 ms on the main looper, not run at once.
        new Handler(Looper.getMainLooper()).postDelayed(new FinishRunnable(this), 100);
    }
}
