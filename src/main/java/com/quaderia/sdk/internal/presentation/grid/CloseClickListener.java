package com.quaderia.sdk.internal.presentation.grid;

import android.view.View;

/**
 * Close control of the top bar: dismisses the promotion the way Back does.
 */
final class CloseClickListener implements View.OnClickListener {
  final PromoHolder holder;

  CloseClickListener(PromoHolder holder) {
    this.holder = holder;
  }

  public final void onClick(View view) {
    // Close and Back share one path, so they always behave alike.
    holder.onBackPressed();
  }
}
