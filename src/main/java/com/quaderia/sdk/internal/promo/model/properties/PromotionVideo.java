/*
 * Wraps one required video URL. The JSON constructor throws JSONException when "url" is absent,
 * and the parcel form carries just that single string.
 */
package com.quaderia.sdk.internal.promo.model.properties;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The video of a media promotion; its URL is also the media cache key.
 */
public class PromotionVideo implements Parcelable {
    /**
     * Android unmarshalling looks up this static CREATOR field by name, so it has to stay public,
     * static and named CREATOR.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public Object createFromParcel(final Parcel in) {
            return new PromotionVideo(in);
        }

        @Override
        public Object[] newArray(final int size) {
            return new PromotionVideo[size];
        }
    };

    public final String url;

    public PromotionVideo(final JSONObject json) throws JSONException {
        url = json.getString("url");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest,
                              final int flags) {
        dest.writeString(url);
    }

    /**
     * Reads back the single string written by writeToParcel.
     */
    private PromotionVideo(final Parcel in) {
        url = in.readString();
    }
}
