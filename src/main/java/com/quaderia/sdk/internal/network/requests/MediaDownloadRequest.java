/*
 * Streams one URL into the file MediaCache.fileFor gives for it and returns that file, posting
 * MediaLoaded once the copy is complete. Any I/O failure, including a bad URL or a non-2xx status,
 * deletes the file, posts MediaLoadFailed with retry set and throws RequestException -2. A context
 * that is already collected throws -3 before anything is opened or posted.
 */
package com.quaderia.sdk.internal.network.requests;

import android.content.Context;

import com.quaderia.sdk.internal.network.Request;
import com.quaderia.sdk.internal.network.RequestException;
import com.quaderia.sdk.internal.utils.http.HttpConnectionFactory;

import com.quaderia.sdk.internal.utils.Logger;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a promotion's video into the media cache. The URL is the key (url); a failure
 * is posted with its retry level, so the promotion manager can try again later.
 */
public final class MediaDownloadRequest extends Request {
    private final WeakReference context;
    private final int retryLevel;
    private final String breakpoint;
    public final String url;

    public MediaDownloadRequest(WeakReference context, int retryLevel, String breakpoint, String url) {
        super(-2L, null);
        this.context = context;
        this.retryLevel = retryLevel;
        this.breakpoint = breakpoint;
        this.url = url;
    }

    public Object perform() throws RequestException {
        Context context = (Context) this.context.get();
        if (context == null) {
            throw new RequestException(-3);
        }
        File file = com.quaderia.sdk.internal.promo.MediaCache.fileFor(context, this.url);
        HttpURLConnection connection = null;
        try {
            connection = HttpConnectionFactory.getInstance().openConnection(new URL(this.url));
            // Only 2xx passes: 204 / 100 is 2 and goes on, while 304 / 100 is 3 and becomes an
            // IOException handled below.
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            // Opening the stream creates or truncates the target file, so a failed copy would
            // leave a partial file without the delete below.
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[16384];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
        } catch (IOException e) {
            Logger.debug("Failed to download " + this.url, e);
            // This also runs for failures before the copy starts, so an older file for the same
            // URL is removed as well.
            file.delete();
            com.quaderia.sdk.internal.XplodeBus.bus().post(new com.quaderia.sdk.internal.events.PromotionEvents.MediaLoadFailed(this.context, this.retryLevel, this.breakpoint, this.url, true));
            throw new RequestException(-2);
        } finally {
            // Disconnects on every path, including after the failure event.
            if (connection != null) {
                connection.disconnect();
            }
        }
        com.quaderia.sdk.internal.XplodeBus.bus().post(new com.quaderia.sdk.internal.events.PromotionEvents.MediaLoaded(this.context, this.breakpoint, file.getAbsolutePath(), this.url));
        return file;
    }

    public int getPriority() {
        return 3000;
    }
}
