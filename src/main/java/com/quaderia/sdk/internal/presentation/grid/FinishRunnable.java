/*
 * Finishes the host activity, then calls overridePendingTransition(0, 0) so no transition
 * animation plays.
 */
package com.quaderia.sdk.internal.presentation.grid;

final class FinishRunnable implements Runnable {
  final PromoController listener;

  FinishRunnable(PromoController controller) {
    this.listener = controller;
  }

  public final void run() {
    listener.host.activity.finish();
    listener.host.activity.overridePendingTransition(0, 0);
  }
}
