package com.quaderia.sdk.internal.presentation.grid;

/**
 * Runs on the main thread once the cell's app is found installed, and ticks the cell.
 */
final class ImageLoadCallback implements Runnable {
  final DelayedShowRunnable runnable;

  ImageLoadCallback(DelayedShowRunnable runnable) {
    this.runnable = runnable;
  }

  /**
   * This callback only ever sets the tick to true; it never clears it.
   */
  public final void run() {
    runnable.cell.setTick(true);
  }
}
