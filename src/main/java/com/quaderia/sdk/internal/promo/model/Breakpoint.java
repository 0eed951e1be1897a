/*
 * Models one breakpoint: an id, its settings and an optional promotion, and passes them through a
 * Parcel. The cached flag is never written to the Parcel, so a restored copy always has cached
 * false.
 */
package com.quaderia.sdk.internal.promo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaderia.sdk.internal.promo.model.properties.BreakpointSettings;

public class Breakpoint implements Parcelable {
    public static final Creator CREATOR = new BreakpointCreator();

    public String id;
    public BreakpointSettings settings;
    public Promotion promotion;
    public boolean cached;

    // Package-private entry point for the parcel creator
    Breakpoint(final Parcel in, final byte unused) {
        this(in);
    }

    public Breakpoint(final String id,
                      final BreakpointSettings settings,
                      final Promotion promotion) {
        this.settings = settings;
        this.promotion = promotion;
        this.id = id;
        this.cached = false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest,
                              final int flags) {
        // Parcel fields carry no names, so this write order must match the read order in the
        // private constructor exactly.
        dest.writeString(id);
        dest.writeParcelable(settings, 0);
        dest.writeParcelable(promotion, 0);
    }

    private Breakpoint(final Parcel in) {
        id = in.readString();
        settings = in.readParcelable(BreakpointSettings.class.getClassLoader());
        promotion = in.readParcelable(Promotion.class.getClassLoader());
    }
}
