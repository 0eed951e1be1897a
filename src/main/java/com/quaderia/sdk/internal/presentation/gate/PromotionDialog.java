/*
 * Dialog for the gate that decides, on each dismissal, whether to report the promotion as
 * dismissed, using flags held on its builder.
 */
package com.quaderia.sdk.internal.presentation.gate;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.quaderia.sdk.Xplode;

final class PromotionDialog extends Dialog {
    final PromotionDialogBuilder builder;

    PromotionDialog(PromotionDialogBuilder builder, Context context) {
        super(context);
        this.builder = builder;
    }

    @Override
    public final Bundle onSaveInstanceState() {
        // Marks the next dismissal as caused by state saving; dismiss reads this flag and then
        // clears it.
        this.builder.stateSaved = true;
        return super.onSaveInstanceState();
    }

    @Override
    public final void dismiss() {
        super.dismiss();
        // a dismiss caused by saving state does not dismiss the promotion
        if (this.builder.countdownFinished && !this.builder.appOpened && !this.builder.stateSaved) {
            Xplode.dismissPromotion();
        }

        // Cleared after every dismissal so that only the dismissal right after a save is exempted.
        this.builder.stateSaved = false;
    }
}
