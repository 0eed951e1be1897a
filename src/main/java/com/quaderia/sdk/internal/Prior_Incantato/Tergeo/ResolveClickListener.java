package com.quaderia.sdk.internal.Prior_Incantato.Tergeo;

import android.view.View;

/**
 * Click listener that forwards a view click to the holder's app-click resolution, passing the
 * holder's own stored value.
 */
final class ResolveClickListener implements View.OnClickListener {
    final Orchideous holder;

    ResolveClickListener(Orchideous holder) {
        this.holder = holder;
    }

    public final void onClick(View view) {
        this.holder.Alohomora.resolveAppClick(this.holder.Tergeo.Alohomora);
    }
}
