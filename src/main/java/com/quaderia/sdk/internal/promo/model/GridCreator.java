/*
 * Parcelable creator that rebuilds a GridPromotion through its package-private constructor and
 * allocates GridPromotion arrays.
 */
package com.quaderia.sdk.internal.promo.model;

import android.os.Parcel;
import android.os.Parcelable;

final class GridCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(final Parcel in) {
        return new GridPromotion(in, (byte) 0);
    }

    @Override
    public final Object[] newArray(final int size) {
        return new GridPromotion[size];
    }
}
