package com.quaderia.sdk.dependencies.imageloader.core.load;

import android.widget.ImageView;

/**
 * One image load: the image, the size and fit it is decoded for, the view it is shown in (if any),
 * the options (the configuration's when null) and the listener.
 */
public abstract class ImageLoad {
	public final com.quaderia.sdk.dependencies.imageloader.core.ImageSource image;
	public final ViewScaleType scaleType;
	public final ImageView view;
	private final int width;
	private final int height;
	public com.quaderia.sdk.dependencies.imageloader.core.DisplayOptions options;
	public com.quaderia.sdk.dependencies.imageloader.core.listener.SimpleImageLoadingListener listener;

	/**
	 * The width and height given here are used only when view is null.
	 */
	ImageLoad(com.quaderia.sdk.dependencies.imageloader.core.ImageSource image, int width, int height, ViewScaleType scaleType, ImageView view) {
		this.image = image;
		this.width = width;
		this.height = height;
		this.scaleType = scaleType;
		this.view = view;
	}

	/** Target width in pixels; zero or less decodes at full size. */
	public int width() {
		// Reads the view's width on every call, so it is zero before layout and the image then
		// decodes at full size.
		return view != null ? view.getWidth() : width;
	}

	/**
	 * As with width, the view's height wins over the stored one.
	 */
	public int height() {
		return view != null ? view.getHeight() : height;
	}
}
