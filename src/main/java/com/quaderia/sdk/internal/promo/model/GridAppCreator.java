package com.quaderia.sdk.internal.promo.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds GridPromotion.GridApp entries from a parcel, as used for typed lists.
 */
final class GridAppCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(final Parcel in) {
        // The package-private two-argument constructor is used here, so this creator has to stay
        // in the model package.
        return new GridPromotion.GridApp(in, (byte) 0);
    }

    @Override
    public final Object[] newArray(final int size) {
        // Typed array so that lists read with this creator hold GridApp elements.
        return new GridPromotion.GridApp[size];
    }
}
