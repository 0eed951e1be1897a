package com.quaderia.sdk.dependencies.imageloader.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Storage helpers.
 */
public final class StorageUtils {
	private StorageUtils() {
	}

	/** The app's cache directory, on external storage when preferred and mounted. */
	public static File getCacheDirectory(Context context, boolean preferExternal) {
		File dir = null;
		if (preferExternal && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			// getExternalCacheDir can return null even when storage is mounted, which falls back
			// to the internal cache directory.
			dir = context.getExternalCacheDir();
		}
		return dir != null ? dir : context.getCacheDir();
	}
}
