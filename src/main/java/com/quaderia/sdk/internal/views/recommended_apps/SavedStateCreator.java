/*
 * Parcelable creator callbacks that rebuild a RecommendedAppsViewPager.SavedState from a Parcel
 * with the given class loader, and allocate arrays of that type.
 */
package com.quaderia.sdk.internal.views.recommended_apps;

import android.os.Parcel;

final class SavedStateCreator implements com.quaderia.sdk.dependencies.v4.os.ParcelableCompatCreatorCallbacks {
    @Override public final Object createFromParcel(final Parcel in, final ClassLoader classLoader) {
        return new RecommendedAppsViewPager.SavedState(in, classLoader);
    }

    @Override public final Object[] newArray(final int size) {
        return new RecommendedAppsViewPager.SavedState[size];
    }
}
