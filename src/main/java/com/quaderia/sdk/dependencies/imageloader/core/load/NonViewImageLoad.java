package com.quaderia.sdk.dependencies.imageloader.core.load;

/**
 * Load of an image that no view shows, for its listener or the caches.
 */
public class NonViewImageLoad extends ImageLoad {
	public NonViewImageLoad(com.quaderia.sdk.dependencies.imageloader.core.ImageSource image, int width, int height, ViewScaleType scaleType) {
		// With no view, width and height come from the numbers given here.
		super(image, width, height, scaleType, null);
	}

	/** Decodes at full size. */
	public NonViewImageLoad(com.quaderia.sdk.dependencies.imageloader.core.ImageSource image, ViewScaleType scaleType) {
		this(image, 0, 0, scaleType);
	}
}
