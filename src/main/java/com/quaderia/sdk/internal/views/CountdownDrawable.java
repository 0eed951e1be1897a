/*
 * Draws a round countdown badge: a disc in the given color, a white ring arc sized by remaining
 * against total, and a bold white seconds count centered on top. The total is fixed at
 * construction and remaining starts equal to it. Callers write the public remaining field
 * directly, and nothing here invalidates, so a new value appears only on the next draw.
 */
package com.quaderia.sdk.internal.views;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.quaderia.sdk.internal.utils.UiUtils;

public final class CountdownDrawable extends Drawable {
    private Paint ringPaint;
    private Paint backgroundPaint;
    private Paint textPaint;

    public long total;
    public long remaining;

    public CountdownDrawable(final long total, final float density, final int color) {
        this.ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(UiUtils.dpToPx(3, density));
        ringPaint.setColor(Color.WHITE);

        this.backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(color);

        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        textPaint.setTextSize(12 * density);

        this.total = total;
        this.remaining = total;
    }

    @Override
    public final void draw(final Canvas canvas) {
        // The multiplication happens in long before the cast, and a total of zero makes this
        // division throw. For example, total 5000 and remaining 2500 give 360*2500/5000 = 180
        // degrees.
        final int progress = (int) ((360 * remaining) / total);

        final Rect bounds = getBounds();
        final int width = bounds.width();
        final int height = bounds.height();

        // Half the average of width and height, so 100x100 bounds give a diameter of 50 and a
        // radius of 25.
        final float diameter = (float) ((width + height) * 0.5 * 0.5);
        final float radius = diameter / 2;
        // Both axes are centered on width / 2 (integer division) and bounds.left/top are not
        // added, so the circle sits at (w/2, w/2) from the canvas origin.
        final RectF rectF = new RectF(width / 2 - radius, width / 2 - radius, width / 2 + radius, width / 2 + radius);

        canvas.drawArc(rectF, 0, 360, false, backgroundPaint);
        // The arc starts at the top (-90) with a negative sweep, so it runs counterclockwise and
        // shrinks toward zero as remaining falls.
        canvas.drawArc(rectF, -90, - progress, false, ringPaint);

        // Truncates to whole seconds and adds one, so 2500 shows 3 and 0 shows 1.
        final String time = String.valueOf((int) (remaining / 1000) + 1);
        final Rect textBounds = new Rect();
        textPaint.getTextBounds(time, 0, time.length(), textBounds);
        // Centers the measured text box; both halves use integer division.
        canvas.drawText(time, (width - textBounds.width())/2, (height + textBounds.height())/2, textPaint);
    }

    /**
     * Alpha and color filters are ignored; the paints keep their colors.
     */
    @Override
    public final void setAlpha(final int alpha) {
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
