/*
 * Draws an open chevron pointing up or down inside a box inset from the drawable's size. The
 * chevron is a single two-segment stroke. Direction and color are public fields read on every
 * draw. The paint is fixed at construction with round joins and caps and a 3dp stroke.
 */
package com.quaderia.sdk.internal.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public final class ChevronDrawable extends Drawable {
    public boolean pointUp;
    public int     color;
    private Paint paint;

    public ChevronDrawable(final Context context, final boolean pointUp, final int foregroundColor) {
        final float density     =  context.getResources().getDisplayMetrics().density;
        final float strokeWidth = 3 * density;
        this.pointUp          = pointUp;
        color = foregroundColor;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public final void draw(final Canvas canvas) {
        paint.setColor(color);
        // Alpha 127 of 255 gives about half opacity; it is applied after setColor because setColor
        // also sets the alpha from the color value.
        paint.setAlpha(127);
        final Rect bounds = getBounds();
        // The box keeps the middle of the bounds: for 33 by 25 pixels both insets are 10, giving a
        // box from (10,10) to (23,15).
        final float chevronPadx = bounds.width() / 3.3f;
        final float chevronPady = bounds.height() / 2.5f;
        final RectF rectF = new RectF(chevronPadx, chevronPady, bounds.width() - chevronPadx, bounds.height() - chevronPady);
        if (pointUp) {
            final Path fill = new Path();
            // On the empty path setLastPoint places the start point; the path is stroked, not
            // filled, so the two outer ends stay unjoined.
            fill.setLastPoint(rectF.left, rectF.bottom);
            fill.lineTo(rectF.centerX(), rectF.top);
            fill.lineTo(rectF.right, rectF.bottom);
            canvas.drawPath(fill, paint);
        } else {
            final Path fill = new Path();
            fill.setLastPoint(rectF.left, rectF.top);
            fill.lineTo(rectF.centerX(), rectF.bottom);
            fill.lineTo(rectF.right, rectF.top);
            canvas.drawPath(fill, paint);
        }
    }

    @Override
    public final void setAlpha(final int alpha) {
    }

    @Override
    public final void setColorFilter(final ColorFilter filter) {
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
