package com.quaderia.sdk.internal.promo.model.properties;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A footer bar: its text and text color.
 */
public class PromotionBar implements Parcelable {
    public static final Creator CREATOR = new Creator() {
        @Override
        public Object createFromParcel(final Parcel in) {
            return new PromotionBar(in);
        }

        @Override
        public Object[] newArray(final int size) {
            return new PromotionBar[size];
        }
    };

    public final String Alohomora;
    public final int Orchideous;

    public PromotionBar(final JSONObject json) throws JSONException {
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

    private PromotionBar(final Parcel in) {
        Alohomora = in.readString();
        Orchideous = in.readInt();
    }
}
