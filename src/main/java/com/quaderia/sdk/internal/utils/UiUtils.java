package com.quaderia.sdk.internal.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.quaderia.sdk.internal.promo.model.properties.Target;

/**
 * UI and intent helpers: sizes, drawables, layout listeners, taps and promotion targets.
 */
public final class UiUtils {

    /**
     * A view id that no other view in the hierarchy uses.
     */
    public static int generateViewId() {
        return View.generateViewId();
    }

    /**
     * True on large and extra large screens (tablets).
     */
    public static boolean isTablet(Context context) {
        // The size buckets rise from small to extra large, so this also counts extra large
        // screens.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Where the activity's content starts below the status bar and action bar, in pixels.
     */
    public static int getContentTop(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        View content = activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT);
        // frame.top is the bottom of the status bar. The content view's top adds the action bar
        // height, or nothing when there is no content view.
        return frame.top + (content == null ? 0 : content.getTop());
    }

    /**
     * A tap: the finger went up within the slop of where it went down.
     */
    public static boolean isTap(float downX, float upX, float downY, float upY, int slop) {
        // Both axes must stay within slop, inclusive, so a move of exactly slop pixels still
        // counts as a tap.
        return Math.abs(upX - downX) <= slop && Math.abs(upY - downY) <= slop;
    }

    public static void removeGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }

    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }

    /**
     * A solid shape with the given corner radii (eight values, as GradientDrawable takes them).
     */
    public static GradientDrawable createRoundedDrawable(int color, float[] radii) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadii(radii);
        return drawable;
    }

    /**
     * A white background with rounded corners of the given radius.
     */
    public static Drawable createWhiteRoundedBackground(float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(0xFFFFFFFF);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * The web URL when the target has one, the app when it is installed, else its store page; null
     * when the target names neither.
     */
    public static Intent getTargetIntent(Context context, Target target) {
        // A URL wins even when the target also names an app.
        if (target.url != null) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse(target.url));
        }
        if (target.appId == null) {
            return null;
        }
        // Null when the package isn't installed or has no launcher activity; the store link is
        // used then.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(target.appId);
        return launch != null ? launch : new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + target.appId));
    }

    public static int dpToPx(int dp, float density) {
        // Rounds to the nearest pixel for positive values: 4 dp at density 2.625 is 10.5, giving
        // 11.
        return (int) (dp * density + 0.5f);
    }

    /**
     * The screen's shorter and longer side in pixels, in that order.
     */
    public static int[] getScreenSides(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Independent of orientation: 1080x1920 and 1920x1080 both give {1080, 1920}.
        return new int[] { Math.min(metrics.widthPixels, metrics.heightPixels), Math.max(metrics.widthPixels, metrics.heightPixels) };
    }

    /**
     * Whether the target's app is installed.
     */
    public static boolean isTargetInstalled(Context context, Target target) {
        if (target.appId == null) {
            return false;
        }
        try {
            // Flags 0 asks for no extra package details; only whether the package exists matters.
            context.getPackageManager().getPackageInfo(target.appId, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
