package com.quaderia.sdk.internal.Prior_Incantato.Prior_Incantato;

/**
 * Calls the holder update with the inverse of its Ennervate flag.
 */
final class ToggleRunnable implements Runnable {

    final Alohomora_2 holder;

    ToggleRunnable(Alohomora_2 holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        Alohomora_2.access$1700(holder, !holder.Ennervate);
    }

}
