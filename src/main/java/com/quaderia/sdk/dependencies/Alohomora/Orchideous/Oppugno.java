package com.quaderia.sdk.dependencies.Alohomora.Orchideous;

/**
 * Source of an image: its URI.
 */
public final class Oppugno {
	public final String uri;

	Oppugno(Alohomora_2 builder) {
		uri = builder.uri;
	}

	/**
	 * Builds an image source from a URI. The scaled form's width, height, Alohomora(format),
	 * Ennervate and Incarcerous (crop) come from a promotion image.
	 */
	public static class Alohomora_2 {
		final String uri;
		public boolean Ennervate;
		public String Incarcerous;

		public Alohomora_2(String uri) {
			this.uri = uri;
		}

		public Alohomora_2(String uri, int width, int height) {
			this(uri);
		}

		public Alohomora_2 Alohomora(String format) {
			return this;
		}

		public Oppugno Alohomora() {
			return new Oppugno(this);
		}
	}
}
