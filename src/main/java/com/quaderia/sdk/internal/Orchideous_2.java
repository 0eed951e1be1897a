package com.quaderia.sdk.internal;

import com.quaderia.sdk.XplodeListener;

final class Orchideous_2 implements Runnable {
  final Alohomora_2 listeners;
  final XplodeListener listener;

  Orchideous_2(Alohomora_2 listeners, XplodeListener listener) {
    this.listeners = listeners;
    this.listener = listener;
  }

  /**
   * Reports a successful initialization to one listener; the holder reference is kept but not read
   * here.
   */
  public final void run() {
    this.listener.onSDKInitialized(true);
  }
}
