/*
 * Parcelable creator that rebuilds a RecommendedAppsPromotion through its package-private
 * constructor and allocates RecommendedAppsPromotion arrays.
 */
package com.quaderia.sdk.internal.promo.model;

import android.os.Parcel;
import android.os.Parcelable;

final class RecommendedAppsCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(final Parcel in) {
        return new RecommendedAppsPromotion(in, (byte) 0);
    }

    @Override
    public final Object[] newArray(final int size) {
        return new RecommendedAppsPromotion[size];
    }
}
