package com.quaderia.sdk.internal.Prior_Incantato.Alohomora;

import android.view.View;

/**
 * Close control of the top bar: dismisses the promotion the way Back does.
 */
final class Expulso implements View.OnClickListener {
  final PromoHolder holder;

  Expulso(PromoHolder holder) {
    this.holder = holder;
  }

  public final void onClick(View view) {
    holder.Flipendo();
  }
}
