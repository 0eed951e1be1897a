package com.quaderia.sdk.dependencies.imageloader.core;

/**
 * Source of an image: its URI.
 */
public final class ImageSource {
	public final String uri;

	/**
	 * Only the URI is copied from the builder; scaled and crop stay on the builder.
	 */
	ImageSource(Builder builder) {
		uri = builder.uri;
	}

	/**
	 * Builds an image source from a URI. The scaled form's width, height, format,
	 * scaled and crop come from a promotion image.
	 */
	public static class Builder {
		final String uri;
		public boolean scaled;
		public String crop;

		public Builder(String uri) {
			this.uri = uri;
		}

		public Builder(String uri, int width, int height) {
			this(uri);
		}

		public Builder format(String format) {
			return this;
		}

		public ImageSource build() {
			return new ImageSource(this);
		}
	}
}
