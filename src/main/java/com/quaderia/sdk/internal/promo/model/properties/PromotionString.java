/*
 * Holds a text and a color parsed from a JSON object with "text" and "color" keys. It writes them
 * to a parcel as a string followed by an int, and subclasses extend both forms.
 */
package com.quaderia.sdk.internal.promo.model.properties;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A text with its color.
 */
public class PromotionString implements Parcelable {
    public static final Creator CREATOR = new Creator() {
        @Override
        public Object createFromParcel(final Parcel in) {
            return new PromotionString(in);
        }

        @Override
        public Object[] newArray(final int size) {
            return new PromotionString[size];
        }
    };

    public final String text;
    public final int color;

    public PromotionString(final JSONObject json) throws JSONException {
        text = json.getString("text");
        // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException otherwise; a missing key throws JSONException one line earlier.
        color = Color.parseColor(json.getString("color"));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest,
                              final int flags) {
        dest.writeString(text);
        dest.writeInt(color);
    }

    /**
     * Package-private so subclass parcel constructors can chain to it. It reads in the order
     * writeToParcel writes.
     */
    PromotionString(final Parcel in) {
        text = in.readString();
        color = in.readInt();
    }
}
