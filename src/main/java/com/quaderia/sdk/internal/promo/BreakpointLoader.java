/*
 * Reads gzip-compressed JSON snapshots of breakpoints from a "breakpoints" folder under the files
 * directory that StorageUtils resolves, and rebuilds either a whole Breakpoint or just its
 * settings. loadBreakpoint deletes a snapshot whose expiry time has passed. The two add methods
 * turn a grid or recommended-apps promotion into NonViewImageLoad entries, each sized in pixels
 * from the display. Both append to the caller's list in a fixed order, and createImage and
 * createImageInline build the image sources they use.
 */
package com.quaderia.sdk.internal.promo;

import android.content.Context;

import com.quaderia.sdk.dependencies.imageloader.core.load.NonViewImageLoad;
import com.quaderia.sdk.dependencies.imageloader.core.ImageSource;
import com.quaderia.sdk.internal.presentation.BarFactory;
import com.quaderia.sdk.internal.promo.model.Breakpoint;
import com.quaderia.sdk.internal.promo.model.GridPromotion;
import com.quaderia.sdk.internal.promo.model.GridPromotion.GridApp;
import com.quaderia.sdk.internal.promo.model.Promotion;
import com.quaderia.sdk.internal.promo.model.RecommendedAppsPromotion;
import com.quaderia.sdk.internal.promo.model.RecommendedAppsPromotion.RecommendedApp;
import com.quaderia.sdk.internal.promo.model.properties.BreakpointSettings;
import com.quaderia.sdk.internal.promo.model.properties.PromotionImage;
import com.quaderia.sdk.internal.utils.StorageUtils;
import com.quaderia.sdk.internal.utils.Logger;
import com.quaderia.sdk.internal.utils.GzipFiles;
import com.quaderia.sdk.internal.utils.UiUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class BreakpointLoader {

    /**
     * Returned by getInstance; every other member is static and never reads it.
     */
    static BreakpointLoader instance = new BreakpointLoader();

    public static BreakpointLoader getInstance() {
        return instance;
    }

    /**
     * Loads a breakpoint snapshot that was saved in the cache.
     */
    public static Breakpoint loadBreakpoint(Context context, String name) {
        // Stays null when the file is missing, expired, unreadable or malformed, so the caller
        // gets null in each of those cases.
        Breakpoint breakpoint = null;
        File breakpointsDir = getBreakpointsDir(context);
        // The name is used directly as the file name, so it is the cache key for the snapshot.
        File breakpointFile = new File(breakpointsDir, name);
        if (breakpointFile.exists()) {
            try {
                String breakpointJson = GzipFiles.readString(breakpointFile);
                JSONObject serialized = new JSONObject(breakpointJson);
                // getString throws JSONException when "name" is absent, so such a snapshot is
                // logged and yields null.
                String breakpointName = serialized.getString("name");
                // A snapshot without settings gets the defaults, as a breakpoint loaded without
                // them does.
                BreakpointSettings settings = new BreakpointSettings("");
                if (serialized.has("settings")) {
                    settings = new BreakpointSettings(serialized.getString("settings"));
                }
                // expires is compared with wall-clock milliseconds. With expires at 1000 and the
                // clock at 1001 the file is deleted and null is returned; at exactly 1000 the
                // breakpoint still loads.
                if (settings != null && System.currentTimeMillis() > settings.expires) {
                    // settings expired, remove from cache
                    breakpointFile.delete();
                } else {
                    // The promotion is optional, and a breakpoint without one is built with a null
                    // promotion.
                    Promotion promotion = serialized.has("promotion")
                                  ? Promotion.parse(serialized.getString("promotion")) : null;
                    breakpoint = new Breakpoint(breakpointName, settings, promotion);
                }
            } catch (IOException e) {
                Logger.debug(
                        e, "Failed to load breakpoint " + name + " from " + breakpointFile);
            } catch (JSONException e) {
                Logger.debug(
                        e, "Malformed JSON for breakpoint " + name + "from " + breakpointFile);
            }
        }
        return breakpoint;
    }

    /**
     * Loads a breakpoint settings snapshot that was saved in the cache.
     */
    public static BreakpointSettings loadBreakpointSettings(Context context, String breakpointName) {
        // Unlike loadBreakpoint, this never checks expiry or deletes the file, and it returns null
        // rather than default settings when there is no "settings" key.
        BreakpointSettings settings = null;
        // This is the same file loadBreakpoint reads, so one breakpoint name keys both methods.
        File breakpointSettingsFile = new File(getBreakpointsDir(context), breakpointName);
        if (breakpointSettingsFile.exists()) {
            try {
                String breakpointJson = GzipFiles.readString(breakpointSettingsFile);
                JSONObject serialized = new JSONObject(breakpointJson);
                if (serialized.has("settings")) {
                    settings = new BreakpointSettings(serialized.getString("settings"));
                }
            } catch (IOException e) {
                Logger.debug(e, "Failed to load breakpoint settings for breakpoint "
                                         + breakpointName + "from " + breakpointSettingsFile);
            } catch (JSONException e) {
                Logger.debug(e, "Malformed breakpoint settings JSON for breakpoint "
                                         + breakpointName + "from " + breakpointSettingsFile);
            }
        }
        return settings;
    }

    /**
     * Mutates items in place, adding one image load per app in list order for at most the first 8
     * apps. With 12 apps, entries 0 to 7 are added; with 3 apps, all 3 are added.
     */
    static void addRecommendedApps(
            Context context, RecommendedAppsPromotion promotion, List items) {
        // grid item (recommended app)
        float density = context.getResources().getDisplayMetrics().density;
        // Every recommended app targets the same box: 260 by 150 dp, converted to pixels with the
        // display density.
        int gridItemWidth = UiUtils.dpToPx(260, density);
        int gridItemHeight = UiUtils.dpToPx(150, density);

        List<RecommendedApp> apps = promotion.apps;
        int numItemsToBeAdded = Math.min(apps.size(), 8);
        for (int i = 0; i < numItemsToBeAdded; i++) {
            RecommendedApp recommendedApp = apps.get(i);
            PromotionImage thumbnail = recommendedApp.image;
            ImageSource image;
            // A scaled thumbnail passes its size, format and crop into the source, while an
            // unscaled one is loaded by URL alone. Unlike createImage, this path sets crop and
            // leaves scaled unset.
            if (thumbnail.scaled) {
                ImageSource.Builder builder = new ImageSource.Builder(
                        thumbnail.url, thumbnail.width, thumbnail.height)
                        .format(thumbnail.format);
                builder.crop = thumbnail.crop;
                image = builder.build();
            } else {
                image = new ImageSource.Builder(thumbnail.url).build();
            }
            NonViewImageLoad gridItem = new NonViewImageLoad(
                    image, gridItemWidth, gridItemHeight,
                    com.quaderia.sdk.dependencies.imageloader.core.load.ViewScaleType.FIT_INSIDE);
            items.add(gridItem);
        }
    }

    /**
     * Appends loads in a fixed order: product icon, wide background, tall background, promotion
     * icon, then app icons. Absent images are skipped, so with no images and no apps nothing is
     * added, and the most possible is 14.
     */
    static void addGridItems(Context context, GridPromotion promotion, List items) {
        final int gridIconSize = com.quaderia.sdk.internal.views.appgrid.Dimens.iconSize(context);

        if (promotion.productIcon != null) {
            ImageSource backgroundImage = createImage(promotion.productIcon);
            NonViewImageLoad grid = new NonViewImageLoad(
                    backgroundImage, gridIconSize, gridIconSize,
                    com.quaderia.sdk.dependencies.imageloader.core.load.ViewScaleType.FIT_INSIDE);
            items.add(grid);
        }

        // # grid item (special) items
        PromotionImage wideImage = promotion.getBackgroundImage(2);
        if (wideImage != null) {
            ImageSource backgroundImage = createImageInline(wideImage);
            int[] specialGridItemDimensions = UiUtils.getScreenSides(context);
            NonViewImageLoad grid = new NonViewImageLoad(
                    backgroundImage,
                    specialGridItemDimensions[0],
                    specialGridItemDimensions[1],
                    com.quaderia.sdk.dependencies.imageloader.core.load.ViewScaleType.CROP);
            items.add(grid);
        }

        // Background 1 gets the same two sides swapped. For sides of 1080 and 1920, the wide load
        // targets 1080 by 1920 and this one 1920 by 1080.
        PromotionImage tallImage = promotion.getBackgroundImage(1);
        if (tallImage != null) {
            ImageSource backgroundImage = createImageInline(tallImage);
            int[] specialGridItemDimensions = UiUtils.getScreenSides(context);
            NonViewImageLoad grid = new NonViewImageLoad(
                    backgroundImage,
                    specialGridItemDimensions[1], // inverted height/width
                    specialGridItemDimensions[0], // inverted height/width
                    com.quaderia.sdk.dependencies.imageloader.core.load.ViewScaleType.CROP);
            items.add(grid);
        }

        if (promotion.icon != null) {
            PromotionImage image = promotion.icon;
            ImageSource logoImage = createImage(image);
            // The promotion icon is sized with the bar's icon size. The product icon and app icons
            // use the grid icon size instead.
            int imageSize = BarFactory.iconSize(context);
            NonViewImageLoad grid = new NonViewImageLoad(
                    logoImage, imageSize, imageSize,
                    com.quaderia.sdk.dependencies.imageloader.core.load.ViewScaleType.FIT_INSIDE);
            items.add(grid);
        }

        // # grid items (apps)
        final int numUserInputItems = Math.min(promotion.apps.size(), 10);
        List<GridApp> userInputGridItems = promotion.apps;
        for (int i = 0; i < numUserInputItems; i++) {
            GridApp fromPromotion = userInputGridItems.get(i);
            PromotionImage image = fromPromotion.icon;

            ImageSource icon = createImage(image);
            NonViewImageLoad app = new NonViewImageLoad(
                    icon, gridIconSize, gridIconSize,
                    com.quaderia.sdk.dependencies.imageloader.core.load.ViewScaleType.FIT_INSIDE);
            items.add(app);
        }
    }

    /**
     * A scaled image passes its URL, size and format and also sets builder.scaled; an unscaled
     * image uses the URL alone. This is used for icons, while backgrounds go through
     * createImageInline.
     */
    static ImageSource createImage(PromotionImage image) {
        ImageSource backgroundImage;
        if (image.scaled) {
            ImageSource.Builder builder = new ImageSource.Builder(
                image.url, image.width, image.height
            ).format(image.format);
            builder.scaled = true;
            backgroundImage = builder.build();
        } else {
            backgroundImage = new ImageSource.Builder(image.url).build();
        }
        return backgroundImage;
    }

    /**
     * Builds the same source as createImage except that builder.scaled is left unset.
     */
    private static ImageSource createImageInline(PromotionImage image) {
        ImageSource backgroundImage;
        if (image.scaled) {
            backgroundImage = new ImageSource.Builder(
                    image.url, image.width, image.height)
                    .format(image.format)
                    .build();
        } else {
            backgroundImage = new ImageSource.Builder(image.url).build();
        }
        return backgroundImage;
    }

    /**
     * Both load methods call this, so even a read creates the folder when it is absent.
     */
    public static File getBreakpointsDir(Context context) {
        File breakpointsDir = new File(StorageUtils.filesDirectory(context), "breakpoints");
        if (!breakpointsDir.exists()) {
            breakpointsDir.mkdirs();
        }
        return breakpointsDir;
    }
}
