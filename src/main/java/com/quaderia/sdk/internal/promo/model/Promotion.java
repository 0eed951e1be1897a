/*
 * Base type for all promotion models. parse reads meta.type and hands the whole JSON string to the
 * matching subclass, whose constructor calls the protected JSON constructor here to check the meta
 * block. The tracking string is the only shared state, and it goes to and from a Parcel before any
 * subclass field.
 */
package com.quaderia.sdk.internal.promo.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.quaderia.sdk.internal.PromotionType;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Promotion implements Parcelable {

    protected String tracking;

    /**
     * Returns null for a null or empty string. Otherwise the JSON is parsed once here for its type
     * and again inside the chosen constructor, and any type that reaches the default branch throws
     * SdkRuntimeException.
     */
    public static Promotion parse(final String json) throws JSONException {
        final Promotion promotion;

        if (TextUtils.isEmpty(json)) {
            promotion = null;
        } else {
            final JSONObject jsonObject = new JSONObject(json);
            final JSONObject meta = jsonObject.getJSONObject("meta");
            final String type = meta.getString("type");
            switch (PromotionType.fromValue(type)) {
                case INTERSTITIAL:
                    promotion = new InterstitialPromotion(json);
                    break;
                case GRID:
                    promotion = new GridPromotion(json);
                    break;
                case RECOMMENDED_APPS:
                    promotion = new RecommendedAppsPromotion(json);
                    break;
                case MEDIA:
                    promotion = new MediaPromotion(json);
                    break;
                default:
                    throw new com.quaderia.sdk.internal.exceptions.SdkRuntimeException("Unknown promotion");
            }
        }

        return promotion;
    }

    protected Promotion(final String json) throws JSONException {
        final JSONObject jsonObject = new JSONObject(json);
        final JSONObject meta = jsonObject.getJSONObject("meta");

        tracking = meta.getString("tracking");

        final int formatVersion = meta.getInt("formatVersion");
        // Only format version 3 is accepted; for example, formatVersion 2 throws "Unknown
        // promotion UI version: 2".
        if (formatVersion != 3) {
            throw new com.quaderia.sdk.internal.exceptions.SdkRuntimeException("Unknown promotion UI version: " + formatVersion);
        }

        final String type = meta.getString("type");
        // getType is called on the subclass before the subclass constructor body runs, so each
        // implementation must return a constant and must not read subclass fields.
        if (!type.equals(getType())) {
            throw new com.quaderia.sdk.internal.exceptions.SdkRuntimeException("Invalid type: " + type + " expected: " + getType());
        }
    }

    public abstract String getType();

    public final String getTracking() {
        return tracking;
    }

    public boolean isGrid() {
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest,
                              final int flags) {
        // Subclasses call this first in writeToParcel, and the Parcel constructor below reads it
        // first, which keeps both sides aligned.
        dest.writeString(tracking);
    }

    protected Promotion(final Parcel in) {
        tracking = in.readString();
    }
}
