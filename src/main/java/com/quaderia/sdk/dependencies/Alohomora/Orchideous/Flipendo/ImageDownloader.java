package com.quaderia.sdk.dependencies.Alohomora.Orchideous.Flipendo;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the stream of an image URI.
 */
public interface ImageDownloader {
	InputStream getStream(String imageUri) throws IOException;
}
