/*
 * Serves as the Parcelable.Creator for CirclePageIndicator.SavedState, rebuilding each instance
 * from a Parcel and allocating typed arrays of it.
 */
package com.quaderia.sdk.internal.views;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
    SavedStateCreator() {
        super();
    }

    @Override
    public final Object createFromParcel(final Parcel in) {
        return new CirclePageIndicator.SavedState(in);
    }

    @Override
    public final Object[] newArray(final int size) {
        return new CirclePageIndicator.SavedState[size];
    }
}
