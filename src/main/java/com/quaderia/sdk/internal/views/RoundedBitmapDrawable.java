package com.quaderia.sdk.internal.views;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/**
 * Draws a bitmap scaled to a square of size pixels, with corners rounded by 8dp.
 */
public final class RoundedBitmapDrawable extends Drawable {
    private final int radius;
    private final int size;
    private Paint paint;

    public RoundedBitmapDrawable(final Resources resources, final int imageSize) {
        size   = imageSize;
        // Converts 8dp to pixels for this display and truncates to int. At density 2 the radius is
        // 16px.
        radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, resources.getDisplayMetrics());
    }

    public RoundedBitmapDrawable(final Resources resources, final Bitmap bitmap, final int imageSize) {
        this(resources, imageSize);
        updateShader(bitmap);
    }

    private void updateShader(final Bitmap bitmap) {
        final Bitmap  scaledBitmap;
        // The bitmap is scaled only when a side differs from size. Otherwise the given bitmap is
        // used as it is.
        final boolean imageResize = bitmap.getWidth() != size || bitmap.getHeight() != size;
        if (imageResize) {
            scaledBitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);
        } else {
            scaledBitmap = bitmap;
        }

        final BitmapShader shader = new BitmapShader(scaledBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // A new Paint is made for every bitmap, so an alpha or color filter set before setBitmap
        // is not carried over.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);
    }

    @Override
    public final void draw(final Canvas canvas) {
        // Draws nothing until a bitmap has been supplied, since the constructor without one leaves
        // paint null.
        if (paint == null) return;
        final RectF rectF = new RectF(0.0f, 0.0f, size, size);
        canvas.drawRoundRect(rectF, radius, radius, paint);
    }

    @Override
    public final void setAlpha(final int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(final ColorFilter filter) {
        paint.setColorFilter(filter);
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    public final void setBitmap(final Bitmap bitmap) {
        updateShader(bitmap);
        invalidateSelf();
    }
}
