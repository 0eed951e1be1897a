/*
 * Draws one opaque-yellow star character in 20dp text, centered in the bounds. setAlpha applies to
 * the paint, but color filters are ignored.
 */
package com.quaderia.sdk.internal.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.quaderia.sdk.internal.utils.UiUtils;

public final class StarDrawable extends Drawable {
    private Paint paint;

    public StarDrawable(final Context context) {
        super();
        this.paint = new Paint();

        paint.setAntiAlias(true);
        paint.setColor(Color.argb(255, 243, 231, 33));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(UiUtils.dpToPx(20, context.getResources().getDisplayMetrics().density));
    }

    @Override
    public final void draw(final Canvas canvas) {
        final Rect bounds = getBounds();
        // With CENTER alignment, x is the horizontal middle. Subtracting the mean of descent and
        // ascent lowers the baseline so the glyph's middle sits at bottom/2. For example, ascent
        // -20 and descent 5 shift it by 7.5. Only right and bottom are halved, so this centers
        // only for bounds starting at 0.
        canvas.drawText("\u2605", bounds.right / 2.0f, (bounds.bottom / 2.0f) - ((paint.descent() + paint.ascent()) / 2.0f), paint);
    }

    @Override
    public final void setAlpha(final int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
