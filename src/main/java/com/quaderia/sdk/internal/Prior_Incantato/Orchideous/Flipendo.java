package com.quaderia.sdk.internal.Prior_Incantato.Orchideous;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;

import com.quaderia.sdk.internal.Prior_Incantato.Tergeo_2;
import com.quaderia.sdk.internal.promo.model.InterstitialPromotion;

public final class Flipendo {

	public InterstitialPromotion Tergeo;

	public int Flipendo = 1;

	public final Context Alohomora;
	public final float Orchideous;

	public Flipendo(Context context) {
		this.Alohomora = context;
		this.Orchideous = context.getResources().getDisplayMetrics().density;
	}

	/**
	 * Requires promotion to be set before calling. Every button gets the same id, 800.
	 */
	public final Button Alohomora() {
		Button button = new Button(Alohomora);
		button.setId(800);
		button.setTextColor(Tergeo.actionButton.color);
		button.setTypeface(null, Typeface.BOLD);
		button.setGravity(Gravity.CENTER);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		button.setText(Tergeo.actionButton.text);
		Tergeo_2.Alohomora(button, Tergeo.actionButton.backgroundColor, Orchideous);
		return button;
	}
}
