/*
 * Defines the payloads posted on the bus for promotion loading, media download, presenting, the
 * dock and videos. Most carry only the breakpoint name. The load events add a request key, a
 * failure code or the raw settings and promotion JSON strings. A context or activity is held
 * through a WeakReference, so an event a subscriber keeps does not stop it from being collected.
 * Each field is set once in a constructor, except in PromotionPresentCancelled, whose breakpoint
 * is a public mutable field.
 */
package com.quaderia.sdk.internal.events;

import com.quaderia.sdk.PromotionPresentFailedReason;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

public final class PromotionEvents
{

    /**
     * MediaDownloadRequest posts this only after the whole body is written. filePath is the
     * absolute path of the cache file, and url is the key it was downloaded under.
     */
    public static final class MediaLoaded
    {

        public final String breakpoint;
        public final String filePath;

        public final String url;

        /**
         * Private with no reader in this class.
         */
        private final WeakReference reference;

        public MediaLoaded(WeakReference reference, String breakpoint, String filePath, String url)
        {
            this.breakpoint = breakpoint;
            this.filePath = filePath;
            this.url = url;

            this.reference = reference;
        }
    }

    public static final class PromotionCloseStarted
    {
        public final String breakpoint;

        public PromotionCloseStarted(String value)
        {
            this.breakpoint = value;
        }
    }

    public static final class PromotionPresentFailed
    {

        public final String breakpoint;
        /**
         * The reason LoadMultiPromotionRequest posts is NO_PROMOTION. It is used for a breakpoint
         * asked to present (reason 0) that came back without a promotion.
         */
        public final PromotionPresentFailedReason reason;

        public PromotionPresentFailed(String id, PromotionPresentFailedReason reason)
        {
            this.breakpoint = id;
            this.reason = reason;
        }
    }

    public static final class VideoFinished
    {
        public final String breakpoint;

        public VideoFinished(String value)
        {
            this.breakpoint = value;
        }
    }

    public static final class PromotionPresentCancelled
    {
        /**
         * The default constructor leaves this null, so the poster must assign it, and subscribers
         * may otherwise see null.
         */
        public String breakpoint = null;
    }

    public static final class PromotionLoaded
    {
        /**
         * LoadPromotionRequest passes its loadReason here (2 by default).
         * LoadMultiPromotionRequest passes the value mapped to the name, or 1 when there is none.
         */
        public final int loadReason;

        /**
         * get may return null for either reference once it is collected. LoadMultiPromotionRequest
         * passes null for activity when its context is not an Activity.
         */
        public final WeakReference context;

        public final WeakReference activity;

        /**
         * The key of the request that loaded it: "load_multi_promotion",
         * "load_promotion:<breakpoint>:<page>", or "" through the shorter constructor.
         */
        public final String requestKey;
        public final String breakpoint;
        /**
         * Raw JSON text of the response's settings and promotion, or "" when the key is absent.
         */
        public final String settingsJson;
        public final String promotionJson;

        /**
         * Shorter form: delegates with "" as the requestKey, so breakpoint, settingsJson and
         * promotionJson land in the fields of the same name.
         */
        public PromotionLoaded(int code, WeakReference context, WeakReference activity, String breakpoint, String settingsJson, String promotionJson)
        {
            this(code, context, activity, "", breakpoint, settingsJson, promotionJson);
        }

        /**
         * Each argument goes to the field of the same name, in field order; only code goes to
         * loadReason.
         */
        public PromotionLoaded(int code, WeakReference context, WeakReference activity, String requestKey, String breakpoint, String settingsJson, String promotionJson)
        {
            this.loadReason = code;

            this.activity = activity;

            this.requestKey = requestKey;
            this.breakpoint = breakpoint;
            this.settingsJson = settingsJson;
            this.promotionJson = promotionJson;

            this.context = context;
        }
    }

    public static final class MultiPromotionsLoaded
    {
        public final String requestKey;

