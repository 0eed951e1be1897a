/*
 * Models a media promotion: a target, optional portrait and landscape images each with a
 * size-on-screen value, an optional video, two colors, a close countdown and a footer bar. After
 * Promotion checks the meta block, only target and footerBar are required; the other keys fall
 * back to defaults. Each constructor assigns the final fields once, and the parcel methods write
 * and read them in one order after the tracking string.
 */
package com.quaderia.sdk.internal.promo.model;

import android.graphics.Color;
import android.os.Parcel;

import com.quaderia.sdk.internal.PromotionType;
import com.quaderia.sdk.internal.promo.model.properties.PromotionBar;
import com.quaderia.sdk.internal.promo.model.properties.PromotionImage;
import com.quaderia.sdk.internal.promo.model.properties.PromotionVideo;
import com.quaderia.sdk.internal.promo.model.properties.Target;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaPromotion extends Promotion {
    public static final Creator CREATOR = new MediaCreator();

    public final Target target;
    public final PromotionImage portraitImage;
    public final PromotionImage landscapeImage;
    public final int portraitImageSizeOnScreen;
    public final int landscapeImageSizeOnScreen;
    public PromotionVideo video;

    public final int closeCountdown;
    public final int backgroundColor;
    public final int closeButtonColor;
    public final PromotionBar footerBar;

    // Package-private entry point for the parcel creator
    MediaPromotion(final Parcel in, final byte unused) {
        this(in);
    }

    public MediaPromotion(final String json) throws JSONException {
        super(json);

        final JSONObject jsonObject = new JSONObject(json);
        final JSONObject presentation = jsonObject.getJSONObject("presentation");

        target = new Target(presentation.getJSONObject("target"));
        // A missing image leaves the field null. It is still parcelled, because writeParcelable
        // records null and readParcelable returns it.
        portraitImage = presentation.has("portraitImage") ? new PromotionImage(presentation.getJSONObject("portraitImage"))
                : null;
        // optInt gives 100 when the key is absent or not a number.
        portraitImageSizeOnScreen = presentation.optInt("portraitImageSizeOnScreen", 100);
        landscapeImage = presentation.has("landscapeImage") ? new PromotionImage(presentation.getJSONObject("landscapeImage"))
                : null;
        landscapeImageSizeOnScreen = presentation.optInt("landscapeImageSizeOnScreen", 100);
        // Yields 0 when either promotionSettings or its closeCountdown key is absent, because
        // optInt falls back to 0.
        closeCountdown = presentation.has("promotionSettings") ? presentation.getJSONObject("promotionSettings").optInt("closeCountdown") : 0;
        // The defaults are transparent black for the background and opaque white for the close
        // button. A present but unparseable string still makes parseColor throw
        // IllegalArgumentException.
        backgroundColor = Color.parseColor(presentation.optString("backgroundColor", "#00000000"));
        closeButtonColor = Color.parseColor(presentation.optString("closeButtonColor", "#FFFFFFFF"));
        // footerBar is required, so its absence throws JSONException.
        footerBar = new PromotionBar(presentation.getJSONObject("footerBar"));

        // A JSON null stored under "video" counts as no video.
        if (presentation.has("video") &&
            !presentation.isNull("video")) {
            video = new PromotionVideo(presentation.getJSONObject("video"));
        } else {
            video = null;
        }
    }

    @Override
    public final String getType() {
        return PromotionType.MEDIA.value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest,
                              final int flags) {
        super.writeToParcel(dest, flags);
        // The private Parcel constructor reads these fields back in this exact order.
        dest.writeParcelable(target, 0);
        dest.writeParcelable(portraitImage, 0);
        dest.writeParcelable(landscapeImage, 0);
        dest.writeInt(portraitImageSizeOnScreen);
        dest.writeInt(landscapeImageSizeOnScreen);
        dest.writeParcelable(video, 0);
        dest.writeInt(closeCountdown);
        dest.writeInt(backgroundColor);
        dest.writeInt(closeButtonColor);
        dest.writeParcelable(footerBar, 0);
    }

    private MediaPromotion(final Parcel in) {
        // The tracking string is read first, matching super.writeToParcel.
        super(in);

        target = in.readParcelable(Target.class.getClassLoader());
        portraitImage = in.readParcelable(PromotionImage.class.getClassLoader());
        landscapeImage = in.readParcelable(PromotionImage.class.getClassLoader());
        portraitImageSizeOnScreen = in.readInt();
        landscapeImageSizeOnScreen = in.readInt();
        video = in.readParcelable(PromotionVideo.class.getClassLoader());
        closeCountdown = in.readInt();
        backgroundColor = in.readInt();
        closeButtonColor = in.readInt();
        footerBar = in.readParcelable(PromotionBar.class.getClassLoader());
    }
}
