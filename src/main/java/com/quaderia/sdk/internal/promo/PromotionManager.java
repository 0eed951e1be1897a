/*
 * Coordinates loading, presenting and tracking of breakpoint promotions. Presentation is gated by
 * a probability draw and the app's state, then handed to main-thread tasks, while network and
 * caching work runs as background tasks. The pendingRequests map holds outstanding multi-promotion
 * requests and media downloads. LoadMultiPromotionsTask and the media-enqueue event add entries,
 * and the bus handlers registered in the constructor remove them when loads finish or fail.
 * Breakpoints that lack a usable promotion are reported as "nop" analytics events.
 */
package com.quaderia.sdk.internal.promo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.quaderia.sdk.PromotionPresentFailedReason;
import com.quaderia.sdk.internal.promo.model.Breakpoint;
import com.quaderia.sdk.internal.promo.model.GridPromotion;
import com.quaderia.sdk.internal.promo.model.InterstitialPromotion;
import com.quaderia.sdk.internal.promo.model.MediaPromotion;
import com.quaderia.sdk.internal.promo.model.Promotion;
import com.quaderia.sdk.internal.promo.model.RecommendedAppsPromotion;
import com.quaderia.sdk.internal.promo.model.properties.BreakpointSettings;
import com.quaderia.sdk.internal.promo.model.properties.PromotionImage;
import com.quaderia.sdk.internal.promo.model.properties.PromotionVideo;
import com.quaderia.sdk.internal.utils.Logger;
import com.quaderia.sdk.internal.utils.UiUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

@TargetApi(Build.VERSION_CODES.ECLAIR)
public final class PromotionManager {

    /**
     * Keyed by request key or by media URL and read by background tasks, which is why a concurrent
     * map is used.
     */
    protected Map pendingRequests;

    public PromotionManager() {
        pendingRequests = new ConcurrentHashMap();
        // Registration is needed for the @Subscribe handlers below to receive events, and it
        // happens once per instance.
        com.quaderia.sdk.internal.XplodeBus.bus().register(this);
    }

    /**
     * Accepts only letters, digits, underscores, hyphens and colons, for example "level_end:2";
     * null or any string with a space or other character returns false.
     */
    public static boolean isValidKey(String key){
        return key != null && key.matches("^[a-zA-Z0-9]*[_\\-a-zA-Z0-9\\:]*$");
    }

    /**
     * Breakpoints found here come from the local BreakpointLoader, so they are flagged cached;
     * that flag is later sent with impressions.
     */
    static Breakpoint findBreakpoint(Activity activity, String breakpointName){
        Breakpoint found = BreakpointLoader.getInstance().loadBreakpoint(activity, breakpointName);
        if (found != null) {
            found.cached = true;
            return found;
        }

        return null;
    }

    /**
     * Returns true only when a promotion is present and handed to present() with the probability
     * draw applied; otherwise it logs a nop with the breakpoint's tracking value, if any.
     */
    public final boolean presentIfAvailable(Activity activity, String breakpointName, Breakpoint breakpoint) {
        if (breakpoint != null && breakpoint.promotion != null) {
            present(activity, breakpoint, false);
            return true;
        } else {
            sendNop(breakpointName, breakpoint != null && breakpoint.settings != null ? breakpoint.settings.tracking : null, "no_promotion");
            Logger.warn("No promotion defined for breakpoint[" + breakpointName + "].");
        }

        return false;
    }

