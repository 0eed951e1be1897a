package com.quaderia.sdk.internal.Prior_Incantato.Alohomora;

import com.quaderia.sdk.dependencies.Orchideous.Alohomora.Alohomora_2;
import com.quaderia.sdk.dependencies.Orchideous.Alohomora.Orchideous;
import com.quaderia.sdk.dependencies.v4.view.Erecto;

/**
 * End listener of the slide-in of the container: it goes back to no layer, and the promotion can be
 * dismissed from now on.
 */
final class SlideInStartListener extends Orchideous {
  final PromoHolder holder;

  SlideInStartListener(PromoHolder holder) {
    this.holder = holder;
  }

  @Override
  public final void Orchideous(Alohomora_2 animation) {
    super.Orchideous(animation);
    Erecto.Alohomora(holder.layout.Orchideous, 0, null);
    holder.dismissed = false;
  }
}
