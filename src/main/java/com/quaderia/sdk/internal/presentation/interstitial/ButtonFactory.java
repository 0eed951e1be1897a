/*
 * Builds the interstitial's action button from the promotion's actionButton text and colors.
 * promotion must be set before createButton, which reads it directly; density is cached from the
 * context at construction.
 */
package com.quaderia.sdk.internal.presentation.interstitial;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;

import com.quaderia.sdk.internal.presentation.BarFactory;
import com.quaderia.sdk.internal.promo.model.InterstitialPromotion;

public final class ButtonFactory {

	public InterstitialPromotion promotion;

	public int orientation = 1;

	public final Context context;
	public final float density;

	public ButtonFactory(Context context) {
		this.context = context;
		this.density = context.getResources().getDisplayMetrics().density;
	}

	public final Button createButton() {
		Button button = new Button(context);
		// Every button from this factory gets the same fixed id, 800.
		button.setId(800);
		button.setTextColor(promotion.actionButton.color);
		button.setTypeface(null, Typeface.BOLD);
		button.setGravity(Gravity.CENTER);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		button.setText(promotion.actionButton.text);
		// BarFactory applies the background color, given the density cached at construction.
		BarFactory.styleButton(button, promotion.actionButton.backgroundColor, density);
		return button;
	}
}
