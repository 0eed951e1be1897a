/*
 * Parcelable creator that rebuilds an InterstitialPromotion through its package-private
 * constructor and allocates matching arrays.
 */
package com.quaderia.sdk.internal.promo.model;

import android.os.Parcel;
import android.os.Parcelable;

final class InterstitialCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(final Parcel in) {
        return new InterstitialPromotion(in, (byte) 0);
    }

    @Override
    public final Object[] newArray(final int size) {
        return new InterstitialPromotion[size];
    }
}
