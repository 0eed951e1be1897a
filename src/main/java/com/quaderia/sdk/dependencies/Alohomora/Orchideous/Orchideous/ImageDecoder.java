package com.quaderia.sdk.dependencies.Alohomora.Orchideous.Orchideous;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quaderia.sdk.dependencies.Alohomora.Orchideous.Alohomora.Oppugno;

/**
 * Decodes image data for a target size and fit; null if the data is no image.
 */
public interface ImageDecoder {
	Bitmap decode(byte[] data, int width, int height, Oppugno scaleType, BitmapFactory.Options decodingOptions);
}
