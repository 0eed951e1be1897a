/*
 * On a click, asks the activity to resolve the grid promotion's own target; PromoHolder sets this
 * listener on actionButton.
 */
package com.quaderia.sdk.internal.presentation.grid;

import android.view.View;

final class ResolveClickListener implements View.OnClickListener {
  final PromoHolder holder;

  ResolveClickListener(PromoHolder holder) {
    this.holder = holder;
  }

  public final void onClick(View view) {
    holder.activity.resolveAppClick(holder.promotion.target);
  }
}
