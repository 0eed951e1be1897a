package com.quaderia.sdk.dependencies.imageloader.core;

import android.graphics.BitmapFactory;

/**
 * Options of one image load: cacheInMemory keeps the bitmap in memory, cacheOnDisk keeps the
 * image on disk, decodingOptions decodes it, displayer shows it.
 */
public final class DisplayOptions {
	final boolean cacheInMemory;
	final boolean cacheOnDisk;
	final BitmapFactory.Options decodingOptions;
	final com.quaderia.sdk.dependencies.imageloader.core.display.SimpleBitmapDisplayer displayer;

	/**
	 * Copies the builder's fields, so later builder changes leave built options alone. The
	 * decodingOptions object itself is shared.
	 */
	DisplayOptions(Builder builder) {
		cacheInMemory = builder.cacheInMemory;
		cacheOnDisk = builder.cacheOnDisk;
		decodingOptions = builder.decodingOptions;
		displayer = builder.displayer;
	}

	public static class Builder {
		public boolean cacheInMemory;
		/**
		 * Both caching flags default to false.
		 */
		public boolean cacheOnDisk;
		public BitmapFactory.Options decodingOptions;
		/**
		 * Default displayer; assign another to change how bitmaps are shown.
		 */
		public com.quaderia.sdk.dependencies.imageloader.core.display.SimpleBitmapDisplayer displayer = new com.quaderia.sdk.dependencies.imageloader.core.display.SimpleBitmapDisplayer();

		public DisplayOptions build() {
			return new DisplayOptions(this);
		}
	}
}
