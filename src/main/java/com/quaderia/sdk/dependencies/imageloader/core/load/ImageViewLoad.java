package com.quaderia.sdk.dependencies.imageloader.core.load;

import android.widget.ImageView;

/**
 * Load of an image shown in an image view, decoded for the view's size and scale type.
 */
public class ImageViewLoad extends ImageLoad {
	public ImageViewLoad(com.quaderia.sdk.dependencies.imageloader.core.ImageSource image, ImageView view) {
		// Only CENTER_CROP maps to CROP; FIT_XY, CENTER and the other scale types subsample as
		// FIT_INSIDE. The size is zero because the view supplies it.
		super(image, 0, 0, view.getScaleType() == ImageView.ScaleType.CENTER_CROP ? ViewScaleType.CROP : ViewScaleType.FIT_INSIDE, view);
	}
}
