package com.quaderia.sdk.dependencies.imageloader.core.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.quaderia.sdk.dependencies.imageloader.core.load.LoadedFrom;
import com.quaderia.sdk.dependencies.imageloader.core.load.FailReason;

/**
 * Image load listener with empty callbacks to override; called on the main thread.
 */
public class SimpleImageLoadingListener {
	/** The image loaded. */
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage, LoadedFrom loadedFrom) {
	}

	/** The image failed to load. */
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}
}
