/*
 * Runs for a media-loaded event. It first trims the video cache to a size limit, then sets the
 * preference flag, keyed by the URL's hashCode, that MediaCache.isDownloaded reads. Because the
 * flag is set after trimming, trimFiles does not delete this media's file on this run unless its
 * flag was already set.
 */
package com.quaderia.sdk.internal.promo;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import com.quaderia.sdk.internal.utils.Logger;

final class MediaDownloadTask implements Runnable {
    final PromotionManager promoManager;

    final com.quaderia.sdk.internal.events.PromotionEvents.MediaLoaded event;

    MediaDownloadTask(PromotionManager promoManager, com.quaderia.sdk.internal.events.PromotionEvents.MediaLoaded event) {
        this.promoManager = promoManager;
        this.event = event;
    }

    @Override
    public final void run() {
        com.quaderia.sdk.internal.XplodeCore.getInstance();
        Context context = com.quaderia.sdk.internal.XplodeCore.getAppContext();
        long maxSize;

        MediaCache mediaCache = MediaCache.getInstance();
        if (com.quaderia.sdk.internal.utils.StorageUtils.isExternalStorageAvailable(context)) {
            // When the isExternalStorageAvailable check is true, the cap is a fixed 50,000,000 bytes.
            maxSize = 50000000L;
        } else {
            // Without external storage the limit is one eighth of the total size of the filesystem
            // holding the system root directory. For example, 2,000,000 blocks of 4096 bytes give
            // 8,192,000,000 bytes, so a limit of 1,024,000,000.
            StatFs stats = new StatFs(Environment.getRootDirectory().getAbsolutePath());
            // The long getters exist from API 18; on older versions the count is cast to long
            // before multiplying, so the product can't overflow int.
            maxSize = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ?
                    stats.getBlockCountLong() * stats.getBlockSizeLong() :
                    (long) stats.getBlockCount() * stats.getBlockSize();
            maxSize  = maxSize / 8;
        }
        // Start rank 1 begins deleting from the last file in the sorted order.
        mediaCache.trimFiles(context, maxSize, 1);

        // mark the media as downloaded
        final String hashKey = String.valueOf(event.url.hashCode());
        Logger.debug("Set media downloaded flag with key [" + hashKey + "] for breakpoint [" + event.breakpoint + "].");
        // commit() stores the flag before returning, so isDownloaded can see it right away.
        com.quaderia.sdk.internal.SdkPreferences.get(context).edit().putBoolean(hashKey, true).commit();
    }

}
