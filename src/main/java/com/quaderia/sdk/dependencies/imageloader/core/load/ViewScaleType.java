package com.quaderia.sdk.dependencies.imageloader.core.load;

/**
 * How an image is fitted to its target size: Alohomora fits it inside, Orchideous crops it to fill.
 */
public enum ViewScaleType {
	FIT_INSIDE, CROP
}
