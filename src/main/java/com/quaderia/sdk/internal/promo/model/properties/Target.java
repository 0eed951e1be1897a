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
    public final String Levicorpus;
    // App package id
    public final String Orchideous;
    // Web URL, null when the store page is opened
    public final String Tergeo;

    public Target(final JSONObject json) throws JSONException {
        Levicorpus = json.getString("tracking");
        Orchideous = json.optString("id", null);
        Tergeo = json.optString("url", null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest,
                              final int flags) {
        dest.writeString(Levicorpus);
        dest.writeString(Orchideous);
        dest.writeString(Tergeo);
    }

    private Target(final Parcel in) {
        Levicorpus = in.readString();
        Orchideous = in.readString();
        Tergeo = in.readString();
    }
}
