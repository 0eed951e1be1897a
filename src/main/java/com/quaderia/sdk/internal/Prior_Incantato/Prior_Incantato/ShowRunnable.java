package com.quaderia.sdk.internal.Prior_Incantato.Prior_Incantato;

/**
 * Calls the holder update with true.
 */
final class ShowRunnable implements Runnable {

    final Alohomora_2 holder;

    ShowRunnable(Alohomora_2 holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        Alohomora_2.access$1700(holder, true);
    }

}
