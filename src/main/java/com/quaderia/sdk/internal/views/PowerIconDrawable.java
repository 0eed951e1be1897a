/*
 * Draws an icon made of a filled arrowhead on top of a stroked three-quarter circle, inset 18dp
 * from the bounds. One round-capped paint in the given color is used for both shapes, and each
 * draw switches its style from fill-and-stroke for the arrowhead back to stroke for the circle.
 */
package com.quaderia.sdk.internal.views;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.quaderia.sdk.internal.utils.UiUtils;

public final class PowerIconDrawable extends Drawable {
    private float density;
    private Paint paint;

    public PowerIconDrawable(final float density, final int color) {
        super();

        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(UiUtils.dpToPx(2, density));
        paint.setColor(color);

        // The density is kept and scaled again on every draw.
        this.density = density;
    }

    @Override
    public final void draw(final Canvas canvas) {
        // Converted from dp on every draw, so the inset follows density, not bounds size.
        final int margin = UiUtils.dpToPx(18, density);
        final Rect r = getBounds();
        final RectF circleRect = new RectF(r.left + margin, r.top + margin, r.right - margin, r.bottom - margin);

        final Path triangle = new Path();
        // Coordinates use integer division. With 160x160 bounds at density 1 (margin 18), the
        // arrowhead runs (80,8) to (80,28) to (100,18) and back to (80,8), pointing right. x is
        // measured from 0, not from r.left.
        triangle.moveTo(r.width() / 2, r.top + margin - (r.height() / 16));
        triangle.rLineTo(0, r.height() / 8);
        triangle.rLineTo(r.width() / 8, -r.height() / 16);
        triangle.rLineTo(-r.width() / 8, -r.height() / 16);

        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawPath(triangle, paint);

        final Path circle = new Path();
        circle.moveTo(circleRect.centerX(), circleRect.centerY());
        // addArc opens its own contour from the top, sweeping 270 degrees counterclockwise, which
        // leaves the top-right quarter open beside the arrowhead.
        circle.addArc(circleRect, -90, -270);
        // Restores stroke after the filled arrowhead so the circle draws as an outline.
        paint.setStyle(Paint.Style.STROKE);

        canvas.drawPath(circle, paint);
    }

    @Override
    public final void setAlpha(final int alpha) {
    }

    @Override
    public final void setColorFilter(final ColorFilter cf) {
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
