/*
 * Models a grid promotion: a top bar, one featured product with optional portrait and landscape
 * backgrounds, a list of further products, and a footer bar. The JSON constructor first lets
 * Promotion check the meta block, then reads the presentation block section by section. The parcel
 * methods write and read the same fields in one fixed order, after the tracking string handled by
 * Promotion. GridApp holds each further product, and getBackgroundImage picks a background for the
 * current orientation and falls back to the other one.
 */
package com.quaderia.sdk.internal.promo.model;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Parcel;

import com.quaderia.sdk.internal.PromotionType;
import com.quaderia.sdk.internal.promo.model.properties.PromotionButton;
import com.quaderia.sdk.internal.promo.model.properties.PromotionImage;
import com.quaderia.sdk.internal.promo.model.properties.PromotionString;
import com.quaderia.sdk.internal.promo.model.properties.Target;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GridPromotion extends Promotion {
    public static final Creator CREATOR = new GridCreator();

    // Top bar
    public PromotionImage icon;
    public String title;
    public int topBarColor;
    public int topBarBackgroundColor;

    // App
    public Target target;
    public PromotionString productTitle;
    public PromotionImage productIcon;
    public Float rating;
    public PromotionButton actionButton;

    // Background
    private int backgroundColor;
    private PromotionImage portraitBackground;
    private PromotionImage landscapeBackground;

    // Other apps
    public List apps = new ArrayList();

    // Footer bar
    public PromotionImage footerIcon;
    private String footerText;
    public String footerLink;

    // Package-private entry point for the parcel creator
    GridPromotion(final Parcel in, final byte unused) {
        this(in);
    }

    /**
     * A missing or mistyped required key throws JSONException, so no half-filled object is
     * returned. Before that, super(json) throws SdkRuntimeException unless formatVersion is 3 and
     * the meta type equals GRID's value.
     */
    public GridPromotion(final String json) throws JSONException {
        super(json);

        final JSONObject jsonObject = new JSONObject(json);
        final JSONObject presentation = jsonObject.getJSONObject("presentation");

        // Top bar
        final JSONObject topBar = presentation.getJSONObject("topBar");
        // The top bar icon is optional and stays null when absent; writeParcelable and
        // readParcelable carry that null through.
        if (topBar.has("icon")) {
            icon = new PromotionImage(topBar.getJSONObject("icon"));
        }
        // optString gives an empty string instead of throwing when the text key is missing.
        title = topBar.optString("text");
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and that
        // exception leaves this constructor unchanged.
        topBarColor = Color.parseColor(topBar.getString("color"));
        topBarBackgroundColor = Color.parseColor(topBar.getString("backgroundColor"));

        // Background
        backgroundColor = Color.parseColor(presentation.getString("backgroundColor"));

        // App
        final JSONObject featuredProduct = presentation.getJSONObject("featuredProduct");
        target = new Target(featuredProduct.getJSONObject("target"));
        productTitle = new PromotionString(featuredProduct.getJSONObject("productTitle"));
        productIcon = new PromotionImage(featuredProduct.getJSONObject("icon"));
        // The rating comes in as a string, so "4.5" becomes 4.5f, while non-numeric text throws
        // NumberFormatException.
        rating = Float.valueOf(featuredProduct.getString("rating"));
        // Either background may be absent; getBackgroundImage then uses the other one.
        if (featuredProduct.has("portraitBackgroundImage")) {
            portraitBackground = new PromotionImage(featuredProduct.getJSONObject("portraitBackgroundImage"));
        }
        if (featuredProduct.has("landscapeBackgroundImage")) {
            landscapeBackground = new PromotionImage(featuredProduct.getJSONObject("landscapeBackgroundImage"));
        }
        actionButton = new PromotionButton(featuredProduct.getJSONObject("actionButton"));

        // Other Apps
        parseProducts(presentation.getJSONArray("products"));

        // Footer bar
        final JSONObject footerBar = presentation.getJSONObject("footerBar");
        if (footerBar.has("icon")) {
            footerIcon = new PromotionImage(footerBar.getJSONObject("icon"));
        }
        // Unlike the footer icon, the text and link are required.
        footerText = footerBar.getString("text");
        footerLink = footerBar.getString("link");
    }

    @Override
    public final String getType() {
        return PromotionType.GRID.value;
    }

    @Override
    public final boolean isGrid() {
        return true;
    }

    /**
     * Each entry needs target, productTitle and icon objects. If one is missing, JSONException is
     * thrown partway through, after earlier entries have already been added to apps.
     */
    private void parseProducts(final JSONArray products)
            throws JSONException {
        for (int i = 0; i < products.length(); i++) {
            final JSONObject json = products.getJSONObject(i);
            final Target target = new Target(json.getJSONObject("target"));
            final PromotionString productTitle = new PromotionString(json.getJSONObject("productTitle"));
            final PromotionImage icon = new PromotionImage(json.getJSONObject("icon"));
            apps.add(new GridApp(target, productTitle, icon));
        }
    }

    /**
     * Prefers the image for the given orientation and falls back to the other one. For example,
     * ORIENTATION_LANDSCAPE with only a portrait image returns the portrait image. Any value other
     * than ORIENTATION_PORTRAIT counts as landscape, and null comes back only when neither image
     * exists.
     */
    public final PromotionImage getBackgroundImage(final int orientation) {
        PromotionImage backgroundImage = orientation == Configuration.ORIENTATION_PORTRAIT
                ? portraitBackground
                : landscapeBackground;

        if (backgroundImage == null) {
            backgroundImage = orientation == Configuration.ORIENTATION_PORTRAIT
                    ? landscapeBackground
                    : portraitBackground;
        }

        return backgroundImage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest,
                              final int flags) {
        // Adding a field means adding it at the same position here and in the private Parcel
        // constructor, because reads are purely positional.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(icon, flags);
        dest.writeString(title);
        dest.writeInt(topBarColor);
        dest.writeInt(topBarBackgroundColor);
        dest.writeInt(backgroundColor);
        dest.writeParcelable(target, flags);
        dest.writeParcelable(productTitle, flags);
        dest.writeParcelable(productIcon, flags);
        // writeValue stores a type marker with the boxed Float, and readValue plus the cast below
        // turn it back into a Float.
        dest.writeValue(rating);
        dest.writeParcelable(portraitBackground, flags);
        dest.writeParcelable(landscapeBackground, flags);
        dest.writeParcelable(actionButton, flags);
        // Each GridApp is written by its own writeToParcel and read back by readTypedList with
        // GridApp.CREATOR.
        dest.writeTypedList(apps);
        dest.writeParcelable(footerIcon, flags);
        dest.writeString(footerText);
        dest.writeString(footerLink);
    }

    private GridPromotion(final Parcel in) {
        // super(in) reads the tracking string first, mirroring super.writeToParcel. The apps field
        // initializer runs after that, so readTypedList below fills an empty list.
        super(in);
        icon = in.readParcelable(PromotionImage.class.getClassLoader());
        title = in.readString();
        topBarColor = in.readInt();
        topBarBackgroundColor = in.readInt();
        backgroundColor = in.readInt();
        target = in.readParcelable(Target.class.getClassLoader());
        productTitle = in.readParcelable(PromotionString.class.getClassLoader());
        productIcon = in.readParcelable(PromotionImage.class.getClassLoader());
        rating = (Float)in.readValue(Float.class.getClassLoader());
        portraitBackground = in.readParcelable(PromotionImage.class.getClassLoader());
        landscapeBackground = in.readParcelable(PromotionImage.class.getClassLoader());
        actionButton = in.readParcelable(PromotionButton.class.getClassLoader());
        in.readTypedList(apps, GridApp.CREATOR);
        footerIcon = in.readParcelable(PromotionImage.class.getClassLoader());
        footerText = in.readString();
        footerLink = in.readString();
    }

    /**
     * Holds one entry of the products array; its three final fields are set only by the two
     * constructors.
     */
    public static class GridApp implements android.os.Parcelable {
        public static final Creator CREATOR = new GridAppCreator();

        public final Target target;
        public final PromotionString title;
        public final PromotionImage icon;

        // Package-private entry point for the parcel creator
        GridApp(final Parcel in, final byte unused) {
            this(in);
        }

        public GridApp(final Target target,
                       final PromotionString title,
                       final PromotionImage icon) {
            this.target = target;
            this.title = title;
            this.icon = icon;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest,
                                  final int flags) {
            // The order target, title, icon must match the reads in the private constructor below.
            dest.writeParcelable(target, 0);
            dest.writeParcelable(title, flags);
            dest.writeParcelable(icon, 0);
        }

        private GridApp(final Parcel in) {
            target = in.readParcelable(Target.class.getClassLoader());
            title = in.readParcelable(PromotionString.class.getClassLoader());
            icon = in.readParcelable(PromotionImage.class.getClassLoader());
        }
    }
}
