package com.quaderia.sdk.internal.Prior_Incantato;

import android.os.Bundle;

import com.quaderia.sdk.internal.promo.model.properties.Target;

/**
 * Drives one promotion screen through the callbacks of PromotionActivity.
 */
public interface Alohomora_2 {

    /** Sets the screen up at the end of onCreate, with the saved state and the presented time. */
    void Alohomora(Bundle savedInstanceState, long presentedTime);

    /** onResume */
    void Alohomora();

    /** onPause */
    void Orchideous();

    /** onDestroy */
    void Tergeo();

    /** onBackPressed */
    boolean Flipendo();

    /** Closes the promotion. */
    void Levicorpus();

    /** onSaveInstanceState */
    void Alohomora(Bundle outState);

    /** Tracks the click once the target was opened. */
    void Alohomora(Target target, int position);
}
