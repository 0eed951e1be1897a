/*
 * Closes the gate from its close button through the static dialog field, so it closes the most
 * recently created dialog rather than anything tied to its own builder.
 */
package com.quaderia.sdk.internal.presentation.gate;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final PromotionDialogBuilder builder;

    DismissClickListener(PromotionDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final void onClick(View view) {
        PromotionDialogBuilder.dialog.dismiss();
    }
}
