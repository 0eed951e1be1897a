package com.quaderia.sdk.internal.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import com.quaderia.sdk.internal.SessionInfo;
import com.quaderia.sdk.internal.XplodeCore;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper methods to ease performing HTTP requests.
 */
public final class HttpRequests {
    /**
     * Nothing in this class sets this flag. It has to be set before the first call to
     * getDefaultHeaders, because the headers are cached after that.
     */
    private static boolean overrideCountry;

    private static Map defaultHeaders;
    /**
     * The locale is read once when the class loads. Later locale changes never show up in the
     * header.
     */
    private static Locale locale = Locale.getDefault();
    /**
     * All connections in this class are opened through this single factory instance.
     */
    private static com.quaderia.sdk.internal.utils.http.HttpConnectionFactory connectionFactory = com.quaderia.sdk.internal.utils.http.HttpConnectionFactory.getInstance();

    public static HttpURLConnection openConnection(final URL url, final Long nonce) throws IOException {
        // get the current session
        XplodeCore.getInstance();
        // XplodeCore.getInstance() is called before the session is read, and this order is kept.
        SessionInfo session = XplodeCore.getSessionManager().getSession();

        if (session == null) {
            // A null session makes the call fail with an IOException, so no connection is opened.
            throw new IOException("Server did not respond to start request.");
        }

        return openConnection(url, nonce, session);
    }

    /**
     * Opens an HTTP URL connection to the specified url.
     *
     * @param url       The target URL.
     * @param nonce     A nonce value to send to the server, or null to use
     *                  the current time.
     * @param session   The session to authorize the request, or null to
     *                  fail. It will be used to send an extra header to identify
     *                  the session.
     * @return an open HTTP URL connection instance with default headers set up.
     *         Additional configuration may be performed.
     * @throws java.io.IOException due to underlying system errors, or
     * missing session.
     */
    public static HttpURLConnection openConnection(final URL url, final Long nonce,
            final SessionInfo session)
            throws IOException {
        if (session == null) {
            throw new IOException("Missing current session.");
        }

        // open the connection and set up default headers and idid
        final HttpURLConnection connection = createConnection(url, nonce);
        // The idid and session headers are added after the default headers. signRequest reads them
        // back, so it has to be called after this method.
        connection.addRequestProperty("X-Quaderia-Idid",
                AppConfig.getInstance().getIdid());
        connection.addRequestProperty("X-Quaderia-Session",
                session.sessionId);

        return connection;
    }

