package com.quaderia.sdk.internal.Flipendo.Alohomora;

import android.content.Context;

import com.quaderia.sdk.internal.Flipendo.Request;
import com.quaderia.sdk.internal.Flipendo.RequestException;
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
 * Downloads a promotion's video into the media cache. The URL is the key (Ennervate); a failure
 * is posted with its retry level, so the promotion manager can try again later.
 */
public final class Levicorpus extends Request {
    private final WeakReference context;
    private final int retryLevel;
    private final String breakpoint;
    public final String Ennervate;

    public Levicorpus(WeakReference context, int retryLevel, String breakpoint, String url) {
        super(-2L, null);
        this.context = context;
        this.retryLevel = retryLevel;
        this.breakpoint = breakpoint;
        this.Ennervate = url;
    }

    public Object perform() throws RequestException {
        Context context = (Context) this.context.get();
        if (context == null) {
            throw new RequestException(-3);
        }
        File file = com.quaderia.sdk.internal.promo.Orchideous.Orchideous(context, this.Ennervate);
        HttpURLConnection connection = null;
        try {
            connection = HttpConnectionFactory.getInstance().openConnection(new URL(this.Ennervate));
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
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
            Logger.debug("Failed to download " + this.Ennervate, e);
            file.delete();
            com.quaderia.sdk.internal.Incendio.Alohomora().post(new com.quaderia.sdk.internal.Orchideous.Flipendo.Pack(this.context, this.retryLevel, this.breakpoint, this.Ennervate, true));
            throw new RequestException(-2);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        com.quaderia.sdk.internal.Incendio.Alohomora().post(new com.quaderia.sdk.internal.Orchideous.Flipendo.Mobilicorpus(this.context, this.breakpoint, file.getAbsolutePath(), this.Ennervate));
        return file;
    }

    public int getPriority() {
        return 3000;
    }
}
