/*
 * Parcelable creator that rebuilds a Breakpoint through its package-private constructor and
 * allocates Breakpoint arrays.
 */
package com.quaderia.sdk.internal.promo.model;

import android.os.Parcel;
import android.os.Parcelable;

final class BreakpointCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(final Parcel in) {
        return new Breakpoint(in, (byte) 0);
    }

    @Override
    public final Object[] newArray(final int size) {
        return new Breakpoint[size];
    }
}
