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
    public final long Tergeo;
    // Presentation probability, 0..1
    public final float Alohomora_5;
    // Tracking id sent with nops
    public final String Incarcerous;
    // Prefetch the promotion's images and media after load
    public final boolean Orchideous;
    // Group membership and group key
    public final boolean Levicorpus;
    public final String Ennervate;
    // Reload after a present and take part in group loads
    public final boolean Flipendo;
    // Auto-dismiss time of the promotion screen, ms (0: none)
    public final long Incendio;
    // Parental gate before opening a target
    public final boolean Prior_Incantato;

    public BreakpointSettings(final String json) {
        JSONObject settings;
        try {
            settings = TextUtils.isEmpty(json) ? new JSONObject() : new JSONObject(json);
        } catch (JSONException e) {
            Logger.debug(e, "Malformed breakpoint settings JSON");
            settings = new JSONObject();
        }
        Tergeo = settings.optLong("expires", Long.MAX_VALUE);
        Alohomora_5 = (float) settings.optDouble("probability", 1.0);
        Incarcerous = settings.optString("tracking", null);
        Orchideous = settings.optBoolean("prefetch");
        Ennervate = settings.optString("group", null);
        Levicorpus = !TextUtils.isEmpty(Ennervate);
        Flipendo = settings.optBoolean("reload");
        Incendio = settings.optLong("autoDismiss");
        Prior_Incantato = settings.optBoolean("parentalGate");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest,
                              final int flags) {
        dest.writeLong(Tergeo);
        dest.writeFloat(Alohomora_5);
        dest.writeString(Incarcerous);
        dest.writeInt(Orchideous ? 1 : 0);
        dest.writeInt(Levicorpus ? 1 : 0);
        dest.writeString(Ennervate);
        dest.writeInt(Flipendo ? 1 : 0);
        dest.writeLong(Incendio);
        dest.writeInt(Prior_Incantato ? 1 : 0);
    }

    private BreakpointSettings(final Parcel in) {
        Tergeo = in.readLong();
        Alohomora_5 = in.readFloat();
        Incarcerous = in.readString();
        Orchideous = in.readInt() != 0;
        Levicorpus = in.readInt() != 0;
        Ennervate = in.readString();
        Flipendo = in.readInt() != 0;
        Incendio = in.readLong();
        Prior_Incantato = in.readInt() != 0;
    }
}
