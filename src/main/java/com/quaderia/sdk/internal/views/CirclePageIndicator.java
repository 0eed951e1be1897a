/*
 * A view that installs itself as the ViewPager's page-change listener and records the current page
 * and scroll offset from the callbacks. On each redraw it paints a row of outlined circles, with a
 * filled circle placed between pages by that offset. Each callback is also forwarded to an
 * optional second listener, because setViewPager takes the pager's listener slot. Every size
 * derives from a 3dp radius, and only the current page is kept across instance-state save and
 * restore.
 */
package com.quaderia.sdk.internal.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.quaderia.sdk.dependencies.v4.view.ViewPager;

/**
 * Draws one circle per page of a ViewPager, with a filled circle that follows the scroll.
 */
public final class CirclePageIndicator extends View implements PageChangeListener {
    private final float radius;
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;
    private float pageOffset;
    private int scrollState;
    private boolean centered = true;

    public CirclePageIndicator(final Context context) {
        super(context);
        final float density = getResources().getDisplayMetrics().density;
        // At density 2 the radius is 6 px.
        radius = 3 * density;
        pagePaint.setStyle(Paint.Style.FILL);
        // The page fill starts fully transparent, so onDraw skips it until setPageColor gives it
        // some alpha.
        pagePaint.setColor(0x00000000);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(0xFFDDDDDD);
        strokePaint.setStrokeWidth(density);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0xFFFFFFFF);
    }

    public final void setCentered(final boolean centered) {
        this.centered = centered;
        invalidate();
    }

    public final void setPageColor(final int color) {
        pagePaint.setColor(color);
        invalidate();
    }

    public final void setFillColor(final int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public final void setStrokeWidth(final float width) {
        strokePaint.setStrokeWidth(width);
        invalidate();
    }

    public final void setViewPager(final ViewPager pager) {
        if (viewPager == pager) return;
        // Detaches from the previous pager so its scrolling no longer moves this indicator.
        if (viewPager != null) viewPager.setOnPageChangeListener(null);
        viewPager = pager;
        viewPager.setOnPageChangeListener(this);
        // Starts from the pager's current item, so the first draw is correct before any callback
        // arrives.
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    public final void setOnPageChangeListener(final ViewPager.OnPageChangeListener pageListener) {
        listener = pageListener;
    }

    private int pageCount() {
        // With no pager or no adapter the count is 0, so onDraw draws nothing and onMeasure covers
        // only the padding plus 1.
        if (viewPager == null || viewPager.getAdapter() == null) return 0;
        return viewPager.getAdapter().getCount();
    }

    @Override
    protected final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        final int count = pageCount();
        if (count == 0) return;

        // Circles are three radii apart, on one row.
        final float threeRadius = radius * 3;
        final float y = getPaddingTop() + radius;
        float x = getPaddingLeft() + radius;
        if (centered) {
            // For example, width 100 with no padding, radius 6 and 3 pages: threeRadius is 18, so
            // x = 6 + 50 - 27 = 29 and the circles sit at 29, 47 and 65.
            x += (getWidth() - getPaddingLeft() - getPaddingRight()) / 2.0f - (count * threeRadius) / 2.0f;
        }

        float pageRadius = radius;
        if (strokePaint.getStrokeWidth() > 0) {
            // The inner fill shrinks by half the stroke width, which keeps it inside the stroke's
            // inner edge: radius 6 with stroke 2 gives 5.
            pageRadius -= strokePaint.getStrokeWidth() / 2.0f;
        }
        for (int i = 0; i < count; i++) {
            final float cx = x + i * threeRadius;
            if (pagePaint.getAlpha() > 0) canvas.drawCircle(cx, y, pageRadius, pagePaint);
            // With stroke width 0, pageRadius equals radius, so no outline is drawn.
            if (pageRadius != radius) canvas.drawCircle(cx, y, radius, strokePaint);
        }

        // The page is clamped so a restored or stale page index beyond the adapter's count still
        // lands on the last circle.
        final int page = Math.min(currentPage, count - 1);
        // For example, page 1 with offset 0.5 and threeRadius 18 places the filled circle at x +
        // 27, halfway between the second and third circles.
        canvas.drawCircle(x + (page + pageOffset) * threeRadius, y, radius, fillPaint);
    }

    @Override
    protected final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int count = pageCount();
        // The width is the span of the row drawn in onDraw, 3r per circle minus r. With 3 pages
        // and radius 6 that is 36 + 12 = 48, plus 1 against truncation, plus padding.
        final int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(count - 1, 0) * radius + 1);
        final int height = (int) (2 * radius + getPaddingTop() + getPaddingBottom() + 1);
        // resolveSize lets an exact or at-most constraint from the parent override the wanted
        // size.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public final void onPageScrollStateChanged(final int state) {
        // The state is kept so that onPageSelected can tell whether the pager is idle (0).
        scrollState = state;
        if (listener != null) listener.onPageScrollStateChanged(state);
    }

    @Override
    public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();
        if (listener != null) listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public final void onPageSelected(final int position) {
        // While a drag is under way the scroll callbacks move the circle instead.
        if (scrollState == 0) {
            currentPage = position;
            pageOffset = 0;
            invalidate();
        }
        if (listener != null) listener.onPageSelected(position);
    }

    @Override
    protected final Parcelable onSaveInstanceState() {
        final SavedState state = new SavedState(super.onSaveInstanceState());
        state.currentPage = currentPage;
        return state;
    }

    @Override
    protected final void onRestoreInstanceState(final Parcelable state) {
        final SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        currentPage = saved.currentPage;
        // Only the page comes back; pageOffset keeps its current value and no pager is reattached.
        requestLayout();
    }

    static final class SavedState extends BaseSavedState {
        /**
         * Parcel rebuilds this state through the static CREATOR field.
         */
        public static final Parcelable.Creator CREATOR = new SavedStateCreator();
        int currentPage;

        SavedState(final Parcelable superState) {
            super(superState);
        }

        SavedState(final Parcel in) {
            super(in);
            // The read order must match writeToParcel: the super state first, then currentPage.
            currentPage = in.readInt();
        }

        @Override
        public final void writeToParcel(final Parcel dest, final int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(currentPage);
        }
    }
}
