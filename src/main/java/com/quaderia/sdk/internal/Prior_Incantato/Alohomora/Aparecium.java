package com.quaderia.sdk.internal.Prior_Incantato.Alohomora;

import com.quaderia.sdk.dependencies.Orchideous.Alohomora.Alohomora_2;
import com.quaderia.sdk.dependencies.Orchideous.Alohomora.Orchideous;
import com.quaderia.sdk.dependencies.v4.view.Erecto;
import com.quaderia.sdk.internal.Prior_Incantato.Tergeo_2;

/**
 * End listener of the bar slide: the bar goes back to no layer once it has moved.
 */
final class Aparecium extends Orchideous {
  final Tergeo_2.Alohomora_2 bar;

  Aparecium(PromoHolder holder, Tergeo_2.Alohomora_2 bar) {
    this.bar = bar;
  }

  @Override
  public final void Orchideous(Alohomora_2 animation) {
    super.Orchideous(animation);
    Erecto.Alohomora(bar.Alohomora, 0, null);
  }
}
