/*
 * Adds a background color to the text-and-color pair. The color is parsed from "backgroundColor"
 * and written to the parcel after the base fields.
 */
package com.quaderia.sdk.internal.promo.model.properties;

import android.graphics.Color;
import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A button: its text, text color and background color.
 */
public class PromotionButton extends PromotionString {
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

    public final int backgroundColor;

    public PromotionButton(final JSONObject json) throws JSONException {
        super(json);
        // Color.parseColor throws IllegalArgumentException for an unrecognized color string, and
        // nothing here catches it, so the button is not built.
        backgroundColor = Color.parseColor(json.getString("backgroundColor"));
    }

    @Override
    public void writeToParcel(final Parcel dest,
                              final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(backgroundColor);
    }

    /**
     * The base fields are read first and the int last, matching writeToParcel. Changing either
     * order shifts every later read.
     */
    private PromotionButton(final Parcel in) {
        super(in);
        backgroundColor = in.readInt();
    }
}
