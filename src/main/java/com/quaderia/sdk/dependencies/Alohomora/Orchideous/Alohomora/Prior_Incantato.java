package com.quaderia.sdk.dependencies.Alohomora.Orchideous.Alohomora;

import android.widget.ImageView;

/**
 * One image load: the image, the size and fit it is decoded for, the view it is shown in (if any),
 * the options Orchideous (the configuration's when null) and the listener Flipendo.
 */
public abstract class Prior_Incantato {
	public final com.quaderia.sdk.dependencies.Alohomora.Orchideous.Oppugno image;
	public final Oppugno scaleType;
	public final ImageView view;
	private final int width;
	private final int height;
	public com.quaderia.sdk.dependencies.Alohomora.Orchideous.Tergeo_2 Orchideous;
	public com.quaderia.sdk.dependencies.Alohomora.Orchideous.Prior_Incantato.Flipendo Flipendo;

	Prior_Incantato(com.quaderia.sdk.dependencies.Alohomora.Orchideous.Oppugno image, int width, int height, Oppugno scaleType, ImageView view) {
		this.image = image;
		this.width = width;
		this.height = height;
		this.scaleType = scaleType;
		this.view = view;
	}

	/** Target width in pixels; zero or less decodes at full size. */
	public int width() {
		return view != null ? view.getWidth() : width;
	}

	public int height() {
		return view != null ? view.getHeight() : height;
	}
}
