/*
 * Handles a promotion-loaded event. It parses the promotion JSON and writes the breakpoint's name,
 * settings and promotion to a gzip file in the breakpoints directory, except for load reason 2. If
 * both settings and promotion text are present, it may prefetch through PromotionManager. For load
 * reasons 0, 3 and 4 it then presents the breakpoint, attaches it as a dock, or posts a dock
 * update to the main thread. The context and activity are read from references held by the event,
 * and the task stops early when either is missing.
 */
package com.quaderia.sdk.internal.promo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.quaderia.sdk.internal.promo.model.Breakpoint;
import com.quaderia.sdk.internal.promo.model.MediaPromotion;
import com.quaderia.sdk.internal.promo.model.Promotion;
import com.quaderia.sdk.internal.promo.model.properties.BreakpointSettings;

import com.quaderia.sdk.internal.utils.Logger;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

final class CacheBreakpointTask implements Runnable {
    final PromotionManager promoManager;

    final com.quaderia.sdk.internal.events.PromotionEvents.PromotionLoaded event;

    CacheBreakpointTask(PromotionManager promoManager, com.quaderia.sdk.internal.events.PromotionEvents.PromotionLoaded event) {
        this.promoManager = promoManager;
        this.event = event;
    }

    @Override
    public final void run() {
        // A null reference or a cleared context ends the task before anything is parsed, cached or
        // shown.
        Context context = event.context == null ? null : (Context) event.context.get();
        if (context == null) {
            return;
        }

        BreakpointLoader.getInstance();

        final String settingsJson = event.settingsJson;
        final String promotionJson = event.promotionJson;
        final String breakpointName = event.breakpoint;
        // Settings are built from the raw text before the emptiness check further down, so a
        // prefetch flag is read from whatever text the event carried.
        final BreakpointSettings breakpointSettings = new BreakpointSettings(settingsJson);
        Promotion promotion;
        try {
            promotion = Promotion.parse(promotionJson);
        } catch (JSONException ex) {
            // A parse failure is logged and reported to analytics, and the task ends before
            // caching. A malformed promotion is never written to the breakpoint file.
            Logger.error("Malformed promotion JSON", ex);
            com.quaderia.sdk.internal.Alohomora.Analytics.logError("__/error/promotions/load/other", ex.getMessage(), ex);
            return;
        }

        // Load reason 2 skips both the file write and the prefetch below. Every other reason
        // writes the file.
        if (event.loadReason != 2) {
            Logger.debug("Caching breakpoint " + breakpointName);
            // write the breakpoint as gzip-compressed JSON
            try {
                JSONObject breakpointToCache = new JSONObject();
                breakpointToCache.put("name", breakpointName);
                // Empty or null settings and promotion text are left out of the cached object,
                // while the name is always put. A breakpoint with nothing to show is still cached
                // as a name-only entry.
                if (!TextUtils.isEmpty(settingsJson)) {
                    breakpointToCache.put("settings", settingsJson);
                }
                if (!TextUtils.isEmpty(promotionJson)) {
                    breakpointToCache.put("promotion", promotionJson);
                }

                // The file is named after the breakpoint itself, and FileOutputStream truncates
                // it. A later load of the same breakpoint replaces the earlier file.
                final File breakpointFile = new File(BreakpointLoader.getBreakpointsDir(context), breakpointName);
                GZIPOutputStream gos = null;
                try {
                    gos = new GZIPOutputStream(new FileOutputStream(breakpointFile));
                    // The JSON text is encoded as UTF-8 before compression. Closing the gzip
                    // stream in the finally block writes the gzip trailer and closes the file
                    // stream, even when write throws.
                    gos.write(breakpointToCache.toString().getBytes("UTF-8"));
                } finally {
                    if (null != gos) {
                        gos.close();
                    }
                }
            } catch (JSONException e) {
                // Caching failures are only logged at debug level, and the task still goes on to
                // prefetch and present.
                Logger.debug(e, "Failed to cache breakpoint " + breakpointName);
            } catch (IOException ex) {
                Logger.debug(ex, "Failed to cache breakpoint " + breakpointName);
            }
        }

        // Without both settings and a promotion there is nothing to prefetch or present.
        if (TextUtils.isEmpty(settingsJson) || TextUtils.isEmpty(promotionJson)) {
            return;
        }

        if ((event.loadReason != 2) && breakpointSettings.prefetch) {
            promoManager.preparePromotion(context, breakpointName, promotion);
        }
        if (event.loadReason == 0 ||
                (event.loadReason == 3) ||
                (event.loadReason == 4)
                ) {
            // Presenting needs a live activity from the event; if it is gone, nothing is shown,
            // though caching and prefetch have already run.
            final Activity activity = event.activity == null ? null : (Activity) event.activity.get();
            if (activity == null) {
                return;
            }

            final Breakpoint breakpoint = new Breakpoint(event.breakpoint, breakpointSettings, promotion);
            if (promotion instanceof MediaPromotion) {
                final MediaPromotion mediaPromo = (MediaPromotion) promotion;
                final String mediaUrl = mediaPromo.video == null ? null : mediaPromo.video.url;
                // A media promotion with a video URL that MediaCache does not report as downloaded
                // is skipped for now. A null video or null URL does not block presenting.
                if ((mediaUrl != null) && !MediaCache.getInstance().isDownloaded(context, mediaUrl)) {
                    Logger.info("Video promotion [" + breakpoint.id +
                            "] does not have video downloaded yet, skipping present...");
                    return;
                }
            }

            // Reason 0 presents directly, 3 attaches a new dock from this thread, and 4 hands a
            // DockUpdateTask to the main thread.
            switch (event.loadReason) {
                case 0:
                    promoManager.present(activity, breakpoint, false);
                    break;
                case 3:
                    Logger.info("Dock promotion [" + breakpoint.id + "] loaded.");
                    promoManager.attachDock(breakpoint, activity);
                    break;
                case 4:
                    Logger.info("Dock promotion [" + breakpoint.id + "] updated.");
                    com.quaderia.sdk.internal.utils.tasks.TaskExecutor.getInstance().runOnMainThread(new
                            DockUpdateTask(promoManager, activity, breakpoint));
                    break;
            }
        }
    }

}