    /**
     * Checks run in order: the probability draw, then an already visible promotion, then whether
     * all activities are paused. Each of the last two posts a PromotionPresentFailed event instead
     * of showing anything.
     */
    public final void present(Activity activity, Breakpoint breakpoint, boolean ignoreProbability) {
        BreakpointSettings bpSettings = breakpoint.settings;
        float probability = bpSettings.probability;
        new com.quaderia.sdk.internal.utils.PresentationDraw();

        if (!isSkippedByChance(probability, ignoreProbability)) {
            if (com.quaderia.sdk.internal.XplodeCore.getInstance().promotionVisible) {
                Logger.debug("Ignoring presentation of promotion " + breakpoint.id + " - another promotion is displayed.");
                com.quaderia.sdk.internal.XplodeBus.bus().post(new com.quaderia.sdk.internal.events.PromotionEvents.PromotionPresentFailed(breakpoint.id, PromotionPresentFailedReason.ALREADY_VISIBLE));
            } else if (com.quaderia.sdk.internal.XplodeCore.getInstance().allActivitiesPaused()) {
                Logger.debug("Ignoring presentation of promotion " + breakpoint.id + " - all activities have been paused.");
                com.quaderia.sdk.internal.XplodeBus.bus().post(new com.quaderia.sdk.internal.events.PromotionEvents.PromotionPresentFailed(breakpoint.id, PromotionPresentFailedReason.ALL_ACTIVITIES_PAUSED));
            } else {
                // Showing runs on the main thread, while the reload below is queued in the
                // background.
                com.quaderia.sdk.internal.utils.tasks.TaskExecutor.getInstance().runOnMainThread(new PromotionShowTask(this, breakpoint, activity));
                Map breakpointsInGroup = new HashMap();

                if (bpSettings != null && bpSettings.inGroup) {
                    breakpointsInGroup = findBreakpointsInGroup(activity, bpSettings.group);
                }

                // A reload happens when the group produced other breakpoints or the settings ask
                // for one. For example, reload=true outside a group gives {id: 1}, while an
                // in-group breakpoint with reload=false and no matching group members reloads
                // nothing.
                if (breakpointsInGroup.size() > 0 || bpSettings == null || bpSettings.reload) {
                    // The presented breakpoint is added with value 4 when the probability was
                    // ignored and 1 otherwise.
                    breakpointsInGroup.put(breakpoint.id, ignoreProbability ? 4 : 1);
                    loadMultiPromotions(activity, breakpointsInGroup);
                }
            }

        }
    }

    /**
     * Uses the same probability draw as present() but none of its visibility checks, and holds the
     * activity only weakly so the queued task does not keep it alive.
     */
    final void attachDock(Breakpoint breakpoint, Activity activity) {
        float probability = breakpoint.settings.probability;
        new com.quaderia.sdk.internal.utils.PresentationDraw();
        if (!isSkippedByChance(probability, false)) {
            com.quaderia.sdk.internal.utils.tasks.TaskExecutor.getInstance().runOnMainThread(new ShowPromotionTask(this, new WeakReference(activity), breakpoint));
        }
    }


    public final void sendImpression(Breakpoint breakpoint, long presentedTime, Set seen) {
        com.quaderia.sdk.internal.utils.tasks.TaskExecutor.getInstance().runInBackground(new ScheduleMediaTask(this, breakpoint, presentedTime, seen));
    }

    public final void sendMediaImpression(Breakpoint breakpoint, long presentedTime, boolean videoPresented) {
        com.quaderia.sdk.internal.utils.tasks.TaskExecutor.getInstance().runInBackground(new MediaImpressionTask(this, breakpoint, presentedTime, videoPresented));
    }

    /**
     * The click event is posted on the calling thread before the dispatch task is queued in the
     * background.
     */
    public final void sendClick(Breakpoint breakpoint, long presentedTime, boolean installed, String tracking, int position) {
        com.quaderia.sdk.internal.XplodeBus.bus().post(new com.quaderia.sdk.internal.events.PromotionEvents.PromotionClicked(breakpoint.id));
        com.quaderia.sdk.internal.utils.tasks.TaskExecutor.getInstance().runInBackground(new PriorityBreakpointDispatchTask(this, breakpoint, presentedTime, installed, tracking, position));
    }

    public final void loadMultiPromotions(Context context, Map breakpoints) {
        com.quaderia.sdk.internal.utils.tasks.TaskExecutor.getInstance().runInBackground(new LoadMultiPromotionsTask(this, breakpoints, context));
    }

    /**
     * Scans every stored breakpoint name and includes it with value 1 when it cannot be loaded,
     * has no settings, or belongs to the same group with reload enabled. The group match ignores
     * case.
     */
    private static Map findBreakpointsInGroup(Activity activity, String groupKey) {
        Map map = new HashMap();
        Breakpoint brkPoint;
        BreakpointSettings bpSettings;

        for (String bpName : BreakpointLoader.getInstance().getBreakpointsDir(activity).list()) {
            brkPoint = BreakpointLoader.getInstance().loadBreakpoint(activity, bpName);

            if (brkPoint == null) {
                map.put(bpName, 1);
            } else {
                bpSettings = brkPoint.settings;

                if (bpSettings == null) {
                    map.put(bpName, 1);
                } else if (bpSettings.inGroup && bpSettings.reload && bpSettings.group.equalsIgnoreCase(groupKey)) {
                    map.put(bpName, 1);
                }
            }
        }
        return map;
    }


