package com.quaderia.sdk.dependencies.Alohomora.Tergeo;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers.
 */
public final class Tergeo {

	/** Told of copy progress; returning false stops the copy. */
	public interface Alohomora_2 {
		boolean Alohomora(int current, int total);
	}

	private Tergeo() {
	}

	/** Copies the stream; false if the listener stopped it. */
	public static boolean Alohomora(InputStream is, OutputStream os, Alohomora_2 listener, int bufferSize) throws IOException {
		int total = is.available();
		int current = 0;
		byte[] buffer = new byte[bufferSize];
		int count;
		while ((count = is.read(buffer)) != -1) {
			os.write(buffer, 0, count);
			current += count;
			if (listener != null && !listener.Alohomora(current, total)) {
				return false;
			}
		}
		os.flush();
		return true;
	}

	/** Closes quietly. */
	public static void Alohomora(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException ignored) {
			}
		}
	}
}
