package com.quaderia.sdk.dependencies.Alohomora.Orchideous;

import android.graphics.BitmapFactory;

/**
 * Options of one image load: Incarcerous keeps the bitmap in memory, Incendio keeps the image on
 * disk, Silencio decodes it, Imperio shows it.
 */
public final class Tergeo_2 {
	final boolean Incarcerous;
	final boolean Incendio;
	final BitmapFactory.Options Silencio;
	final com.quaderia.sdk.dependencies.Alohomora.Orchideous.Tergeo.Orchideous Imperio;

	Tergeo_2(Alohomora_2 builder) {
		Incarcerous = builder.Incarcerous;
		Incendio = builder.Incendio;
		Silencio = builder.Silencio;
		Imperio = builder.Imperio;
	}

	public static class Alohomora_2 {
		public boolean Incarcerous;
		public boolean Incendio;
		public BitmapFactory.Options Silencio;
		public com.quaderia.sdk.dependencies.Alohomora.Orchideous.Tergeo.Orchideous Imperio = new com.quaderia.sdk.dependencies.Alohomora.Orchideous.Tergeo.Orchideous();

		public Tergeo_2 Alohomora() {
			return new Tergeo_2(this);
		}
	}
}
