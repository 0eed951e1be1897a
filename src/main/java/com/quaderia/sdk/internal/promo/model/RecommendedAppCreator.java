/*
 * Parcelable creator that rebuilds a RecommendedAppsPromotion.RecommendedApp through its
 * package-private constructor and allocates arrays of it.
 */
package com.quaderia.sdk.internal.promo.model;

import android.os.Parcel;
import android.os.Parcelable;

final class RecommendedAppCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(final Parcel in) {
        return new RecommendedAppsPromotion.RecommendedApp(in, (byte) 0);
    }

    @Override
    public final Object[] newArray(final int size) {
        return new RecommendedAppsPromotion.RecommendedApp[size];
    }
}
