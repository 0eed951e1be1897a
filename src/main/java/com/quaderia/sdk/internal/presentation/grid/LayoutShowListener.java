package com.quaderia.sdk.internal.presentation.grid;

import android.view.ViewTreeObserver;

import com.quaderia.sdk.internal.utils.UiUtils;

/**
 * Binds the page listener after the first layout, when the pages are built.
 */
final class LayoutShowListener implements ViewTreeObserver.OnGlobalLayoutListener {
  final PromoHolder holder;

  LayoutShowListener(PromoHolder holder) {
    this.holder = holder;
  }

  public final void onGlobalLayout() {
    // Unregisters first, so the listener is bound only once.
    UiUtils.removeGlobalLayoutListener(holder.layout.root, this);
    holder.bindPageListener();
  }
}