    private static synchronized Map getDefaultHeaders() {
        // The headers are built once and then reused. Values that change later, such as the time
        // zone offset or the device string, keep the value they had on the first call.
        if (HttpRequests.defaultHeaders == null) {
            HttpRequests.defaultHeaders = new HashMap();

            // This fallback name is used only when the UTF-8 encoding throws.
            String appName = "BROKEN_DEVICE";
            try {
                appName = URLEncoder.encode(AppConfig.getInstance().handle, "UTF-8");
            } catch (final UnsupportedEncodingException e) {
            }
            // This gives a result such as "MyApp/12 QuaderiaSDK/2622 Android/19 (gzip)". The
            // build number here has to match X-Quaderia-Build.
            HttpRequests.defaultHeaders.put("User-Agent", String.format(
                    Locale.US, "%s/%d QuaderiaSDK/%d Android/%d (gzip)",
                    appName,
                    AppConfig.getInstance().versionCode,
                    2622,
                    Build.VERSION.SDK_INT));

            HttpRequests.defaultHeaders.put("X-Quaderia-App",
                    AppConfig.getInstance().handle);
            HttpRequests.defaultHeaders.put("X-Quaderia-Secret",
                    AppConfig.getInstance().secret);
            HttpRequests.defaultHeaders.put("X-Quaderia-Build", "2622");

            // the device description is built once and cached
            final DeviceInfo deviceInfo = DeviceInfo.getInstance();
            final Context context = AppConfig.getInstance().context;
            final String framework = AppConfig.getInstance().framework;
            final String device;
            // A device string cached on the device info object is reused. It is built here only
            // once per process.
            if (deviceInfo.deviceHeader != null) {
                device = deviceInfo.deviceHeader;
            } else {
                final StringBuilder builder = new StringBuilder(400).append("platform=android; ");
                String screenClass = "unknown";
                // The mask keeps the screen-size bits of screenLayout. A value of 0 stays
                // "unknown", and values above 4 are reported as "unknown-N".
                final int screenLayout = context.getResources().getConfiguration().screenLayout & 0xf;
                if (screenLayout == 1) {
                    screenClass = "small";
                } else if (screenLayout == 2) {
                    screenClass = "normal";
                } else if (screenLayout == 3) {
                    screenClass = "large";
                } else if (screenLayout == 4) {
                    screenClass = "xlarge";
                } else if (screenLayout != 0) {
                    screenClass = "unknown-" + screenLayout;
                }
                // There is no space after "class=...;". The other fields end with "; ", and the
                // last field, framework, has no separator at all.
                builder.append(String.format("class=%s;", screenClass))
                        .append(String.format("api=%d/%s; ", Build.VERSION.SDK_INT,
                        Build.VERSION.RELEASE))
                        .append(String.format("vendor=%s; ",
                        Build.MANUFACTURER == null ? "unknown" : Build.MANUFACTURER.toLowerCase(Locale.US)))
                        .append(String.format("model=%s/%s; ", Build.DEVICE == null ? "unknown" : Build.DEVICE,
                        Build.MODEL == null ? "unknown" : Build.MODEL));
                final float density = context.getResources().getDisplayMetrics().density;
                final DeviceInfo.ScreenSize screenSize = DeviceInfo.getScreenSize(context);
                // report the smaller dimension first
                if (screenSize.width > screenSize.height) {
                    final int swap = screenSize.height;
                    screenSize.height = screenSize.width;
                    screenSize.width = swap;
                }
                deviceInfo.deviceHeader = builder.append(String.format("screen=%s/%dx%d; ",
                        DeviceInfo.densityFormat.format(density), screenSize.width,
                        screenSize.height)).append(String.format("framework=%s", framework)).toString();
                device = deviceInfo.deviceHeader;
            }
            HttpRequests.defaultHeaders.put("X-Quaderia-Device", device);
            HttpRequests.defaultHeaders.put("X-Quaderia-Android", "stores=Google;");

            HttpRequests.defaultHeaders.put("X-Quaderia-Timezone",
                TimeZoneOffsets.getUtcOffset());
            HttpRequests.defaultHeaders.put("X-Quaderia-Locale",
                    HttpRequests.locale.toString() + "/" + locale.getLanguage());
            if (overrideCountry) {
                HttpRequests.defaultHeaders.put("X-Quaderia-Override-Country", "us");
            }
        }
        return HttpRequests.defaultHeaders;
    }

    /**
     * Creates a connection to the specified URL. Default headers are set.
     */
    @TargetApi(4)
    public static HttpURLConnection createConnection(final URL url, final Long nonce)
            throws IOException {
        final HttpURLConnection connection = connectionFactory
                .openConnection(url);

        connection.addRequestProperty("Accept-Encoding", "gzip");
        connection.addRequestProperty("Accept", "application/json;version=4");
        // Without a nonce the current time in milliseconds is sent. X-Quaderia-Time is added
        // below only when the caller gives a nonce.
        connection.addRequestProperty("X-Quaderia-Nonce", String.valueOf(nonce != null ? nonce : System.currentTimeMillis()));

        // addRequestProperty appends values rather than replacing them. Adding the same default
        // headers twice to one connection would send duplicate values.
        for (final Map.Entry entry : (Set<Map.Entry>) getDefaultHeaders().entrySet()) {
            connection.addRequestProperty((String) entry.getKey(), (String) entry.getValue());
        }

        if (nonce != null) {
            connection.addRequestProperty("X-Quaderia-Time", String.valueOf(nonce));
        }

        return connection;
    }

