package com.quaderia.sdk.internal.promo.model.properties;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a click opens: the app's package id (store page, installed check) and an optional web URL,
 * with the tracking id that clicks and impressions report.
 */
public class Target implements Parcelable {
    public static final Creator CREATOR = new Creator() {
        @Override
        public Object createFromParcel(final Parcel in) {
            return new Target(in);
        }

        @Override
        public Object[] newArray(final int size) {
            return new Target[size];
        }
    };

    // Tracking id
    public final String tracking;
    // App package id
    public final String appId;
    // Web URL, null when the store page is opened
    public final String url;

    public Target(final JSONObject json) throws JSONException {
        // tracking is required: a missing "tracking" key throws JSONException and no Target is
        // built. appId and url are optional and become null when their key is absent.
        tracking = json.getString("tracking");
        appId = json.optString("id", null);
        url = json.optString("url", null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest,
                              final int flags) {
        // The write order tracking, appId, url must match the read order in the Parcel
        // constructor. The fields are read back by position, not by name.
        dest.writeString(tracking);
        dest.writeString(appId);
        dest.writeString(url);
    }

    private Target(final Parcel in) {
        tracking = in.readString();
        appId = in.readString();
        url = in.readString();
    }
}
