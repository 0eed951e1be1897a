package com.quaderia.sdk.internal;

import com.quaderia.sdk.XplodeListener;

final class SdkInitializedFalseRunnable implements Runnable {
  final XplodeEventDispatcher listeners;
  final XplodeListener listener;

  SdkInitializedFalseRunnable(XplodeEventDispatcher listeners, XplodeListener listener) {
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