    /**
     * Queues image preloads according to the promotion type and passes them to the image loader in
     * a single loadImages call. It returns canLoadMedia's result, which is true only when a video
     * download was queued.
     */
    final boolean preparePromotion(Context context, String name, Promotion promotion) {
        BreakpointLoader.getInstance();
        List imagesRequests = new ArrayList();
        if (promotion instanceof InterstitialPromotion) {
            InterstitialPromotion interstitialPromotion = (InterstitialPromotion) promotion;

            // The icon is requested as a 60dp square scaled to fit inside that size.
            int logoSize = UiUtils.dpToPx(60, context.getResources().getDisplayMetrics().density);
            PromotionImage logoImg = interstitialPromotion.icon;
            if (logoImg != null) {
                imagesRequests.add(new com.quaderia.sdk.dependencies.imageloader.core.load.NonViewImageLoad(BreakpointLoader.createImage(logoImg), logoSize, logoSize,
                        com.quaderia.sdk.dependencies.imageloader.core.load.ViewScaleType.FIT_INSIDE));
            }

            // Screenshot set 1 is cropped to the screen sides in their returned order, and set 2
            // uses the two sides swapped.
            int[] scaleMetrics = UiUtils.getScreenSides(context);

            List images = interstitialPromotion.getScreenshots(1);
            if (images.size() > 0) {
                PromotionImage interstitialImage = (PromotionImage) images.get(0);
                // Scaled images request the stored width, height and format; other images are
                // requested by URL alone.
                com.quaderia.sdk.dependencies.imageloader.core.ImageSource imgUrl = interstitialImage.scaled ?
                        new com.quaderia.sdk.dependencies.imageloader.core.ImageSource.Builder(interstitialImage.url,
                                interstitialImage.width, interstitialImage.height).format(interstitialImage.format).build() :
                        new com.quaderia.sdk.dependencies.imageloader.core.ImageSource.Builder(interstitialImage.url).build();

                imagesRequests.add(new com.quaderia.sdk.dependencies.imageloader.core.load.NonViewImageLoad(imgUrl, scaleMetrics[0], scaleMetrics[1],
                        com.quaderia.sdk.dependencies.imageloader.core.load.ViewScaleType.CROP));
            }

            images = interstitialPromotion.getScreenshots(2);
            if (images.size() > 0) {
                PromotionImage alternateImage = (PromotionImage) images.get(0);
                imagesRequests.add(new com.quaderia.sdk.dependencies.imageloader.core.load.NonViewImageLoad(BreakpointLoader.createImage(alternateImage), scaleMetrics[1], scaleMetrics[0],
                        com.quaderia.sdk.dependencies.imageloader.core.load.ViewScaleType.CROP));
            }

        } else if (promotion instanceof GridPromotion) {
            BreakpointLoader.addGridItems(context, (GridPromotion) promotion, imagesRequests);

        } else if (promotion instanceof RecommendedAppsPromotion) {
            BreakpointLoader.addRecommendedApps(context, (RecommendedAppsPromotion) promotion, imagesRequests);
        }

        com.quaderia.sdk.internal.utils.ImageLoaderSetup.awaitInit().loadImages(imagesRequests);

        return canLoadMedia(context, name, promotion);
    }

    /**
     * A probability of exactly 1.0 or ignoreProbability never skips. Otherwise it skips when
     * Math.random(), which lies in [0,1), exceeds the probability. For example, 0.3 skips about
     * 70% of the time.
     */
    private static boolean isSkippedByChance(float probability, boolean ignoreProbability) {
        return probability != 1.0F && !ignoreProbability && Math.random() > probability;
    }

