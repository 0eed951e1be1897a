package com.quaderia.sdk.internal;

import com.quaderia.sdk.XplodeListener;

final class SdkInitializedFalseRunnable implements Runnable {
  final XplodeEventDispatcher dispatcher;
  final XplodeListener listener;

  SdkInitializedFalseRunnable(XplodeEventDispatcher dispatcher, XplodeListener listener) {
    this.dispatcher = dispatcher;
    this.listener = listener;
  }

  /**
   * Reports a failed initialization to one listener; the dispatcher reference is not read.
   */
  public final void run() {
    this.listener.onSDKInitialized(false);
  }
}
