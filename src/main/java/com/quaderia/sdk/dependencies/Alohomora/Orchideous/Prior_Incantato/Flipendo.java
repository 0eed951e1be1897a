package com.quaderia.sdk.dependencies.Alohomora.Orchideous.Prior_Incantato;

import android.graphics.Bitmap;
import android.view.View;

import com.quaderia.sdk.dependencies.Alohomora.Orchideous.Alohomora.Reducio;
import com.quaderia.sdk.dependencies.Alohomora.Orchideous.Alohomora.Tergeo;

/**
 * Image load listener with empty callbacks to override; called on the main thread.
 */
public class Flipendo {
	/** The image loaded. */
	public void Alohomora(String imageUri, View view, Bitmap loadedImage, Reducio loadedFrom) {
	}

	/** The image failed to load. */
	public void Alohomora(String imageUri, View view, Tergeo failReason) {
	}
}
