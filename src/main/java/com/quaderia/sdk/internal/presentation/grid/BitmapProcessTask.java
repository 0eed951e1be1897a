/*
 * Runs off the main thread to shrink and blur the bitmap given to execute. Back on the main
 * thread, it sets the result as the footer background.
 */
package com.quaderia.sdk.internal.presentation.grid;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.LinearLayout;

import com.quaderia.sdk.internal.utils.NativeUtils;
import com.quaderia.sdk.internal.utils.UiUtils;
import com.quaderia.sdk.promotion.PromotionActivity;

/**
 * Makes the footer background from the loaded background image: a quarter-size copy, blurred
 * twice, stretched behind the footer.
 */
final class BitmapProcessTask extends AsyncTask<Bitmap, Void, Bitmap> {
  final PromotionActivity activity;
  final LinearLayout footer;

  BitmapProcessTask(PromotionActivity activity, LinearLayout footer) {
    this.activity = activity;
    this.footer = footer;
  }

  @Override
  protected final Bitmap doInBackground(Bitmap... bitmaps) {
    Bitmap source = bitmaps[0];
    // Each side is cut to a quarter but kept at least 1 pixel, because createBitmap rejects a zero
    // size. A 1080x600 image gives 270x150, and a 3x3 image gives 1x1.
    Bitmap blurred = Bitmap.createBitmap(Math.max(source.getWidth() / 4, 1), Math.max(source.getHeight() / 4, 1),
        Bitmap.Config.ARGB_8888);
    // A null source rectangle scales the whole image down into the small bitmap.
    new Canvas(blurred).drawBitmap(source, null, new Rect(0, 0, blurred.getWidth(), blurred.getHeight()), null);
    int radius = UiUtils.dpToPx(8, activity.getResources().getDisplayMetrics().density);
    // The return value is not used, so the result is read from blurred itself after both passes.
    NativeUtils.blur(activity, blurred, radius);
    NativeUtils.blur(activity, blurred, radius);
    return blurred;
  }

  @Override
  protected final void onPostExecute(Bitmap blurred) {
    UiUtils.setBackground(footer, new BitmapDrawable(activity.getResources(), blurred));
  }
}
