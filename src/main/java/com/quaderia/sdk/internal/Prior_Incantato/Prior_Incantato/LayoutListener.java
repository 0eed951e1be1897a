package com.quaderia.sdk.internal.Prior_Incantato.Prior_Incantato;

import android.view.ViewTreeObserver;

import com.quaderia.sdk.internal.utils.Scruge;

/**
 * Runs once after the first layout, then builds the pager adapter, when the views have their
 * sizes.
 */
final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final Alohomora_2 holder;
    final boolean showImmediately;
    final long timestamp;

    LayoutListener(Alohomora_2 holder, boolean showImmediately, long timestamp) {
        this.holder = holder;
        this.showImmediately = showImmediately;
        this.timestamp = timestamp;
    }

    @Override
    public final void onGlobalLayout() {
        // Detached first so the adapter is never built twice on later layout passes.
        Scruge.Alohomora(holder.Orchideous_3.Alohomora, this);
        if (this.showImmediately && holder.Levicorpus) {
            holder.Alohomora(holder.Orchideous_3.Flipendo, true, 0).Alohomora();
        }
        holder.Flipendo_3 = new Pack(holder.Alohomora_5, holder.Tergeo, holder.Orchideous_3.Prior_Incantato, this.timestamp);
        holder.Orchideous_3.Prior_Incantato.setAdapter(holder.Flipendo_3);
        holder.Orchideous_3.Prior_Incantato.setOnPageChangeListener(new PageChangeListener(this));
        // Restores the page that was selected before.
        holder.Orchideous_3.Prior_Incantato.setCurrentItem(holder.Reducio);
    }

}