        /**
         * Private with no reader in this class. LoadMultiPromotionRequest fills it with every
         * breakpoint name in the response, whether served or not.
         */
        private final List items;

        public final WeakReference context;

        /**
         * name becomes requestKey, which LoadMultiPromotionRequest sets to "load_multi_promotion".
         */
        public MultiPromotionsLoaded(String name, List items, WeakReference reference)
        {
            this.requestKey = name;
            this.items = items;

            this.context = reference;
        }
    }

    public static final class PromotionClicked
    {
        public final String breakpoint;

        public PromotionClicked(String value)
        {
            this.breakpoint = value;
        }
    }

    public static final class MediaLoadFailed
    {
        public final String url;

        /**
         * The level given to the failed MediaDownloadRequest, passed back unchanged so a later
         * attempt can start from it.
         */
        public final int retryLevel;
        public final String breakpoint;
        /**
         * MediaDownloadRequest always posts true here.
         */
        public final boolean retry;

        public final WeakReference context;

        /**
         * Argument order differs from field order; each goes to the field of the same name.
         */
        public MediaLoadFailed(WeakReference context, int retryLevel, String breakpoint, String url,
                boolean retry)
        {
            this.breakpoint = breakpoint;
            this.url = url;
            this.retry = retry;
            this.retryLevel = retryLevel;

            this.context = context;
        }
    }

    public static final class DockHideFinished
    {
        public final String breakpoint;

        public DockHideFinished(String value)
        {
            this.breakpoint = value;
        }
    }

    public static final class Sectumsempra
    {
    }

    public static final class VideoStarted
    {
        public final String breakpoint;

        public VideoStarted(String value)
        {
            this.breakpoint = value;
        }
    }

    public static final class DismissPromotion
    {
    }

    public static final class PromotionOpenFinished
    {
        public final String breakpoint;

        public PromotionOpenFinished(String value)
        {
            this.breakpoint = value;
        }
    }

    public static final class PromotionOpenStarted
    {

        public final String breakpoint;

        public PromotionOpenStarted(String value)
        {
            this.breakpoint = value;
        }
    }

    public static final class MediaDownloadEnqueued
    {
        /**
         * Carries the queued download itself; its public url is the cache key.
         */
        public final com.quaderia.sdk.internal.network.requests.MediaDownloadRequest request;

        public MediaDownloadEnqueued(com.quaderia.sdk.internal.network.requests.MediaDownloadRequest request)
        {
            this.request = request;
        }
    }

    public static final class CountdownFinished
    {
    }

    public static final class DockHideStarted
    {
        public final String breakpoint;

        public DockHideStarted(String value)
        {
            this.breakpoint = value;
        }
    }

    public static final class PromotionLoadFailed
    {

        public final String requestKey;
        /**
         * Both load requests set -1 when building or parsing JSON failed and -2 on an I/O failure.
         */
        public final int code;
        public final String message;

        public PromotionLoadFailed(String name, int code, String message)
        {
            this.requestKey = name;
            this.code = code;
            this.message = message;
        }
    }

    public static final class VideoAborted
    {
        public final String breakpoint;

        public VideoAborted(String value)
        {
            this.breakpoint = value;
        }
    }

    public static final class BadgesUpdated
    {
        public final JSONObject response;

        public BadgesUpdated(JSONObject json)
        {
            this.response = json;
        }
    }

    public static final class PromotionLoadStarted
    {
        public final String breakpoint;

        public PromotionLoadStarted(String value)
        {
            this.breakpoint = value;
        }
    }

    public static final class PromotionClosed
    {
        public final String breakpoint;

        public PromotionClosed(String value)
        {
            this.breakpoint = value;
        }
    }

    public static final class DockShowStarted
    {
        public final String breakpoint;

        public DockShowStarted(String value)
        {
            this.breakpoint = value;
        }
    }

    public static final class DockShowFinished
    {
        public final String breakpoint;

        public DockShowFinished(String value)
        {
            this.breakpoint = value;
        }
    }

}
