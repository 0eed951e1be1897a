package com.quaderia.sdk.internal.views;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Default footer logo, shown when a grid promotion brings no footer icon: a plain orange disc.
 */
public final class DefaultLogo {
    public static Bitmap createBitmap() {
        final Bitmap logo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFFF7A00);
        // A radius of 30 centred in the 64 px square leaves a 2 px margin for the anti-aliased
        // edge.
        new Canvas(logo).drawCircle(32, 32, 30, paint);
        return logo;
    }
}
