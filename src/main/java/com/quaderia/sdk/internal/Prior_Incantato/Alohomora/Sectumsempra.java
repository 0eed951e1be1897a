package com.quaderia.sdk.internal.Prior_Incantato.Alohomora;

import com.quaderia.sdk.dependencies.Orchideous.Alohomora.Alohomora_2;
import com.quaderia.sdk.dependencies.Orchideous.Alohomora.Orchideous;
import com.quaderia.sdk.dependencies.v4.view.Erecto;

/**
 * End listener of the background fade: the window's decor view goes back to no layer.
 */
final class Sectumsempra extends Orchideous {
  final PromoHolder holder;

  Sectumsempra(PromoHolder holder) {
    this.holder = holder;
  }

  @Override
  public final void Orchideous(Alohomora_2 animation) {
    super.Orchideous(animation);
    Erecto.Alohomora(holder.activity.getWindow().getDecorView(), 0, null);
  }
}
