package com.quaderia.sdk.dependencies.imageloader.core.load;

/**
 * How an image is fitted to its target size: FIT_INSIDE fits it inside, CROP crops it to fill.
 */
public enum ViewScaleType {
	/**
	 * CROP stops subsampling sooner than FIT_INSIDE, because it requires both sides to stay above
	 * twice the target.
	 */
	FIT_INSIDE, CROP
}
