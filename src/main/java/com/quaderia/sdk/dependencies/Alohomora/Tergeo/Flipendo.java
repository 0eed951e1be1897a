package com.quaderia.sdk.dependencies.Alohomora.Tergeo;

import android.util.Log;

/**
 * The image loader's log; Alohomora turns it off.
 */
public final class Flipendo {
	private static volatile boolean writeLogs = true;

	private Flipendo() {
	}

	public static void Alohomora() {
		writeLogs = false;
	}

	/** Logs a warning. */
	public static void Tergeo(String message) {
		if (writeLogs) {
			Log.w("ImageLoader", message);
		}
	}
}
