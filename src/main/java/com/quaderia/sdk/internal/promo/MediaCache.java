/*
 * Tracks downloaded promotion videos by pairing two things: a preference flag keyed by the decimal
 * hashCode of the media URL, and a video-directory file whose name ends with "#" and that hash.
 * isDownloaded needs both and drops a flag whose file is gone. fileFor reuses a matching file or
 * makes a new nanoTime-based name. trimFiles deletes flagged files until the directory fits a size
 * limit.
 */
package com.quaderia.sdk.internal.promo;

import android.content.Context;
import android.text.TextUtils;

import com.quaderia.sdk.internal.utils.Logger;
import java.io.File;
import java.util.Arrays;

public final class MediaCache {
    /**
     * One shared instance is created at class load; trimFiles is the only instance method, so
     * getInstance is needed just for trimming.
     */
    static MediaCache instance = new MediaCache();

    public static MediaCache getInstance() {
        return instance;
    }

    private static String findFileName(Context context, String key) {
        String fileName = null;
        // list() can return null when the directory can't be read, and that case is treated as no
        // matching file.
        String[] files = com.quaderia.sdk.internal.utils.StorageUtils.videoDirectory(context).list();
        if (files != null) {
            for (String name : files) {
                // Matching is on the hash after "#", so two keys with colliding hashes share one
                // file.
                if (name.endsWith("#" + key.hashCode())) {
                    fileName = name;
                    break;
                }
            }
        }
        return fileName;
    }

    public static boolean isDownloaded(Context context, String key) {
        boolean downloaded = false;
        if (!TextUtils.isEmpty(key)) {
            // Example: a key whose hashCode is -42 reads the preference "-42" and matches a file
            // named like 1234#-42.
            final String hashKey = String.valueOf(key.hashCode());
            downloaded = com.quaderia.sdk.internal.SdkPreferences.get(context).getBoolean(hashKey, false);
            // A flag without its file is removed, so the next check reads false directly. An empty
            // or null key always reports not downloaded.
            if (downloaded && (findFileName(context, key) == null)) {
                clearDownloadedFlag(context, hashKey);
                downloaded = false;
            }
        }
        return downloaded;
    }

    final void trimFiles(Context context, long max, int startRank) {
        // rank counts back from the end of the sorted array, so rank 1 is the last file. After a
        // deletion the list is re-read and rank stays the same; an unflagged file is passed over
        // by raising rank.
        int rank = startRank;
        // delete flagged files, counting from the end of the sorted list, until the total size fits
        while (true) {
            long total = 0;
            // The total is summed again on every pass because each deletion changes it.
            for (File file : com.quaderia.sdk.internal.utils.StorageUtils.videoDirectory(context).listFiles()) {
                total += file.length();
            }

            if (total <= max) {
                return;
            }

            File[] files = com.quaderia.sdk.internal.utils.StorageUtils.videoDirectory(context).listFiles();
            // The array is re-read and re-sorted each pass, so rank always indexes the current
            // order.
            Arrays.sort(files, new TimestampComparator(this));

            // The loop stops once rank has moved past every file without the total fitting, for
            // example rank 4 with 3 files.
            if (rank > files.length || files.length <= 0) {
                break;
            }

            File file = files[files.length - rank];
            // The text after "#" is the same preference key that MediaDownloadTask sets. Only
            // files whose flag is true are deleted, and each file's flag is cleared along with it.
            final String hashKey = file.getName().split("#")[1];
            if (com.quaderia.sdk.internal.SdkPreferences.get(context).getBoolean(hashKey, false)) {
                clearDownloadedFlag(context, hashKey);
                file.delete();
                Logger.debug("Removing media content with file name [" + file.getName() + "]");
                continue;
            }
            rank++;
        }
    }

    private static void clearDownloadedFlag(Context context, String hashKey) {
        Logger.debug("Clear media downloaded flag with key [" + hashKey + "]");
        // commit() writes the removal before returning, so a following isDownloaded reads false.
        com.quaderia.sdk.internal.SdkPreferences.get(context).edit().remove(hashKey).commit();
    }

    public static File fileFor(Context context, String key) {
        String existingName = findFileName(context, key);
        // A new name starts with System.nanoTime() to keep names distinct, and its "#hash" suffix
        // lets findFileName find it later.
        String filename = existingName != null ? existingName : (System.nanoTime() + "#" + key.hashCode());
        return new File(com.quaderia.sdk.internal.utils.StorageUtils.videoDirectory(context), filename);
    }

    /**
     * Only files are deleted here; preference flags stay until isDownloaded finds each file
     * missing and clears its flag.
     */
    public static void clearAll(Context context) {
        File[] fileList = com.quaderia.sdk.internal.utils.StorageUtils.videoDirectory(context).listFiles();
        if (fileList != null) {
            for (File file : fileList) {
                file.delete();
            }
        }
    }
}
