/*
 * Shows a five-star rating built from whole, half and empty stars. The constructor renders the
 * star glyph once into three bitmaps of the glyph's measured size. Each draw then lays out copies
 * of these bitmaps left to right with a 2dp gap. setRating only stores the value and invalidates.
 */
package com.quaderia.sdk.internal.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;

/**
 * Draws a rating bar using stars.
 */
public final class StarRatingView extends View {
    private Bitmap filledStar;
    private Bitmap halfStar;
    private Bitmap emptyStar;
    private float rating;
    private int starSpacing = (int) (2 * getResources().getDisplayMetrics().density);
    private Paint bitmapPaint;
    private Rect starBounds;

    public StarRatingView(Context context) {
        super(context);
        Paint textPaint = new TextPaint();
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setAntiAlias(true);

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        starBounds = new Rect();

        // The glyph's pixel bounds at 18dp bold set the size of every bitmap, the measured size
        // and the text baseline.
        textPaint.getTextBounds("\u2605", 0, 1, starBounds);

        filledStar = Bitmap.createBitmap(starBounds.width(), starBounds.height(), Bitmap.Config.ARGB_8888);
        emptyStar = Bitmap.createBitmap(starBounds.width(), starBounds.height(), Bitmap.Config.ARGB_8888);
        halfStar = Bitmap.createBitmap(starBounds.width(), starBounds.height(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(filledStar);
        textPaint.setColor(Color.argb(255, 253, 208, 47));

        canvas.drawText("\u2605", 0, starBounds.height(), textPaint);

        canvas = new Canvas(emptyStar);
        // The empty star is the same glyph in black at alpha 25, so it shows as a faint version of
        // the shape.
        textPaint.setColor(Color.argb(25, 0, 0, 0));

        canvas.drawText("\u2605", 0, starBounds.height(), textPaint);

        canvas = new Canvas(halfStar);
        // The half star joins the right half of the empty star with the left half of the filled
        // one. For an odd width such as 21, the halves overlap in column 10, and the filled star,
        // drawn second, covers that column.
        canvas.drawBitmap(emptyStar, new Rect(emptyStar.getWidth() / 2, 0, emptyStar.getWidth(), emptyStar.getHeight()), new Rect(halfStar.getWidth() / 2, 0, halfStar.getWidth(), halfStar.getHeight()), bitmapPaint);
        canvas.drawBitmap(filledStar, new Rect(0, 0, Math.round(filledStar.getWidth() / 2f), filledStar.getHeight()), new Rect(0, 0, Math.round(halfStar.getWidth() / 2f), halfStar.getHeight()), bitmapPaint);

        setRating(3.5f);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored; for stars 20 pixels wide at density 2 the width is 5 × 20 + 4
        // × 4 = 116.
        setMeasuredDimension(starBounds.width() * 5 + starSpacing * 4, starBounds.height());
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        int i, count = 0;
        float currentOffset = 0;

        for (i = 0; i < (int) Math.floor(rating); i++) {
            canvas.drawBitmap(filledStar, currentOffset, 0, bitmapPaint);

            currentOffset += filledStar.getWidth() + starSpacing;

            count++;
        }

        // A fraction above 0.3 adds a half star. A rating of 3.5 gives three full, one half and
        // one empty; 3.2 gives three full and two empty.
        if (rating - Math.floor(rating) > 0.3) {
            canvas.drawBitmap(halfStar, currentOffset, 0, bitmapPaint);
            currentOffset += halfStar.getWidth() + starSpacing;
            count++;
        }

        // Starting from count fills the remaining places, so five stars appear for ratings from 0
        // to 5.
        for (i = count; i < 5; i++) {
            canvas.drawBitmap(emptyStar, currentOffset, 0, bitmapPaint);
            currentOffset += emptyStar.getWidth() + starSpacing;
        }
    }

    /**
     * Sets the rating represented by this view.
     */
    public final void setRating(final float rating) {
        this.rating = rating;
        invalidate();
    }
}