    /**
     * Reads the response of the specified connection (assumed to be JSON) and
     * returns it as an {@link HttpResponse}.
     */
    public static HttpResponse readResponse(final HttpURLConnection connection)
            throws ResponseException {
        int statusCode = 0;
        String body = "";

        try {
            // The status code and headers are read before getInputStream. For error status codes,
            // getInputStream throws an IOException and control passes to the catch block.
            final int rawCode = connection.getResponseCode();
            final Map<String, List<String>> headers = connection.getHeaderFields();

            final boolean isGzipEncoded = isGzipEncoded(connection);
            final InputStream inputStream = connection.getInputStream();
            final String rawReponse = readStream(inputStream, isGzipEncoded);

            return new HttpResponse(rawCode, headers, rawReponse);
        } catch (final IOException e) {
            try {
                Logger.debug("Error code while retrieving URL " + connection.getResponseCode());

                // body stays "" if reading the error stream fails. The ResponseException is still
                // thrown.
                statusCode = connection.getResponseCode();
                final boolean isGzipEncoded = isGzipEncoded(connection);
                final InputStream inputStream = connection.getErrorStream();
                // The error body is read from getErrorStream, using the same gzip check as the
                // normal body.
                body = readStream(inputStream, isGzipEncoded);
                if (statusCode == HttpURLConnection.HTTP_BAD_REQUEST && body != null) {
                    try {
                        final JSONObject json = new JSONObject(body);
                        // A 400 response whose JSON "code" is 99 is only logged. No settings are
                        // changed here.
                        if (json.optInt("code") == 99) {
                            // invalid idid, only logged
                            Logger.debug("Invalid IDID signaled, clearing settings!");
                        }
                    } catch (final JSONException e_) {
                        // a body that is not JSON skips the invalid IDID check
                    }
                }

            } catch (final IOException e_) {}

            throw new ResponseException(new HttpResponse(statusCode, connection.getHeaderFields(), body));
        }
    }

    private static boolean isGzipEncoded(final HttpURLConnection connection) {
        final Map<String, List<String>> headers = connection.getHeaderFields();
        if (headers != null && headers.containsKey("Content-Encoding")) {
            // The check looks for a header key that is exactly "Content-Encoding". A value matches
            // if any one of its entries equals "gzip", ignoring case.
            for (final String s : headers.get("Content-Encoding")) {
                if (s.equalsIgnoreCase("gzip")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads the contents of the specified stream (assuming UTF-8 as the
     * encoding).
     */
    private static String readStream(InputStream inputStream, final boolean isGzipEncoded)
            throws IOException {
        if (inputStream == null) {
            throw new IOException("Missing input stream!");
        }

        try {
            // if this response was gzip encoded, wrap the input stream with
            // a GZIP input stream so it can be decoded automatically
            if (isGzipEncoded) {
                inputStream = new GZIPInputStream(inputStream);
            }

            // read the contents of the stream
            final BufferedReader streamReader = new BufferedReader
                    (new InputStreamReader(inputStream, "UTF-8"));

            final StringBuilder responseStrBuilder = new StringBuilder();
            String inputStr;
            // readLine strips the line breaks, so a multi-line body is joined into a single line.
            while ((inputStr = streamReader.readLine()) != null) {
                responseStrBuilder.append(inputStr);
            }

            return responseStrBuilder.toString();
        } finally {
            inputStream.close();
        }
    }

    /**
     * Signs the specified connection by adding the request signature header.
     */
    public static void signRequest(final HttpURLConnection connection) {
        signRequest(connection, "");
    }

    /**
     * Signs the specified connection by adding the request signature header.
     */
    public static void signRequest(final HttpURLConnection connection, final String extra) {
        final String method = connection.getRequestMethod();
        final String path = connection.getURL().getPath();
        final String queryString = connection.getURL().getQuery();
        // The query is added only when it is non-empty. For example, "/v1/x" with "a=1" gives
        // "/v1/x?a=1".
        final String fullPath = path + ((queryString != null && queryString.length() > 0) ? "?" + queryString : "");
        final String appId = connection.getRequestProperty("X-Quaderia-App");
        final String secret = connection.getRequestProperty("X-Quaderia-Secret");
        final String build = connection.getRequestProperty("X-Quaderia-Build");
        final String rawIdid = connection.getRequestProperty("X-Quaderia-Idid");
        // A connection without an idid header is signed with "NEW".
        final String idid = rawIdid != null ? rawIdid : "NEW";
        final String session = connection.getRequestProperty("X-Quaderia-Session");
        final String device = connection.getRequestProperty("X-Quaderia-Device");
        final String nonce = connection.getRequestProperty("X-Quaderia-Nonce");

        // Every header read above has to be set before this call. A missing header enters the
        // string as "null". The order of the concatenated values must match what the server
        // expects.
        final String signature = HashUtils.sha1("iddic" + idid + "special"
                + HashUtils.md5(method + fullPath
                        + appId + secret + build + idid + session + device + nonce + extra)
                + "tion");

        connection.addRequestProperty("X-Quaderia-Signature", signature);
    }
}
