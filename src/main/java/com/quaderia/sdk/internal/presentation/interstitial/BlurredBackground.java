package com.quaderia.sdk.internal.presentation.interstitial;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.quaderia.sdk.internal.utils.Logger;
import com.quaderia.sdk.internal.utils.NativeUtils;
import com.quaderia.sdk.internal.utils.UiUtils;

/**
 * Renders the tile bitmaps side by side into a downscaled strip and blurs it.
 */
public final class BlurredBackground {
	private final Context context;
	private final Bitmap blurred;
	private final int tileCount;
	private final int width;
	private final int height;
	private final Paint fillPaint;
	private final Paint emptyPaint;
	private final Bitmap[] tiles;

	/**
	 * A tileCount of 0 still gives a bitmap one tile wide, so createBitmap gets a nonzero width.
	 * For example, width 1080, height 400 and 3 tiles give an 810x100 bitmap.
	 */
	public BlurredBackground(Context context, int tileCount, int width, int height) {
		this.context = context;
		this.tileCount = tileCount;
		this.width = width;
		this.height = height;
		this.fillPaint = new Paint();
		fillPaint.setColor(Color.argb(170, 255, 255, 255));
		fillPaint.setStyle(Paint.Style.FILL);
		this.emptyPaint = new Paint();
		emptyPaint.setColor(Color.argb(255, 220, 220, 220));
		emptyPaint.setStyle(Paint.Style.FILL);
		// Background width is 1/4th of the screen width times the number of elements, height is 1/4th.
		// We later adjust this background with a fill paint.
		this.blurred = Bitmap.createBitmap(width * ((tileCount != 0) ? tileCount : 1) / 4, height / 4, Bitmap.Config.ARGB_8888);
		this.tiles = new Bitmap[tileCount];
		render();
	}

	/**
	 * Each slot is set only once, so later bitmaps for the same index are ignored. Each accepted
	 * tile re-renders and re-blurs the whole strip.
	 */
	public final void setTile(int iconIndex, Bitmap icon) {
		if (tiles[iconIndex] == null) {
			tiles[iconIndex] = icon;
			render();
		}
	}

	/**
	 * Tile i fills x from width*i/4 to width*(i+1)/4. With width 1080, tile 1 spans 270 to 540.
	 * Present tiles get a translucent white overlay and missing ones a solid grey.
	 */
	private void render() {
		Logger.debug("Rendering updated blur image...");
		long stamp = System.currentTimeMillis();
		Canvas canvas = new Canvas(blurred);
		Rect src = new Rect(0, 0, width, height);
		for (int i = 0; i < tileCount; i++) {
			// Draw the rect/bitmap in the correct position. Result image's width is w/4*numIcons and h/4.
			Rect dest = new Rect(width * i / 4, 0, width * (i + 1) / 4, height / 4);
			if (tiles[i] != null) {
				canvas.drawBitmap(tiles[i], src, dest, null);
				canvas.drawRect(dest, fillPaint);
			} else {
				canvas.drawRect(dest, emptyPaint);
			}
		}
		// The blur runs twice on the same bitmap, so the second pass softens the first.
		NativeUtils.blur(context, blurred, UiUtils.dpToPx(8, context.getResources().getDisplayMetrics().density));
		NativeUtils.blur(context, blurred, UiUtils.dpToPx(8, context.getResources().getDisplayMetrics().density));

		Logger.debug("Done in " + (System.currentTimeMillis() - stamp) + " ms.");

		// The listener is notified after every render, including the one in the constructor, which
		// runs before any listener can be set.
		if (listener != null) {
			listener.onBlurred(blurred);
		}
	}

	BlurListener listener;

	public interface BlurListener {
		void onBlurred(Bitmap converted);
	}
}
