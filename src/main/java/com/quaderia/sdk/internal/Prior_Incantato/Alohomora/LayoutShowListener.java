package com.quaderia.sdk.internal.Prior_Incantato.Alohomora;

import android.view.ViewTreeObserver;

import com.quaderia.sdk.internal.utils.Scruge;

/**
 * Starts the transition after the first layout, when view sizes are known.
 */
final class LayoutShowListener implements ViewTreeObserver.OnGlobalLayoutListener {
  final PromoHolder holder;

  LayoutShowListener(PromoHolder holder) {
    this.holder = holder;
  }

  public final void onGlobalLayout() {
    // Unregisters first, so the transition starts only once.
    Scruge.Alohomora(holder.layout.Alohomora, this);
    holder.bindPageListener();
  }
}
