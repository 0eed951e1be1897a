package com.quaderia.sdk.internal.promo.model.properties;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A button: its text, text color and background color.
 */
public class PromotionButton implements Parcelable {
    public static final Creator CREATOR = new Creator() {
        @Override
        public Object createFromParcel(final Parcel in) {
            return new PromotionButton(in);
        }

        @Override
        public Object[] newArray(final int size) {
            return new PromotionButton[size];
        }
    };

    public final String Alohomora;
    public final int Orchideous;
    public final int Tergeo;

    public PromotionButton(final JSONObject json) throws JSONException {
        Alohomora = json.getString("text");
        Orchideous = Color.parseColor(json.getString("color"));
        Tergeo = Color.parseColor(json.getString("backgroundColor"));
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
        dest.writeInt(Tergeo);
    }

    private PromotionButton(final Parcel in) {
        Alohomora = in.readString();
        Orchideous = in.readInt();
        Tergeo = in.readInt();
    }
}
