/*
 * Adds nothing to BaseImageDownloader and only passes the context to its constructor.
 */
package com.quaderia.sdk.dependencies.imageloader.core.download;

import android.content.Context;

/**
 * The SDK's image downloader.
 */
public class SdkImageDownloader extends BaseImageDownloader {
	public SdkImageDownloader(Context context) {
		super(context);
	}
}
