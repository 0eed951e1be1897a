/*
 * Models an interstitial promotion for one product: a target, a top bar with title, detail, icon
 * and rating, an action button, screenshot lists for each orientation, a footer bar, and countdown
 * settings. The JSON constructor relies on Promotion to check the meta block, then reads the
 * presentation block, where only the two screenshot arrays are optional. getScreenshots picks the
 * list for the current orientation, and the parcel methods write and read every field in one
 * matching order after the tracking string.
 */
package com.quaderia.sdk.internal.promo.model;

import android.content.res.Configuration;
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

public class InterstitialPromotion extends Promotion {
    public static final Creator CREATOR = new InterstitialCreator();

    public Target target;
    public String productDetail;
    public String productTitle;
    public PromotionImage icon;
    public float rating;
    public PromotionButton actionButton;

    private List landscapeScreenshots = new ArrayList();
    private List portraitScreenshots = new ArrayList();

    private String footerText;
    private String footerLink;

    public int closeCountdown;
    public int advanceInterval;

    // Package-private entry point for the parcel creator
    InterstitialPromotion(final Parcel in, final byte unused) {
        this(in);
    }

    /**
     * Every key except the screenshot arrays is required, and a missing one throws JSONException.
     * A bad meta block has already thrown SdkRuntimeException from super(json).
     */
    public InterstitialPromotion(final String json) throws JSONException {
        super(json);

        final JSONObject jsonObject = new JSONObject(json);
        final JSONObject presentation = jsonObject.getJSONObject("presentation");

        // Target
        target = new Target(presentation.getJSONObject("target"));

        // Top bar
        final JSONObject topBar = presentation.getJSONObject("topBar");
        productDetail = topBar.getString("productDetail");
        productTitle = topBar.getString("productTitle");
        icon = new PromotionImage(topBar.getJSONObject("icon"));
        // The rating is a JSON string, so "3.8" becomes 3.8f, and non-numeric text throws
        // NumberFormatException.
        rating = Float.parseFloat(topBar.getString("rating"));

        // Action button
        actionButton = new PromotionButton(presentation.getJSONObject("actionButton"));

        // Screenshots
        parseImages(landscapeScreenshots, presentation.optJSONArray("landscapeScreenshots"));
        parseImages(portraitScreenshots, presentation.optJSONArray("portraitScreenshots"));
        assert landscapeScreenshots != null || portraitScreenshots != null;

        // Footer bar
        final JSONObject footerBar = presentation.getJSONObject("footerBar");
        footerText = footerBar.getString("text");
        footerLink = footerBar.getString("link");

        // Promotion settings
        final JSONObject promotionSettings = presentation.getJSONObject("promotionSettings");
        closeCountdown = promotionSettings.getInt("closeCountdown");
        advanceInterval = promotionSettings.getInt("advanceInterval");
    }

    @Override
    public final String getType() {
        return PromotionType.INTERSTITIAL.value;
    }

    /**
     * Appends one PromotionImage per array element to the given list. A null array adds nothing,
     * and a non-object element throws JSONException.
     */
    private static void parseImages(final List screenshots,
                                    final JSONArray jsonArray) throws JSONException {
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                screenshots.add(new PromotionImage(jsonArray.getJSONObject(i)));
            }
        }
    }

    /**
     * For example, in portrait with no portrait screenshots but two landscape ones, the landscape
     * list of two is returned. If both lists are empty, the empty fallback list comes back. Any
     * orientation other than ORIENTATION_PORTRAIT counts as landscape.
     */
    public final List getScreenshots(final int orientation) {
        // Return the best list of screenshots based on device
        // current orientation
        List screens = orientation == Configuration.ORIENTATION_PORTRAIT
                ? portraitScreenshots
                : landscapeScreenshots;

        // If no screens for the current orientation use
        // other one
        if (screens == null || screens.size() <= 0) {
            screens = orientation == Configuration.ORIENTATION_PORTRAIT
                    ? landscapeScreenshots
                    : portraitScreenshots;
        }

        return screens;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest,
                              final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(target, 0);
        dest.writeString(productDetail);
        dest.writeString(productTitle);
        dest.writeParcelable(icon, 0);
        dest.writeFloat(rating);
        dest.writeParcelable(actionButton, 0);
        // Typed lists are written with their own length, so the landscape list must be read back
        // before the portrait list, in the same order as here.
        dest.writeTypedList(landscapeScreenshots);
        dest.writeTypedList(portraitScreenshots);
        dest.writeString(footerText);
        dest.writeString(footerLink);
        dest.writeInt(closeCountdown);
        dest.writeInt(advanceInterval);
    }

    private InterstitialPromotion(final Parcel in) {
        // super(in) consumes the tracking string first. The list field initializers run after it,
        // so readTypedList appends into empty lists.
        super(in);
        target = in.readParcelable(Target.class.getClassLoader());
        productDetail = in.readString();
        productTitle = in.readString();
        icon = in.readParcelable(PromotionImage.class.getClassLoader());
        rating = in.readFloat();
        actionButton = in.readParcelable(PromotionButton.class.getClassLoader());
        in.readTypedList(landscapeScreenshots, PromotionImage.CREATOR);
        in.readTypedList(portraitScreenshots, PromotionImage.CREATOR);
        footerText = in.readString();
        footerLink = in.readString();
        closeCountdown = in.readInt();
        advanceInterval = in.readInt();
    }
}
