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
    public final String url;
    // Scaled form: width, height, format and crop mode
    public final boolean scaled;
    public final int width;
    public final int height;
    public final String format;
    public final String crop;

    public PromotionImage(final JSONObject json) throws JSONException {
        url = json.getString("url");
        // Scaled only when both keys are present. A width without a height leaves the image as a
        // plain URL.
        scaled = json.has("width") && json.has("height");
        // Without the keys, width and height are 0, as they are for every unscaled image.
        width = json.optInt("width");
        height = json.optInt("height");
        // Format and crop are null when absent, not the empty string.
        format = json.optString("format", null);
        crop = json.optString("crop", null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest,
                              final int flags) {
        dest.writeString(url);
        // The scaled flag is written as an int, and any non-zero value reads back as true.
        dest.writeInt(scaled ? 1 : 0);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(format);
        dest.writeString(crop);
    }

    private PromotionImage(final Parcel in) {
        url = in.readString();
        scaled = in.readInt() != 0;
        width = in.readInt();
        height = in.readInt();
        format = in.readString();
        crop = in.readString();
    }
}
