package com.quaderia.sdk.internal.presentation;

import android.os.Bundle;

import com.quaderia.sdk.internal.promo.model.properties.Target;

/**
 * Drives one promotion screen through the callbacks of PromotionActivity.
 */
public interface PromotionScreen {

    /** Sets the screen up at the end of onCreate, with the saved state and the presented time. */
    void onCreate(Bundle savedInstanceState, long presentedTime);

    /** onResume */
    void onResume();

    /** onPause */
    void onPause();

    /** onDestroy */
    void onDestroy();

    /** onBackPressed */
    boolean onBackPressed();

    /** Closes the promotion. */
    void close();

    /** onSaveInstanceState */
    void onSaveInstanceState(Bundle outState);

    /** Tracks the click once the target was opened. */
    void onAppOpened(Target target, int position);
}
