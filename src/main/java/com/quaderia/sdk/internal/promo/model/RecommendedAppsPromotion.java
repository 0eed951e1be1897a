package com.quaderia.sdk.internal.promo.model;

import android.graphics.Color;
import android.os.Parcel;

import com.quaderia.sdk.internal.PromotionType;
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
    /**
     * Unparcelling goes through the package-private constructor below, which reads fields in the
     * order writeToParcel writes them.
     */
    public static final Creator CREATOR = new RecommendedAppsCreator();

    // Title
    public String title;
    // Badge background and text colors
    public int badgeColor;
    public int badgeTextColor;

    // Apps
    public List apps = new ArrayList();

    // Current page, page count and the cursor of the next page
    public int page;
    public int pageCount;
    public String cursor;

    // Package-private entry point for the parcel creator
    RecommendedAppsPromotion(final Parcel in, final byte unused) {
        // Delegates to the private parcel constructor, so only this package can rebuild the
        // promotion from a parcel.
        this(in);
    }

    public RecommendedAppsPromotion(final String json) throws JSONException {
        // The superclass parses the same JSON string; it is parsed again here to reach the
        // presentation object.
        super(json);

        final JSONObject jsonObject = new JSONObject(json);
        final JSONObject presentation = jsonObject.getJSONObject("presentation");

        title = presentation.getString("title");
        // The badge is required: a missing key throws JSONException, and an unknown color string
        // throws IllegalArgumentException from Color.parseColor.
        setBadge(presentation.getJSONObject("badge"));

        final JSONArray appsJson = presentation.getJSONArray("apps");
        for (int i = 0; i < appsJson.length(); i++) {
            apps.add(new RecommendedApp(appsJson.getJSONObject(i)));
        }

        // Without these keys, page is 0, pageCount is 1 and cursor is the empty string.
        page = presentation.optInt("page");
        pageCount = presentation.optInt("pageCount", 1);
        cursor = presentation.optString("cursor");
    }

    @Override
    public final String getType() {
        return PromotionType.RECOMMENDED_APPS.value;
    }

    @Override
    public final boolean isGrid() {
        return true;
    }

    /**
     * Takes the badge colors; the same object comes in the presentation and in badge updates.
     */
    public final void setBadge(final JSONObject badge) throws JSONException {
        badgeColor = Color.parseColor(badge.getString("color"));
        badgeTextColor = Color.parseColor(badge.getString("textColor"));
    }

    /**
     * The badge count: apps not yet read.
     */
    public final int getBadgeCount() {
        // An empty app list gives a count of 0.
        int count = 0;
        for (Object app : apps) {
            if (!((RecommendedApp) app).read) {
                count++;
            }
        }
        return count;
    }

    /**
     * Marks as read each app that is read in the other promotion, matched by target tracking id.
     */
    public final void copyReadFlags(final RecommendedAppsPromotion other) {
        // Read flags are only ever set here, never cleared. An app read in this promotion stays
        // read even if it is unread in the other one.
        for (Object otherApp : other.apps) {
            final RecommendedApp source = (RecommendedApp) otherApp;
            if (!source.read) {
                continue;
            }
            for (Object app : apps) {
                // Every app that shares the tracking id is marked, not just the first match.
                if (((RecommendedApp) app).target.tracking.equals(source.target.tracking)) {
                    ((RecommendedApp) app).read = true;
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
        // Superclass fields go first. The private parcel constructor must read in exactly this
        // order.
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeInt(badgeColor);
        dest.writeInt(badgeTextColor);
        // Every element must be a RecommendedApp, because it is read back with
        // RecommendedApp.CREATOR.
        dest.writeTypedList(apps);
        dest.writeInt(page);
        dest.writeInt(pageCount);
        dest.writeString(cursor);
    }

    private RecommendedAppsPromotion(final Parcel in) {
        super(in);
        title = in.readString();
        badgeColor = in.readInt();
        badgeTextColor = in.readInt();
        in.readTypedList(apps, RecommendedApp.CREATOR);
        page = in.readInt();
        pageCount = in.readInt();
        cursor = in.readString();
    }

    /**
     * One recommended app. The read flag and the seen-since-last-pause flag change while the
     * promotion is shown.
     */
    public static class RecommendedApp implements android.os.Parcelable {
        public static final Creator CREATOR = new RecommendedAppCreator();

        public final String title;
        public final String subtitle;
        public final PromotionButton button;
        // Trending rank, null for a sponsored app, and the text shown for it
        public final Integer trending;
        public final String trendingText;
        public final PromotionImage image;
        public final Target target;
        public boolean read;
        public boolean seen;

        // Package-private entry point for the parcel creator
        RecommendedApp(final Parcel in, final byte unused) {
            this(in);
        }

        RecommendedApp(final JSONObject json) throws JSONException {
            title = json.getString("title");
            subtitle = json.getString("subtitle");
            button = new PromotionButton(json.getJSONObject("button"));
            // Null when the key is absent, which marks a sponsored app.
            trending = json.has("trending") ? Integer.valueOf(json.getInt("trending")) : null;
            // Falls back to "#" plus the rank, so rank 3 shows "#3". With no rank and no text it
            // stays null.
            trendingText = json.optString("trendingText", trending == null ? null : "#" + trending);
            image = new PromotionImage(json.getJSONObject("image"));
            target = new Target(json.getJSONObject("target"));
            // Read defaults to false. Seen never comes from JSON and always starts false.
            read = json.optBoolean("read");
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest,
                                  final int flags) {
            dest.writeString(title);
            dest.writeString(subtitle);
            dest.writeParcelable(button, flags);
            // writeValue keeps a null rank intact; readValue in the parcel constructor gives it
            // back as null.
            dest.writeValue(trending);
            dest.writeString(trendingText);
            dest.writeParcelable(image, flags);
            dest.writeParcelable(target, flags);
            // Booleans travel as ints, 1 or 0, and the parcel constructor reads any non-zero value
            // as true.
            dest.writeInt(read ? 1 : 0);
            dest.writeInt(seen ? 1 : 0);
        }

        private RecommendedApp(final Parcel in) {
            title = in.readString();
            subtitle = in.readString();
            button = in.readParcelable(PromotionButton.class.getClassLoader());
            trending = (Integer) in.readValue(Integer.class.getClassLoader());
            trendingText = in.readString();
            image = in.readParcelable(PromotionImage.class.getClassLoader());
            target = in.readParcelable(Target.class.getClassLoader());
            read = in.readInt() != 0;
            seen = in.readInt() != 0;
        }
    }
}
