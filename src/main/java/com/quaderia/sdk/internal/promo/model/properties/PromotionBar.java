/*
 * Parses and parcels a bar's text and color entirely through PromotionString and adds no fields.
 * Its own CREATOR makes parcels rebuild a PromotionBar rather than a base PromotionString.
 */
package com.quaderia.sdk.internal.promo.model.properties;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A footer bar: its text and text color.
 */
public class PromotionBar extends PromotionString {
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

    public PromotionBar(final JSONObject json) throws JSONException {
        super(json);
    }

    /**
     * Reads the same two fields the base class writes, in the same order.
     */
    private PromotionBar(final Parcel in) {
        super(in);
    }
}
