package com.quaderia.sdk.internal.promo.model;

import android.graphics.Color;
import android.os.Parcel;

import com.quaderia.sdk.internal.Silencio;
import com.quaderia.sdk.internal.promo.model.properties.PromotionButton;
import com.quaderia.sdk.internal.promo.model.properties.PromotionImage;
import com.quaderia.sdk.internal.promo.model.properties.Target;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Recommended apps: a titled bar with a badge, and one page of apps out of several; later pages
 * are loaded with the cursor and appended.
 */
public class RecommendedAppsPromotion extends Promotion {
    public static final Creator CREATOR = new RecommendedAppsCreator();

    // Title
    public String Alohomora;
    // Badge background and text colors
    public int Orchideous;
    public int Tergeo;

    // Apps
    public List Ennervate = new ArrayList();

    // Current page, page count and the cursor of the next page
    public int Levicorpus;
    public int Flipendo;
    public String Prior_Incantato;

    // Package-private entry point for the parcel creator
    RecommendedAppsPromotion(final Parcel in, final byte unused) {
        this(in);
    }

    public RecommendedAppsPromotion(final String json) throws JSONException {
        super(json);

        final JSONObject jsonObject = new JSONObject(json);
        final JSONObject presentation = jsonObject.getJSONObject("presentation");

        Alohomora = presentation.getString("title");
        Alohomora(presentation.getJSONObject("badge"));

        final JSONArray apps = presentation.getJSONArray("apps");
        for (int i = 0; i < apps.length(); i++) {
            Ennervate.add(new RecommendedApp(apps.getJSONObject(i)));
        }

        Levicorpus = presentation.optInt("page");
        Flipendo = presentation.optInt("pageCount", 1);
        Prior_Incantato = presentation.optString("cursor");
    }

    @Override
    public final String Orchideous() {
        return Silencio.RECOMMENDED_APPS.Levicorpus;
    }

    @Override
    public final boolean Alohomora() {
        return true;
    }

    /**
     * Takes the badge colors; the same object comes in the presentation and in badge updates.
     */
    public final void Alohomora(final JSONObject badge) throws JSONException {
        Orchideous = Color.parseColor(badge.getString("color"));
        Tergeo = Color.parseColor(badge.getString("textColor"));
    }

    /**
     * The badge count: apps not yet read.
     */
    public final int Flipendo() {
        int count = 0;
        for (Object app : Ennervate) {
            if (!((RecommendedApp) app).Orchideous) {
                count++;
            }
        }
        return count;
    }

    /**
     * Marks as read each app that is read in the other promotion, matched by target tracking id.
     */
    public final void Alohomora(final RecommendedAppsPromotion other) {
        for (Object otherApp : other.Ennervate) {
            final RecommendedApp read = (RecommendedApp) otherApp;
            if (!read.Orchideous) {
                continue;
            }
            for (Object app : Ennervate) {
                if (((RecommendedApp) app).Flipendo.Levicorpus.equals(read.Flipendo.Levicorpus)) {
                    ((RecommendedApp) app).Orchideous = true;
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest,
                              final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(Alohomora);
        dest.writeInt(Orchideous);
        dest.writeInt(Tergeo);
        dest.writeTypedList(Ennervate);
        dest.writeInt(Levicorpus);
        dest.writeInt(Flipendo);
        dest.writeString(Prior_Incantato);
    }

    private RecommendedAppsPromotion(final Parcel in) {
        super(in);
        Alohomora = in.readString();
        Orchideous = in.readInt();
        Tergeo = in.readInt();
        in.readTypedList(Ennervate, RecommendedApp.CREATOR);
        Levicorpus = in.readInt();
        Flipendo = in.readInt();
        Prior_Incantato = in.readString();
    }

    /**
     * One recommended app. The read flag and the seen-since-last-pause flag change while the
     * promotion is shown.
     */
    public static class RecommendedApp implements android.os.Parcelable {
        public static final Creator CREATOR = new RecommendedAppCreator();

        public final String Alohomora;
        public final String Tergeo;
        public final PromotionButton Incarcerous;
        // Trending rank, null for a sponsored app, and the text shown for it
        public final Integer Ennervate;
        public final String Prior_Incantato;
        public final PromotionImage Levicorpus;
        public final Target Flipendo;
        public boolean Orchideous;
        public boolean Incendio;

        // Package-private entry point for the parcel creator
        RecommendedApp(final Parcel in, final byte unused) {
            this(in);
        }

        RecommendedApp(final JSONObject json) throws JSONException {
            Alohomora = json.getString("title");
            Tergeo = json.getString("subtitle");
            Incarcerous = new PromotionButton(json.getJSONObject("button"));
            Ennervate = json.has("trending") ? Integer.valueOf(json.getInt("trending")) : null;
            Prior_Incantato = json.optString("trendingText", Ennervate == null ? null : "#" + Ennervate);
            Levicorpus = new PromotionImage(json.getJSONObject("image"));
            Flipendo = new Target(json.getJSONObject("target"));
            Orchideous = json.optBoolean("read");
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest,
                                  final int flags) {
            dest.writeString(Alohomora);
            dest.writeString(Tergeo);
            dest.writeParcelable(Incarcerous, flags);
            dest.writeValue(Ennervate);
            dest.writeString(Prior_Incantato);
            dest.writeParcelable(Levicorpus, flags);
            dest.writeParcelable(Flipendo, flags);
            dest.writeInt(Orchideous ? 1 : 0);
            dest.writeInt(Incendio ? 1 : 0);
        }

        private RecommendedApp(final Parcel in) {
            Alohomora = in.readString();
            Tergeo = in.readString();
            Incarcerous = in.readParcelable(PromotionButton.class.getClassLoader());
            Ennervate = (Integer) in.readValue(Integer.class.getClassLoader());
            Prior_Incantato = in.readString();
            Levicorpus = in.readParcelable(PromotionImage.class.getClassLoader());
            Flipendo = in.readParcelable(Target.class.getClassLoader());
            Orchideous = in.readInt() != 0;
            Incendio = in.readInt() != 0;
        }
    }
}
