package com.quaderia.sdk.internal.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device data: the screen, a random install id kept in a file for devices without an advertising
 * id, and the device description sent at session start.
 */
public final class DeviceInfo {
    /**
     * Created eagerly with the class, so getInstance() never returns null.
     */
    private static final DeviceInfo instance = new DeviceInfo();
    /**
     * Formats the screen density with a dot and up to two decimals, e.g. "1.5".
     */
    public static final NumberFormat densityFormat = new DecimalFormat("0.##", new DecimalFormatSymbols(Locale.US));
    /**
     * The X-Quaderia-Device header, built once by HttpRequests.
     */
    public String deviceHeader;

    public static DeviceInfo getInstance() {
        return instance;
    }

    /**
     * The id in the file "rid" under the SDK's files directory, made on first use.
     */
    public final synchronized String getInstallId(Context context) {
        // Because the method is synchronized on the single instance, two concurrent first calls
        // cannot each write a different id.
        File file = new File(StorageUtils.filesDirectory(context), "rid");
        try {
            if (file.exists()) {
                FileInputStream in = new FileInputStream(file);
                try {
                    // The whole file is read into one buffer sized from its length. A UUID file is
                    // 36 bytes.
                    byte[] bytes = new byte[(int) file.length()];
                    int read = 0;
                    // read() may return fewer bytes than asked, so the loop continues until the
                    // buffer is full or the stream ends.
                    while (read < bytes.length) {
                        int n = in.read(bytes, read, bytes.length - read);
                        if (n < 0) {
                            break;
                        }
                        read += n;
                    }
                    // Only the bytes actually read are decoded, so a file that shrank after
                    // length() was taken yields a shorter id.
                    return new String(bytes, 0, read, "UTF-8");
                } finally {
                    in.close();
                }
            }
            // A new id is written only when no file exists, so the same id is returned on every
            // later call.
            String id = UUID.randomUUID().toString();
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(id.getBytes("UTF-8"));
            } finally {
                out.close();
            }
            return id;
        } catch (IOException e) {
            Logger.debug("Failed to read or write the install id.", e);
            // Any read or write failure gives null, and the next call tries again.
            return null;
        }
    }

    public final JSONObject describe() {
        JSONObject device = new JSONObject();
        try {
            device.put("platform", "android");
            device.put("vendor", Build.MANUFACTURER);
            device.put("model", Build.MODEL);
            device.put("device", Build.DEVICE);
            device.put("api", Build.VERSION.SDK_INT);
            device.put("release", Build.VERSION.RELEASE);
            device.put("locale", Locale.getDefault().toString());
            device.put("timezone", TimeZoneOffsets.getUtcOffset());
        } catch (JSONException e) {
            Logger.debug("Failed to describe the device.", e);
        }
        return device;
    }

    public static ScreenSize getScreenSize(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        return new ScreenSize(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * The shorter side of the screen in dp.
     */
    public static float getSmallestWidthDp(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Example: 1080 x 1920 px at density 3.0 gives 1080 / 3.0 = 360 dp.
        return Math.min(metrics.widthPixels, metrics.heightPixels) / metrics.density;
    }

    /**
     * A screen size in pixels.
     */
    public static final class ScreenSize {
        public int width;
        public int height;

        ScreenSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
