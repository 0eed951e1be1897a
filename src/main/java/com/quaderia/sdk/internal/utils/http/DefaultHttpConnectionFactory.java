/*
 * Opens URL connections, giving connections to two fixed HTTPS hosts a custom SSL socket factory
 * and leaving every other URL with the platform defaults.
 */
package com.quaderia.sdk.internal.utils.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public final class DefaultHttpConnectionFactory extends HttpConnectionFactory
{
	private SSLSocketFactory sslSocketFactory;

	@Override
	public final HttpURLConnection openConnection(URL url) throws IOException
	{
		HttpURLConnection connection;

		// Matching is a prefix test on the URL string, and a matched URL must yield an
		// HttpsURLConnection or the cast throws.
		if (url.toString().startsWith("https://api.sdkvendor.example") || url.toString().startsWith("https://analytics.backend.sdkvendor.example"))
		{
			HttpsURLConnection httpsConnection = (HttpsURLConnection) (url.openConnection());

			connection = httpsConnection;

			// Fetched once and cached; a null result is not cached, so each later call retries
			// before throwing.
			if (sslSocketFactory == null)
			{
				sslSocketFactory = com.quaderia.sdk.internal.utils.SslSocketFactoryProvider.getSocketFactory();

				if (sslSocketFactory == null)
					throw new IOException("Could not create SSL socket factory!");
			}

			httpsConnection.setSSLSocketFactory(sslSocketFactory);
		}
		else
		{
			connection = (HttpURLConnection) (url.openConnection());
		}

		return connection;
	}
}
