package com.quaderia.sdk.internal.utils;

import android.app.Activity;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Hashes, hex strings, per-activity keys and the time format sent to the server.
 */
public final class HashUtils {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * One key per activity instance, so two instances of the same class keep separate state.
     */
    public static String getActivityKey(Activity activity) {
        // Example: "com.example.MainActivity@1b6d3586". Identity hashes can repeat across objects,
        // so uniqueness is not guaranteed.
        return activity.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(activity));
    }

    /**
     * Epoch milliseconds as an ISO 8601 UTC string, e.g. "2014-01-20T14:38:56.000Z".
     */
    public static Object formatUtcTime(long time) {
        // A new SimpleDateFormat is made per call because instances are not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(time));
    }

    public static String toHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The high nibble comes first. "& 0xf" removes sign extension, so byte -85 (0xAB)
            // gives "ab" and not a negative index.
            chars[i * 2] = HEX[(bytes[i] >> 4) & 0xf];
            chars[i * 2 + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(chars);
    }

    /**
     * The lowercase hex digest of the bytes, or null when the algorithm is unknown.
     */
    public static String digestHex(byte[] bytes, String algorithm) {
        try {
            return toHex(MessageDigest.getInstance(algorithm).digest(bytes));
        } catch (NoSuchAlgorithmException e) {
            Logger.debug("Missing digest " + algorithm, e);
            return null;
        }
    }

    /**
     * MD5 of the UTF-8 text, the inner hash of the request signature.
     */
    public static String md5(String text) {
        return digestHex(utf8(text), "MD5");
    }

    /**
     * SHA-1 of the UTF-8 text, the outer hash of the request signature.
     */
    public static String sha1(String text) {
        return digestHex(utf8(text), "SHA-1");
    }

    private static byte[] utf8(String text) {
        try {
            return text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this exception is not expected here.
            throw new IllegalStateException(e);
        }
    }
}
