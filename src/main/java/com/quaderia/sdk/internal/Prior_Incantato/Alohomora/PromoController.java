package com.quaderia.sdk.internal.Prior_Incantato.Alohomora;

import android.view.View;

import com.quaderia.sdk.dependencies.Orchideous.Alohomora.Alohomora_2;
import com.quaderia.sdk.dependencies.Orchideous.Alohomora.Orchideous;

/**
 * End listener of the dismiss slide: hides the slid view, then finishes the activity 100 ms later.
 */
final class PromoController extends Orchideous {
  final PromoHolder host;
  final View view;

  PromoController(PromoHolder host, View view) {
    this.host = host;
    this.view = view;
  }

  @Override
  public final void Orchideous(Alohomora_2 animation) {
    super.Orchideous(animation);
    view.setVisibility(View.INVISIBLE);
    host.handler.postDelayed(new FinishRunnable(this), 100L);
  }
}
