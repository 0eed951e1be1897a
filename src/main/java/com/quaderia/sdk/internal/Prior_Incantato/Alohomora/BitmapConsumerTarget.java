package com.quaderia.sdk.internal.Prior_Incantato.Alohomora;

import android.graphics.Bitmap;
import android.view.View;

import com.quaderia.sdk.dependencies.Alohomora.Orchideous.Alohomora.Reducio;
import com.quaderia.sdk.dependencies.Alohomora.Orchideous.Prior_Incantato.Flipendo;
import com.quaderia.sdk.internal.views.Ennervate;

/**
 * Passes the loaded icon bitmap into the drawable that was shown as a placeholder.
 */
final class BitmapConsumerTarget extends Flipendo {
  final PromoHolder holder;
  final Ennervate drawable;

  BitmapConsumerTarget(PromoHolder holder, Ennervate drawable) {
    this.holder = holder;
    this.drawable = drawable;
  }

  public final void Alohomora(String s, View v, Bitmap b, Reducio e) {
    super.Alohomora(s, v, b, e);
    drawable.Alohomora(b);
  }
}
