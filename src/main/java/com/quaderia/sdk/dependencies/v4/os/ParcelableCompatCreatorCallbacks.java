package com.quaderia.sdk.dependencies.v4.os;

import android.os.Parcel;

/**
 * Creates a Parcelable from a parcel with the given class loader, and its arrays.
 */
public interface ParcelableCompatCreatorCallbacks {
	Object createFromParcel(Parcel in, ClassLoader loader);

	/**
	 * Array of the given length, as needed by Parcelable.Creator.newArray.
	 */
	Object[] newArray(int size);
}
