/*
 * Draws an X of two diagonal strokes, 3dp wide with round caps, in a fixed color, with each end
 * held 12dp in from the edges.
 */
package com.quaderia.sdk.internal.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public final class CloseDrawable extends Drawable {
    private Paint paint;
    private float inset;

    public CloseDrawable(Context context){
        final float density    = context.getResources().getDisplayMetrics().density;
        final float strokeWidth = 3 * density;
        inset              = 12 * density;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xfffc0d1b);
    }

    @Override
    public final void draw(final Canvas canvas) {
        // The lines are measured from the origin rather than from the bounds' left and top, so the
        // cross is centred only when the bounds start at zero; for 48 by 48 bounds at density 1
        // this line spans (12,12) to (36,36).
        canvas.drawLine(0 + inset, 0 + inset, getBounds().right - inset, getBounds().bottom - inset, paint);
        // The second diagonal runs from the bottom-left inset corner to the top-right one.
        canvas.drawLine(0 + inset, getBounds().bottom - inset, getBounds().right - inset, 0 + inset, paint);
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
