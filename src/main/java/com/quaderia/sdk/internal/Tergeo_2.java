package com.quaderia.sdk.internal;

import com.quaderia.sdk.XplodeListener;

final class Tergeo_2 implements Runnable {
  final Alohomora_2 listeners;
  final XplodeListener listener;

  Tergeo_2(Alohomora_2 listeners, XplodeListener listener) {
    this.listeners = listeners;
    this.listener = listener;
  }

  /**
   * Reports a failed initialization to one listener; the holder reference is not read.
   */
  public final void run() {
    this.listener.onSDKInitialized(false);
  }
}
