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

    public final String Alohomora;
    public final int Orchideous;

    public PromotionString(final JSONObject json) throws JSONException {
        Alohomora = json.getString("text");
        Orchideous = Color.parseColor(json.getString("color"));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest,
                              final int flags) {
        dest.writeString(Alohomora);
        dest.writeInt(Orchideous);
    }

    PromotionString(final Parcel in) {
        Alohomora = in.readString();
        Orchideous = in.readInt();
    }
}
