package com.quaderia.sdk.internal;

import com.quaderia.sdk.XplodeListener;

final class SdkInitializedTrueRunnable implements Runnable {
  final XplodeEventDispatcher dispatcher;
  final XplodeListener listener;

  SdkInitializedTrueRunnable(XplodeEventDispatcher dispatcher, XplodeListener listener) {
    this.dispatcher = dispatcher;
    this.listener = listener;
  }

  /**
   * Reports a successful initialization to one listener; the dispatcher reference is kept but not read
   * here.
   */
  public final void run() {
    this.listener.onSDKInitialized(true);
  }
}
