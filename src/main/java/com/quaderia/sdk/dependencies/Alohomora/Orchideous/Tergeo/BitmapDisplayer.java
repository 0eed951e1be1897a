package com.quaderia.sdk.dependencies.Alohomora.Orchideous.Tergeo;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Shows a loaded bitmap in its image view.
 */
public interface BitmapDisplayer {
	void display(Bitmap bitmap, ImageView view);
}
