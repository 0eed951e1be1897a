package com.quaderia.sdk.internal.presentation.grid;

final class FinishRunnable implements Runnable {
  final PromoController controller;

  FinishRunnable(PromoController controller) {
    this.controller = controller;
  }

  /**
   * Finishes the activity, and the (0, 0) transition removes the exit animation.
   */
  public final void run() {
    controller.host.activity.finish();
    controller.host.activity.overridePendingTransition(0, 0);
  }
}
