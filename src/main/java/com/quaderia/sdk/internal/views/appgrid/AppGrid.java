/*
 * Lays out app-icon children in a centred grid of fixed-size cells. onMeasure measures every child
 * to exactly the cell size from Dimens and takes the full size the parent offers. onLayout then
 * fills cells row by row, starting at the top-left of a block centred in that space. Column and
 * row counts come from Dimens, except that tablets always use one row for centring.
 */
package com.quaderia.sdk.internal.views.appgrid;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quaderia.sdk.internal.utils.Logger;
import com.quaderia.sdk.internal.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewGroup containing the appgrid's app icons.
 */
public final class AppGrid extends ViewGroup {

    public List applications;

    public AppGrid(Context context) {
        super(context);
        applications = new ArrayList<>();
    }

    @Override
    protected final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != null)
                child.measure(MeasureSpec.makeMeasureSpec(Dimens.cellWidth(getContext()), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(Dimens.cellHeight(getContext()), MeasureSpec.EXACTLY));
        }

        this.setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        Logger.debug(String.format("[Size] %dx%d.", width, height));
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0)
            return; //don't have to add anyone? Exit.

        int r_index = 0;
        int c_index = 0;

        // Calculates measures.
        final int width = r - l;
        final int height = b - t;
        // At density 2 (cell 186x190, gap 24), a width of 1080 gives 1080 / 210 = 5 columns, and
        // Dimens keeps the count at least 1.
        final int columns = Dimens.columnCount(getContext(), width);
        final int rows;

        // On tablets rows is fixed at 1, which only changes the vertical offset below; children
        // past the first row still get further rows.
        if (UiUtils.isTablet(getContext()))
            rows = 1;
        else
            rows = Dimens.rowCount(getContext(), height);

        Logger.debug(String.format("[Measure size] %dx%d.", width, height));

        // Calculate initial coordinates.
        final int idx_x = (width - Dimens.cellWidth(getContext()) * columns - (columns - 1) * Dimens.gap(getContext())) / 2;
        // The offsets centre the block of cells and inner gaps: with 5 columns, idx_x = (1080 -
        // 930 - 96) / 2 = 27, and a phone height of 800 gives 3 rows and idx_y = (800 - 570 - 48)
        // / 2 = 91.
        final int idx_y = (height - Dimens.cellHeight(getContext()) * rows - (rows - 1) * Dimens.gap(getContext())) / 2;

        // Layout!
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != null) {
                // Each child is placed at its cell's corner and fills the cell, because onMeasure
                // gave it exactly the cell size.
                int cl = idx_x + (Dimens.cellWidth(getContext()) * c_index) + (Dimens.gap(getContext()) * c_index);
                int cr = cl + child.getMeasuredWidth();
                int ct = idx_y + (Dimens.cellHeight(getContext()) * r_index) + (Dimens.gap(getContext()) * r_index);
                int cb = ct + child.getMeasuredHeight();
                child.layout(cl, ct, cr, cb);
                c_index += 1;
                if (c_index == columns) {
                    c_index = 0;
                    r_index += 1;
                }
            }
        }
    }

    public final List getApplications() {
        return applications;
    }

}
