package com.quaderia.sdk.internal.presentation.grid;

import android.view.View;

import com.quaderia.sdk.dependencies.animation.animator.AnimatorCompat;
import com.quaderia.sdk.dependencies.animation.animator.AnimatorListenerCompat;

/**
 * End listener of the dismiss slide: hides the slid view, then finishes the activity 100 ms later.
 */
final class PromoController extends AnimatorListenerCompat {
  final PromoHolder host;
  final View view;

  PromoController(PromoHolder host, View view) {
    this.host = host;
    this.view = view;
  }

  @Override
  public final void onAnimationEnd(AnimatorCompat animation) {
    super.onAnimationEnd(animation);
    view.setVisibility(View.INVISIBLE);
    // The handler is built on the main looper in onCreate, so FinishRunnable runs on the main
    // thread after 100 ms.
    host.handler.postDelayed(new FinishRunnable(this), 100L);
  }
}
