package com.quaderia.sdk.dependencies.Alohomora.Orchideous.Flipendo;

import android.content.Context;

/**
 * The SDK's image downloader.
 */
public class Tergeo extends Alohomora_2 {
	public Tergeo(Context context) {
		super(context);
	}
}
