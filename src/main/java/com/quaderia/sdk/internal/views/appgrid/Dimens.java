package com.quaderia.sdk.internal.views.appgrid;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Utility methods to get size of expected appgrid's views.
 */
public final class Dimens {

    /**
     * Cached once from the first context seen and never refreshed afterwards.
     */
    static DisplayMetrics metrics;

    /**
     * @param c context.
     * @return the cell's width.
     */
    public static int cellWidth(final Context c) {
        Dimens.ensureMetrics(c);
        return (int) (93.3333f * metrics.density);
    }

    /**
     * @param c context.
     * @return the cell's height.
     */
    public static int cellHeight(final Context c) {
        Dimens.ensureMetrics(c);
        return (int) (95.3333f * metrics.density);
    }

    /**
     * @param c context.
     * @return the icon's size.
     */
    public static int iconSize(final Context c) {
        Dimens.ensureMetrics(c);
        return (int) (60 * metrics.density);
    }

    /**
     * @param c context.
     * @return the gap between cells.
     */
    public static int gap(final Context c) {
        Dimens.ensureMetrics(c);
        return (int) (12 * metrics.density);
    }

    /**
     * @param c context.
     * @param width available.
     * @return the number of columns that table should have.
     */
    public static int columnCount(final Context c, final int width) {
        // The divisor counts one gap per cell. For example, a 300px width at density 1 gives 300 /
        // (93 + 12) = 2 columns. The result is never below 1.
        return Math.max(width / (cellWidth(c) + gap(c)), 1); //at least 1
    }

    /**
     * @param c context.
     * @param height available.
     * @return the number of rows that table should have.
     */
    public static int rowCount(final Context c, final int height) {
        // Same rule for rows: at density 1 each row takes 95 + 12 = 107px, and the result is never
        // below 1.
        return Math.max(height / (cellHeight(c) + gap(c)), 1); //at least 1
    }

    /**
     * Ensures that the {@link Dimens#metrics} won't be null.
     *
     * @param context context.
     */
    static void ensureMetrics(final Context context) {
        if (Dimens.metrics == null) {
            //be sure to have the metrics properly initialized
            Dimens.metrics = context.getResources().getDisplayMetrics();
        }
    }

}
