package com.quaderia.sdk.dependencies.imageloader.utils;

import android.util.Log;

/**
 * The image loader's log; disableLogging turns it off.
 */
public final class ImageLoaderLog {
	/**
	 * Volatile, so a disableLogging call on one thread is seen by warn on others. Logging starts
	 * on, and nothing here turns it back on.
	 */
	private static volatile boolean writeLogs = true;

	private ImageLoaderLog() {
	}

	public static void disableLogging() {
		writeLogs = false;
	}

	/** Logs a warning. */
	public static void warn(String message) {
		if (writeLogs) {
			Log.w("ImageLoader", message);
		}
	}
}
