/*
 * Draws a bitmap clipped to rounded corners in one of two modes, chosen by the constructor. Given
 * a size, the bitmap is scaled to a size-by-size square with 8dp corners and drawn at the origin,
 * ignoring bounds; shape stays null, and draw does nothing until a bitmap arrives. Given a bitmap
 * and radii, shape is set, each non-empty bounds change rescales the bitmap to the bounds, and
 * drawing goes through a RoundRectShape.
 */
package com.quaderia.sdk.internal.views;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;

/**
 * Draws a bitmap scaled to a square of size pixels, with corners rounded by 8dp.
 * Built from a bitmap and per-corner radii, it follows its bounds instead.
 */
public final class RoundedBitmapDrawable extends Drawable {
    private final int radius;
    private final int size;
    private Paint paint;
    private Bitmap bitmap;
    private final RectF frame;
    private final RoundRectShape shape;

    public RoundedBitmapDrawable(final Resources resources, final int imageSize) {
        size   = imageSize;
        // The cast truncates to whole pixels, so this is 16 at density 2.0 and 12 at density 1.5.
        radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, resources.getDisplayMetrics());
        frame  = null;
        shape  = null;
    }

    public RoundedBitmapDrawable(final Bitmap bitmap, final float[] radius) {
        super();
        this.size   = 0;
        this.radius = 0;

        this.frame = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());

        this.bitmap = bitmap;

        this.paint = new Paint();
        this.paint.setAntiAlias(true);

        // RoundRectShape reads the radii as eight values, one x and y pair per corner; null inner
        // parts give a solid shape.
        this.shape = new RoundRectShape(radius, null, null);
    }

    public RoundedBitmapDrawable(final Resources resources, final Bitmap bitmap, final int imageSize) {
        this(resources, imageSize);
        updateShader(bitmap);
    }

    /**
     * Scales only when either side differs from size, and replaces the paint, so any alpha or
     * color filter set earlier must be set again afterwards.
     */
    private void updateShader(final Bitmap bitmap) {
        final Bitmap  scaledBitmap;
        final boolean imageResize = bitmap.getWidth() != size || bitmap.getHeight() != size;
        if (imageResize) {
            scaledBitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);
        } else {
            scaledBitmap = bitmap;
        }

        final BitmapShader shader = new BitmapShader(scaledBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);
    }

    @Override
    protected final void onBoundsChange(final Rect bounds) {
        super.onBoundsChange(bounds);
        if (shape == null) return;
        frame.set(0, 0, bounds.width(), bounds.height());
        // Bitmap.createScaledBitmap rejects zero sizes, so empty bounds only reset the frame.
        if (bounds.isEmpty()) return;

        // Scales from the current bitmap field and stores the result back, so each later bounds
        // change starts from this copy.
        bitmap = Bitmap.createScaledBitmap(bitmap, bounds.width(), bounds.height(), true);

        final BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
    }

    @Override
    public final void draw(final Canvas canvas) {
        if (shape != null) {
            shape.resize(frame.width(), frame.height());
            shape.draw(canvas, paint);
            return;
        }
        if (paint == null) return;
        final RectF rectF = new RectF(0.0f, 0.0f, size, size);
        canvas.drawRoundRect(rectF, radius, radius, paint);
    }

    @Override
    public final void setAlpha(final int alpha) {
        if (paint != null) paint.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(final ColorFilter filter) {
        if (paint != null) paint.setColorFilter(filter);
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public final void setBitmap(final Bitmap bitmap) {
        updateShader(bitmap);
        invalidateSelf();
    }
}
