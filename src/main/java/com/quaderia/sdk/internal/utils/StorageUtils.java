/*
 * Resolves the SDK's "xpl" folders under the app's internal files, internal cache and external
 * cache directories, creating each one on demand, and opens bundled assets. videoDirectory uses
 * the external cache when isExternalStorageAvailable reports it usable and the internal cache
 * otherwise, then adds a "video" folder beneath it.
 */
package com.quaderia.sdk.internal.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public final class StorageUtils {
    static Holder holder = new Holder();

    final static class Holder {
    }

    public static File filesDirectory(final Context arg_context) {
        final File dir = new File(arg_context.getFilesDir(), "xpl");
        // The exists() check means that repeated calls on a folder that is already there do no
        // further work.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    @TargetApi(8)
    public static File externalCacheDirectory(final Context arg_context) {
        // getExternalCacheDir can return null when external storage is unavailable, and new
        // File(null, "xpl") then yields the relative path "xpl". Callers should check
        // isExternalStorageAvailable first, as videoDirectory does.
        final File dir = new File(arg_context.getExternalCacheDir(), "xpl");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File cacheDirectory(final Context arg_context) {
        final File dir = new File(arg_context.getCacheDir(), "xpl");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File videoDirectory(final Context arg_context) {
        // The internal cache folder is created even when the external one is chosen.
        final File dirBase = cacheDirectory(arg_context);
        final File dirExternal = isExternalStorageAvailable(arg_context) ?
            externalCacheDirectory(arg_context) : dirBase;
        final File dirVideo = new File(dirExternal, "video");
        if (!dirVideo.exists()) {
            dirVideo.mkdirs();
        }
        return dirVideo;
    }

    public static InputStream openAsset(final Context arg_context, final String arg_assetName)
            throws IOException {
        return arg_context.getAssets().open(arg_assetName);
    }

    public static boolean isExternalStorageAvailable(final Context arg_context) {
        boolean mExternalStorageWriteable = false;
        final String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // From KitKat on, the app's own external cache needs no permission, so only a non-null
            // directory is required.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mExternalStorageWriteable = arg_context.getExternalCacheDir() != null;
            } else {
                // before KitKat the external cache needs the write permission
                mExternalStorageWriteable = arg_context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
                        && arg_context.getExternalCacheDir() != null;
            }
        }

        // False whenever the storage state is anything other than mounted.
        return mExternalStorageWriteable;
    }
}
