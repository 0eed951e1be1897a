package com.quaderia.sdk.dependencies.Alohomora.Orchideous.Tergeo;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Sets the bitmap on the view as it is.
 */
public class Orchideous {
	public void display(Bitmap bitmap, ImageView view) {
		view.setImageBitmap(bitmap);
	}
}
