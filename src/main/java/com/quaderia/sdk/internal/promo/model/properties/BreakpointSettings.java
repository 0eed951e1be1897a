package com.quaderia.sdk.internal.promo.model.properties;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.quaderia.sdk.internal.utils.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings served with a breakpoint, as their own JSON string. An empty or malformed string gives
 * the defaults: never expires, always shown, no group, no prefetch, reload, auto-dismiss or gate.
 */
public class BreakpointSettings implements Parcelable {
    public static final Creator CREATOR = new Creator() {
        @Override
        public Object createFromParcel(final Parcel in) {
            return new BreakpointSettings(in);
        }

        @Override
        public Object[] newArray(final int size) {
            return new BreakpointSettings[size];
        }
    };

    // Expiry time, epoch ms
    public final long expires;
    // Presentation probability, 0..1
    public final float probability;
    // Tracking id sent with nops
    public final String tracking;
    // Prefetch the promotion's images and media after load
    public final boolean prefetch;
    // Group membership and group key
    public final boolean inGroup;
    public final String group;
    // Reload after a present and take part in group loads
    public final boolean reload;
    // Auto-dismiss time of the promotion screen, ms (0: none)
    public final long autoDismiss;
    // Parental gate before opening a target
    public final boolean parentalGate;

    public BreakpointSettings(final String json) {
        JSONObject settings;
        try {
            // A null or empty string gives the defaults without logging. Malformed JSON is logged
            // and also gives the defaults.
            settings = TextUtils.isEmpty(json) ? new JSONObject() : new JSONObject(json);
        } catch (JSONException e) {
            Logger.debug(e, "Malformed breakpoint settings JSON");
            settings = new JSONObject();
        }
        // Long.MAX_VALUE is the never-expires default.
        expires = settings.optLong("expires", Long.MAX_VALUE);
        // A default of 1.0 means always shown. The double is narrowed to float.
        probability = (float) settings.optDouble("probability", 1.0);
        // Null when absent, unlike plain optString, which would give the empty string.
        tracking = settings.optString("tracking", null);
        prefetch = settings.optBoolean("prefetch");
        group = settings.optString("group", null);
        // Derived from group rather than read from JSON, so an empty group string counts as no
        // group.
        inGroup = !TextUtils.isEmpty(group);
        reload = settings.optBoolean("reload");
        // Defaults to 0, meaning no auto-dismiss.
        autoDismiss = settings.optLong("autoDismiss");
        parentalGate = settings.optBoolean("parentalGate");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest,
                              final int flags) {
        // The field order is shared with the private parcel constructor. Changing one side alone
        // corrupts every field after it.
        dest.writeLong(expires);
        dest.writeFloat(probability);
        dest.writeString(tracking);
        dest.writeInt(prefetch ? 1 : 0);
        dest.writeInt(inGroup ? 1 : 0);
        dest.writeString(group);
        dest.writeInt(reload ? 1 : 0);
        dest.writeLong(autoDismiss);
        dest.writeInt(parentalGate ? 1 : 0);
    }

    private BreakpointSettings(final Parcel in) {
        expires = in.readLong();
        probability = in.readFloat();
        tracking = in.readString();
        prefetch = in.readInt() != 0;
        inGroup = in.readInt() != 0;
        group = in.readString();
        reload = in.readInt() != 0;
        autoDismiss = in.readLong();
        parentalGate = in.readInt() != 0;
    }
}
