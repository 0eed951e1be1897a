package com.quaderia.sdk.dependencies.Alohomora.Orchideous.Alohomora;

import android.widget.ImageView;

/**
 * Load of an image shown in an image view, decoded for the view's size and scale type.
 */
public class Orchideous extends Prior_Incantato {
	public Orchideous(com.quaderia.sdk.dependencies.Alohomora.Orchideous.Oppugno image, ImageView view) {
		super(image, 0, 0, view.getScaleType() == ImageView.ScaleType.CENTER_CROP ? Oppugno.Orchideous : Oppugno.Alohomora, view);
	}
}
