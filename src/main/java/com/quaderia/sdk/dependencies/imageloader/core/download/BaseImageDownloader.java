/*
 * Turns an image URI into a readable stream. http and https URIs are fetched with
 * HttpURLConnection under fixed timeouts, and any other URI goes to the content resolver of the
 * context passed at construction. The caller owns the returned stream and closes it.
 */
package com.quaderia.sdk.dependencies.imageloader.core.download;

import android.content.Context;
import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens http and https URIs over the network, other URIs (file, content, android.resource)
 * through the content resolver.
 */
public class BaseImageDownloader {
	/**
	 * Both timeouts are in milliseconds: 5 seconds to connect and 20 seconds to wait for data.
	 */
	private static final int CONNECT_TIMEOUT = 5 * 1000;
	private static final int READ_TIMEOUT = 20 * 1000;

	private final Context context;

	public BaseImageDownloader(Context context) {
		this.context = context;
	}

	public InputStream getStream(String imageUri) throws IOException {
		Uri uri = Uri.parse(imageUri);
		// A URI with no scheme makes getScheme return null, which matches neither string, so it
		// also goes to the content resolver.
		if (!"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme())) {
			return context.getContentResolver().openInputStream(uri);
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(imageUri).openConnection();
		connection.setConnectTimeout(CONNECT_TIMEOUT);
		connection.setReadTimeout(READ_TIMEOUT);
		int code = connection.getResponseCode();
		// Integer division keeps only the hundreds digit, so codes 200 to 299 pass, while 304 (3)
		// or 404 (4) disconnect and throw.
		if (code / 100 != 2) {
			connection.disconnect();
			throw new IOException("Image request failed with response code " + code);
		}
		// The 32 KB buffer groups small reads from the connection.
		return new BufferedInputStream(connection.getInputStream(), 32 * 1024);
	}
}
