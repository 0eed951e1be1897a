package com.quaderia.sdk.internal.utils.tasks;

import android.content.Context;

import com.quaderia.sdk.internal.utils.Logger;
import java.io.File;

/**
 * The flush the server asks for at session start: drops the cached breakpoints and videos, so
 * everything is loaded again.
 */
public final class FlushCacheTask implements Runnable {
    final Context context;

    public FlushCacheTask(Context context) {
        this.context = context;
    }

    public final void run() {
        // listFiles gives null when the directory is missing or unreadable; then there is nothing
        // to delete.
        File[] breakpoints = com.quaderia.sdk.internal.promo.BreakpointLoader.getBreakpointsDir(this.context).listFiles();
        if (breakpoints != null) {
            for (File file : breakpoints) {
                // A failed delete is ignored, and that file stays on disk.
                file.delete();
            }
        }
        com.quaderia.sdk.internal.promo.MediaCache.clearAll(this.context);
        Logger.debug("Promotion cache flushed.");
    }
}
