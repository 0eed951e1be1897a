package com.quaderia.sdk.internal.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Image helpers. The blur is a two-pass box blur in Java, applied in place to a mutable bitmap.
 */
public final class NativeUtils {
    private static int maxSide;

    /**
     * Records the screen's longer side; the blur works on bitmaps up to that size.
     */
    public static void init(Context context) {
        // Until this runs maxSide is 0, and the size limit in blur is not applied.
        maxSide = UiUtils.getScreenSides(context)[1];
    }

    public static void blur(Context context, Bitmap bitmap, int radius) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Immutable bitmaps, radius below 1 and bitmaps larger than maxSide are left unchanged
        // without any error.
        if (radius < 1 || !bitmap.isMutable() || (maxSide > 0 && Math.max(width, height) > maxSide)) {
            return;
        }
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        // The first pass blurs rows (step 1, each row width apart) into buffer. The second pass
        // blurs columns (step width, each column 1 apart) back into pixels.
        blur(pixels, buffer, width, height, radius, 1, width);
        blur(buffer, pixels, height, width, radius, width, 1);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /**
     * Averages each pixel with its neighbours along one axis: lines of length count, step apart,
     * lineStep between lines.
     */
    private static void blur(int[] in, int[] out, int count, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < count; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges, so fewer pixels are averaged there. Example:
                // radius 2 at i = 0 averages 3 pixels instead of 5.
                for (int k = Math.max(0, i - radius); k <= Math.min(count - 1, i + radius); k++) {
                    int p = in[base + k * step];
                    // The unsigned shift keeps alpha in the range 0..255; a signed shift would
                    // give a negative value for alpha above 127.
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                // Integer division truncates each channel average. Example: channel values 10, 11,
                // 11 give 32 / 3 = 10.
                out[base + i * step] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
