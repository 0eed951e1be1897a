package com.quaderia.sdk.internal.views;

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

/**
 * Draws a bitmap clipped to a rounded rectangle; the bitmap is rescaled to the bounds each time
 * they change, so the shader maps one bitmap pixel to one drawn pixel.
 */
public final class RoundedBitmapDrawable extends Drawable {
    private Bitmap bitmap;
    private final Paint paint;
    private final RectF frame;
    private final RoundRectShape shape;

    public RoundedBitmapDrawable(final Bitmap bitmap, final float[] radius) {
        super();

        this.frame = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());

        this.bitmap = bitmap;

        this.paint = new Paint();
        this.paint.setAntiAlias(true);

        this.shape = new RoundRectShape(radius, null, null);
    }

    @Override
    protected final void onBoundsChange(final Rect bounds) {
        super.onBoundsChange(bounds);
        frame.set(0, 0, bounds.width(), bounds.height());

        // Replaces the held bitmap with a copy scaled to the new size; repeated bound changes
        // rescale the previous copy rather than the one passed in.
        bitmap = Bitmap.createScaledBitmap(bitmap, bounds.width(), bounds.height(), true);

        // CLAMP repeats edge pixels if the shape ever extends past the bitmap.
        final BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
    }

    @Override
    public final void draw(final Canvas canvas) {
        // Resizing here keeps the rounded corners matched to the latest frame before drawing.
        shape.resize(frame.width(), frame.height());
        shape.draw(canvas, paint);
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public final void setAlpha(final int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(final ColorFilter cf) {
        paint.setColorFilter(cf);
    }
}
