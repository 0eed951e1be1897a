package com.quaderia.sdk.dependencies.imageloader.utils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers.
 */
public final class IoUtils {

	/** Told of copy progress; returning false stops the copy. */
	public interface CopyListener {
		boolean onBytesCopied(int current, int total);
	}

	private IoUtils() {
	}

	/** Copies the stream; false if the listener stopped it. */
	public static boolean copyStream(InputStream is, OutputStream os, CopyListener listener, int bufferSize) throws IOException {
		// available() is only an estimate and may be 0 for network streams, so current can exceed
		// total.
		int total = is.available();
		int current = 0;
		byte[] buffer = new byte[bufferSize];
		int count;
		while ((count = is.read(buffer)) != -1) {
			os.write(buffer, 0, count);
			current += count;
			if (listener != null && !listener.onBytesCopied(current, total)) {
				// When the listener stops the copy, the bytes written so far stay in os and os is
				// not flushed.
				return false;
			}
		}
		// Neither stream is closed; the caller closes both.
		os.flush();
		return true;
	}

	/** Closes quietly. */
	public static void closeSilently(Closeable closeable) {
		if (closeable != null) {
			try {
				// Only an IOException is swallowed; any other exception from close propagates.
				closeable.close();
			} catch (IOException ignored) {
			}
		}
	}
}
