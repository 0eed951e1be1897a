package com.quaderia.sdk.dependencies.v4.Orchideous;

import android.os.Parcel;

/**
 * Creates a Parcelable from a parcel with the given class loader, and its arrays.
 */
public interface Orchideous {
	Object Alohomora(Parcel in, ClassLoader loader);

	Object[] Alohomora(int size);
}