    /**
     * Tries the named breakpoint, then "_default", then "_default_grid", and accepts only one
     * whose promotion is a grid. Each miss logs a nop under the requested name, so up to three
     * nops are sent before it returns null.
     */
    public static Breakpoint findPromotionBreakpoint(Activity activity, String breakpointName) {
        Breakpoint result = findBreakpoint(activity, breakpointName);

        if (result == null || result.promotion == null || !result.promotion.isGrid()) {
            sendNop(breakpointName, result != null && result.settings != null ? result.settings.tracking : null, "no_promotion");
            result = findBreakpoint(activity, "_default");

            if (result == null || result.promotion == null || !result.promotion.isGrid()) {
                sendNop(breakpointName, result != null && result.settings != null ? result.settings.tracking : null, "no_promotion");
                result = findBreakpoint(activity, "_default_grid");

                if (result == null || result.promotion == null || !result.promotion.isGrid()) {
                    sendNop(breakpointName, result != null && result.settings != null ? result.settings.tracking : null, "no_promotion");
                    result = null;
                }
            }
        }
        return result;
    }

    /**
     * Only LoadMultiPromotionRequest values are checked; media download entries in the same map
     * are skipped.
     */
    static boolean isPendingInAny(String name, Map mapOfRequests) {
        for (Map.Entry request : (Set<Map.Entry>) mapOfRequests.entrySet()) {
            if (!(request.getValue() instanceof com.quaderia.sdk.internal.network.requests.LoadMultiPromotionRequest)) {
                continue;
            }
            // loadReasons holds the breakpoint names a request was sent for, so a key match means
            // that breakpoint is already being loaded.
            Map children = ((com.quaderia.sdk.internal.network.requests.LoadMultiPromotionRequest) request.getValue()).loadReasons;

            if (children != null && children.containsKey(name)) {
                return true;
            }
        }

        return false;
    }

