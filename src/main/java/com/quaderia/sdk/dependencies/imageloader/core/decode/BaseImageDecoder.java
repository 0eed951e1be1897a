/*
 * Decodes an image held in memory in two passes. The first pass reads only the image's dimensions,
 * and a power-of-two sample size is chosen from them. The second pass decodes the pixels with that
 * sample size and a few fields copied from the caller's options.
 */
package com.quaderia.sdk.dependencies.imageloader.core.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.quaderia.sdk.dependencies.imageloader.core.load.ViewScaleType;

/**
 * Decodes with the platform's BitmapFactory, subsampled by powers of two while the image stays
 * larger than twice the target size (in both dimensions when cropping, in either when fitting
 * inside).
 */
public class BaseImageDecoder {
	private final boolean loggingEnabled;

	public BaseImageDecoder(boolean loggingEnabled) {
		this.loggingEnabled = loggingEnabled;
	}

	public Bitmap decode(byte[] data, int width, int height, ViewScaleType scaleType, BitmapFactory.Options decodingOptions) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
		int sampleSize = 1;
		// A width or height of zero or less leaves the sample size at 1, so the image decodes at
		// full size.
		if (width > 0 && height > 0) {
			int w = bounds.outWidth;
			int h = bounds.outHeight;
			// Example: 1600x1200 to 300x300 with CROP halves once to 800x600; the next step fails
			// because 300 > 300 is false, giving sample size 2. When fitting inside, it halves
			// twice to 400x300, giving sample size 4.
			while (scaleType == ViewScaleType.CROP ? (w / 2 > width && h / 2 > height) : (w / 2 > width || h / 2 > height)) {
				w /= 2;
				h /= 2;
				sampleSize *= 2;
			}
		}
		// A fresh options object is used, so the caller's options are never written. Only the
		// config, scaling and density fields are copied from them.
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (decodingOptions != null) {
			options.inPreferredConfig = decodingOptions.inPreferredConfig;
			options.inScaled = decodingOptions.inScaled;
			options.inDensity = decodingOptions.inDensity;
			options.inTargetDensity = decodingOptions.inTargetDensity;
		}
		options.inSampleSize = sampleSize;
		if (loggingEnabled) {
			Log.d("ImageLoader", "Decode image " + bounds.outWidth + "x" + bounds.outHeight + " with sample size " + sampleSize);
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}
}
