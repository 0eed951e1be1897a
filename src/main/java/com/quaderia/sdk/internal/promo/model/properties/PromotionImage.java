package com.quaderia.sdk.internal.promo.model.properties;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An image of a promotion: a plain URL, or, when "width" and "height" are given, an image the
 * server scales, with its size, format and crop mode.
 */
public class PromotionImage implements Parcelable {
    public static final Creator CREATOR = new Creator() {
        @Override
        public Object createFromParcel(final Parcel in) {
            return new PromotionImage(in);
        }

        @Override
        public Object[] newArray(final int size) {
            return new PromotionImage[size];
        }
    };

    // URL
    public final String Alohomora;
    // Scaled form: width, height, format and crop mode
    public final boolean Silencio;
    public final int Tergeo;
    public final int Flipendo;
    public final String Incendio;
    public final String Reducio;

    public PromotionImage(final JSONObject json) throws JSONException {
        Alohomora = json.getString("url");
        Silencio = json.has("width") && json.has("height");
        Tergeo = json.optInt("width");
        Flipendo = json.optInt("height");
        Incendio = json.optString("format", null);
        Reducio = json.optString("crop", null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest,
                              final int flags) {
        dest.writeString(Alohomora);
        dest.writeInt(Silencio ? 1 : 0);
        dest.writeInt(Tergeo);
        dest.writeInt(Flipendo);
        dest.writeString(Incendio);
        dest.writeString(Reducio);
    }

    private PromotionImage(final Parcel in) {
        Alohomora = in.readString();
        Silencio = in.readInt() != 0;
        Tergeo = in.readInt();
        Flipendo = in.readInt();
        Incendio = in.readString();
        Reducio = in.readString();
    }
}
