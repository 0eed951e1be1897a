/*
 * Handles a tap on one digit button of the gate by recording the digit in the builder's shared
 * list and growing the masked input. On the third digit it compares the entry against the
 * generated code. A mismatch shakes and fades the input, after which AnimationEndListener clears
 * the entry. A match opens the target app and closes the dialog.
 */
package com.quaderia.sdk.internal.presentation.gate;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

final class NumberClickListener implements View.OnClickListener {
    final PromotionDialogBuilder builder;
    final int number;

    NumberClickListener(PromotionDialogBuilder builder, int number) {
        this.builder = builder;
        this.number = number;
    }

    @Override
    public final void onClick(View view) {
        // The size is read before the digit is added, so taps one to three show "*", "**" and
        // "***".
        if (this.builder.selectedNumbers.size() < 4) {
            CharSequence text = this.builder.inputView.getText();
            this.builder.inputView.setText(text + "*");
        }

        this.builder.selectedNumbers.add(this.number);

        // A check runs only at the moment the list reaches exactly three, and order matters, so
        // tapping 4-1-9 fails against a code of 1-4-9.
        if (this.builder.selectedNumbers.size() == 3) {
            boolean errorDetected = false;

            for (int i = 0; i < 3; i++) {
                int selectedNumber = (Integer)this.builder.selectedNumbers.get(i);
                if (selectedNumber != this.builder.correctCode[i]) {
                    errorDetected = true;
                    break;
                }
            }

            if(errorDetected) {
                AnimationSet animationSet = new AnimationSet(true);

                // Offsets are in pixels: right 25 over 0-130 ms, across to left 25 over 130-390
                // ms, back to rest over 390-520 ms, then a fade from 520 to 780 ms.
                TranslateAnimation firstAnimation = new TranslateAnimation( 0, 25, 0, 0 );
                firstAnimation.setDuration(130);

                TranslateAnimation secondAnimation = new TranslateAnimation( 25, -25, 0, 0 );
                secondAnimation.setDuration(260);
                secondAnimation.setStartOffset(130);

                TranslateAnimation thirdAnimation = new TranslateAnimation( -25, 0, 0, 0 );
                thirdAnimation.setDuration(130);
                thirdAnimation.setStartOffset(390);

                AlphaAnimation fourthAnimation = new AlphaAnimation (1, 0);
                fourthAnimation.setDuration(260);
                fourthAnimation.setStartOffset(520);

                animationSet.addAnimation(firstAnimation);
                animationSet.addAnimation(secondAnimation);
                animationSet.addAnimation(thirdAnimation);
                animationSet.addAnimation(fourthAnimation);

                animationSet.setInterpolator(new DecelerateInterpolator());
                animationSet.setAnimationListener(new AnimationEndListener(this.builder));

                this.builder.inputView.startAnimation(animationSet);
            } else {
                // This is set before dismiss so that PromotionDialog.dismiss sees the app was
                // opened and does not dismiss the promotion.
                this.builder.appOpened = true;
                this.builder.activity.openApp(this.builder.target, this.builder.position);
                PromotionDialogBuilder.dialog.dismiss();
            }
        }
    }
}
