/*
 * Wraps the gate in a DialogFragment. newInstance packs the target and position into arguments,
 * and onCreateDialog unpacks them and builds the dialog through a new PromotionDialogBuilder.
 */
package com.quaderia.sdk.internal.presentation.gate;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Build;
import android.os.Bundle;

import com.quaderia.sdk.internal.promo.model.properties.Target;
import com.quaderia.sdk.promotion.PromotionActivity;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public final class PromotionDialogFragment extends DialogFragment {

    public static PromotionDialogFragment newInstance(Target target, int position) {
        PromotionDialogFragment fragment = new PromotionDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("target", target);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {

        Target target = this.getArguments().getParcelable("target");
        int position = this.getArguments().getInt("position");
        // A new builder is made on every call, including after recreation, so each dialog gets a
        // freshly drawn code and reset flags.
        PromotionDialogBuilder promotionDialogBuilder = new PromotionDialogBuilder();

        // The host activity must be a PromotionActivity, or the cast throws ClassCastException.
        return promotionDialogBuilder.createDialog((PromotionActivity)this.getActivity(), target, position);
    }
}
