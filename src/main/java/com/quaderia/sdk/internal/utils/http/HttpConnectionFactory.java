/*
 * Holds one process-wide factory, created lazily as DefaultHttpConnectionFactory on the first
 * getInstance call, through which callers open connections.
 */
package com.quaderia.sdk.internal.utils.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class HttpConnectionFactory
{
	private static HttpConnectionFactory instance;

	public synchronized static HttpConnectionFactory getInstance()
	{
		return instance != null ? instance : (instance = new DefaultHttpConnectionFactory());
	}

	public abstract HttpURLConnection openConnection(URL url) throws IOException;
}
