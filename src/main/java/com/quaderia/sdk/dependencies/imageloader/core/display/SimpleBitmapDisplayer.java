package com.quaderia.sdk.dependencies.imageloader.core.display;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Sets the bitmap on the view as it is.
 */
public class SimpleBitmapDisplayer {
	/**
	 * Touches the view, so it must run on the main thread.
	 */
	public void display(Bitmap bitmap, ImageView view) {
		view.setImageBitmap(bitmap);
	}
}