    final boolean canLoadMedia(Context context, String name, Promotion promotion) {
        com.quaderia.sdk.internal.XplodeCore.getUtilsHelper();

        // Media is only preloaded over Wi-Fi or a fast mobile connection.
        boolean fastConnection = false;
        // A missing or disconnected network leaves fastConnection false. Wi-Fi counts as fast, and
        // mobile counts as fast only for the 3G and newer subtypes listed.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            int type = activeNetworkInfo.getType();
            int subtype = activeNetworkInfo.getSubtype();
            if (type == ConnectivityManager.TYPE_WIFI) {
                fastConnection = true;
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                switch (subtype) {
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        fastConnection = true;
                        break;
                    default:
                        fastConnection = false;
                        break;
                }
                // These subtype constants are only checked on the API levels that define them.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && (subtype == TelephonyManager.NETWORK_TYPE_EHRPD || subtype == TelephonyManager.NETWORK_TYPE_LTE)) {
                    fastConnection = true;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && subtype == TelephonyManager.NETWORK_TYPE_EVDO_B) {
                    fastConnection = true;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2 && subtype == TelephonyManager.NETWORK_TYPE_HSPAP) {
                    fastConnection = true;
                }
                // iDEN is forced to slow even if an earlier check set it to fast.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO && subtype == TelephonyManager.NETWORK_TYPE_IDEN) {
                    fastConnection = false;
                }
            }
        }

        if (promotion != null && promotion instanceof MediaPromotion && fastConnection) {
            PromotionVideo video = ((MediaPromotion) promotion).video;
            // A video is skipped when its URL is already pending or already in the media cache,
            // which avoids duplicate downloads.
            if (video != null && !pendingRequests.containsKey(video.url) && !MediaCache.getInstance().isDownloaded(context, video.url)) {
                // The download starts at retry level 0; onMediaContentLoadFailed raises the level
                // on each retry.
                com.quaderia.sdk.internal.utils.tasks.TaskExecutor.getInstance().runInBackground(new com.quaderia.sdk.internal.utils.tasks.QueueMediaDownloadTask(new WeakReference(context), 0, name, video.url));
                return true;
            }
        }
        return false;
    }

    @com.quaderia.sdk.dependencies.events.bus.Subscribe
    public final void onPromotionLoaded(com.quaderia.sdk.internal.events.PromotionEvents.PromotionLoaded status) {
        // Removing the key lets LoadMultiPromotionsTask request these breakpoints again.
        if (pendingRequests.containsKey(status.requestKey)) {
            pendingRequests.remove(status.requestKey);
        }

        com.quaderia.sdk.internal.utils.tasks.TaskExecutor.getInstance().runInBackground(new CacheBreakpointTask(this, status));
    }

    @com.quaderia.sdk.dependencies.events.bus.Subscribe
    public final void onMultiPromotionsLoaded(com.quaderia.sdk.internal.events.PromotionEvents.MultiPromotionsLoaded status) {
        if (pendingRequests.containsKey(status.requestKey)) {
            pendingRequests.remove(status.requestKey);
        }

        // The context is held weakly and may already be gone. After the first successful
        // multi-load, the cache_breakpoints preference is switched from its default of true to
        // false.
        Context context = (Context)status.context.get();
        if (context != null && com.quaderia.sdk.internal.SdkPreferences.get(context).getBoolean("cache_breakpoints", true)) {
            com.quaderia.sdk.internal.SdkPreferences.get(context).edit().putBoolean("cache_breakpoints", false).apply();
        }
    }

    @com.quaderia.sdk.dependencies.events.bus.Subscribe
    public final void onMediaDownloadRequestEnqueued(com.quaderia.sdk.internal.events.PromotionEvents.MediaDownloadEnqueued status) {
        final String key = status.request.url;
        Logger.debug("Enqueued new media download request with key [" + key + "].");
        // Storing the request by URL is what lets canLoadMedia skip videos already queued for
        // download.
        pendingRequests.put(key, status.request);
    }

    @com.quaderia.sdk.dependencies.events.bus.Subscribe
    public final void onMediaContentLoaded(com.quaderia.sdk.internal.events.PromotionEvents.MediaLoaded status) {
        // Clearing the URL before caching lets a later canLoadMedia call queue the video again if
        // it is not reported as downloaded.
        pendingRequests.remove(status.url);

        Logger.debug("Media content for breakpoint " + status.breakpoint + " from " + status.url + " successfully loaded to " + status.filePath + ".");
        com.quaderia.sdk.internal.utils.tasks.TaskExecutor.getInstance().runInBackground(new MediaDownloadTask(this, status));
    }

    @com.quaderia.sdk.dependencies.events.bus.Subscribe
    public final void onMediaContentLoadFailed(com.quaderia.sdk.internal.events.PromotionEvents.MediaLoadFailed status) {
        pendingRequests.remove(status.url);

        // Retry with an exponentially growing delay.
        if (status.retry && status.retryLevel < 12) {
            // Worked example: retryLevel 0 gives level 2 and a delay of (4 - 1) / 2 * 100 = 150.
            // Level 4 gives 750, and level 12 gives 204750. Math.pow returns a double, so the
            // halving is not truncated.
            final int level = status.retryLevel + 2;
            final long delay = (long) ((Math.pow(2, level) - 1) / 2 * 100);
            com.quaderia.sdk.internal.utils.tasks.TaskExecutor.getInstance().runDelayed(new com.quaderia.sdk.internal.utils.tasks.QueueMediaDownloadTask(status.context, level, status.breakpoint, status.url), delay);

            Logger.debug("Trying to load media content [" + status.url + "] with delay " + delay + "...");
        }
    }

    @com.quaderia.sdk.dependencies.events.bus.Subscribe
    public final void onPromotionLoadFailed(com.quaderia.sdk.internal.events.PromotionEvents.PromotionLoadFailed status) {
        pendingRequests.remove(status.requestKey);

        Logger.info("Promotion [" + status.requestKey + "] could not be loaded, network down.");
        Logger.debug("Promotion load failed with status " + status.code + " clearing outstanding request...");
        Logger.debug("Message: " + status.message);
    }

    @com.quaderia.sdk.dependencies.events.bus.Subscribe
    public final void onPromotionPresentFailed(com.quaderia.sdk.internal.events.PromotionEvents.PromotionPresentFailed status) {
        // Entries are removed by breakpoint id, which also covers the failures that present()
        // posts itself.
        pendingRequests.remove(status.breakpoint);

        Logger.info("No promotion for [" + status.breakpoint + "] available.");
        Logger.debug(status.breakpoint + " not available, clearing outstanding request...");
    }


    /**
     * The reason is always sent, while tracking and the breakpoint name are added only when they
     * are non-null.
     */
    static void sendNop(String name, String tracking, String reason) {
        Map params = new HashMap();
        params.put("reason", reason);

        if (tracking != null) {
            params.put("tracking", tracking);
        }

        if (name != null) {
            params.put("breakpoint_name", name);
        }

        com.quaderia.sdk.internal.Alohomora.Analytics.logEvent("__/promotions/nop", params, true);
    }
}
