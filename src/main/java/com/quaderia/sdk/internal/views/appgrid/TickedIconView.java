/*
 * Draws one app cell: an icon centred above a bold label of up to two ellipsized lines, sized to
 * the cell dimensions from Dimens. An optional tick badge is drawn over the icon's bottom-right
 * corner. setTick switches the badge and schedules a redraw, and touch events darken the icon
 * while a press is held. Both Paint objects are static, so all instances share them, and each
 * constructor sets the shared tick text size again.
 */
package com.quaderia.sdk.internal.views.appgrid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaderia.sdk.internal.views.RoundedBitmapDrawable;

public final class TickedIconView extends ViewGroup {

    private static Paint circlePaint = new Paint();

    static {
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(Color.DKGRAY);
        circlePaint.setAlpha(220);
        circlePaint.setAntiAlias(true);
    }

    private static Paint tickPaint;

    static {
        tickPaint = new Paint();
        tickPaint.setTextAlign(Paint.Align.CENTER);
        tickPaint.setTypeface(Typeface.DEFAULT_BOLD);
        tickPaint.setColor(Color.WHITE);
        tickPaint.setAntiAlias(true);
    }

    private final String label;
    private int labelColor;
    private ImageView icon;
    private TextView labelView;
    private boolean ticked;
    private boolean pressed;
    private Rect tickBounds;
    private int tickRadius;
    /**
     * Multiplies each icon colour channel by 0x99/0xFF, darkening the icon to about 60% while
     * pressed.
     */
    private PorterDuffColorFilter pressedFilter = new PorterDuffColorFilter(0xFF999999, PorterDuff.Mode.MULTIPLY);
    private DisplayMetrics metrics;

    public TickedIconView(Context context, String label, int labelColor, RoundedBitmapDrawable iconDrawable) {
        super(context);
        this.label = label;
        this.labelColor = labelColor;
        this.ticked = false;
        this.pressed = false;
        metrics = context.getResources().getDisplayMetrics();

        icon = new ImageView(context);
        icon.setImageDrawable(iconDrawable);
        icon.setScaleType(ImageView.ScaleType.CENTER);
        addView(icon);

        labelView = new TextView(context);
        labelView.setText(label);
        Dimens.ensureMetrics(context);
        // The label size is 12 * density in raw pixels, so it follows screen density but not the
        // user's font scale.
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (12 * Dimens.metrics.density));
        labelView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        labelView.setTypeface(Typeface.DEFAULT_BOLD);
        labelView.setTextColor(labelColor);
        labelView.setMaxLines(2);
        labelView.setEllipsize(TextUtils.TruncateAt.END);
        addView(labelView);

        tickBounds = new Rect();
        // The tick radius is 8 dp (16 px at density 2), and the glyph size is 1.3 times that, cast
        // to int (20 px); tickBounds keeps the glyph's measured bounds for vertical centring in
        // dispatchDraw.
        tickRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, metrics);
        tickPaint.setTextSize((int) (tickRadius * 1.3));
        tickPaint.getTextBounds("\u2713", 0, 1, tickBounds);

        setWillNotDraw(false);
    }

    @Override
    protected final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int measuredWidth = Dimens.cellWidth(getContext());
        final int measuredHeight = Dimens.cellHeight(getContext());
        // The label height is the cell height minus the icon and a 2 dp gap; at density 2 that is
        // 190 - 120 - 4 = 66 px.
        int textHeight = measuredHeight - Dimens.iconSize(getContext()) - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, metrics);

        labelView.measure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(textHeight, MeasureSpec.EXACTLY));
        icon.measure(MeasureSpec.makeMeasureSpec(Dimens.iconSize(getContext()), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(Dimens.iconSize(getContext()), MeasureSpec.EXACTLY));

        this.setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        if (changed) {
            // Runs only when the bounds changed; the icon and label stack is centred vertically
            // and the icon horizontally, so at density 2 iconY = (190 - (120 + 66 + 4)) / 2 = 0
            // and iconX = (186 - 120) / 2 = 33.
            int iconY = ((b - t) - (icon.getMeasuredHeight() + labelView.getMeasuredHeight() + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, metrics))) / 2;
            int iconX = ((r - l) - icon.getMeasuredWidth()) / 2;
            icon.layout(iconX, iconY, iconX + icon.getMeasuredWidth(), iconY + icon.getMeasuredHeight());

            int textHeight = Dimens.cellHeight(getContext()) - Dimens.iconSize(getContext()) - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, metrics);
            // The label starts 3 dp below the icon plus another 2 dp in the layout call, spans the
            // measured cell width and ends textHeight below textTop.
            int textTop = iconY + icon.getMeasuredHeight() + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, metrics);

            Dimens.ensureMetrics(getContext());
            labelView.layout(0, textTop + (int) (2 * Dimens.metrics.density), labelView.getMeasuredWidth(), textTop + textHeight);
        }
    }

    @Override
    protected final void dispatchDraw(final Canvas canvas) {
        // Children draw first, so the tick lands on top of the icon.
        super.dispatchDraw(canvas);

        if (ticked) {
            // The circle's centre sits half a radius inside the icon's bottom-right corner, so
            // part of the circle extends past the icon.
            int tickX = icon.getLeft() + Dimens.iconSize(getContext()) - tickRadius / 2;
            int tickY = icon.getTop() + Dimens.iconSize(getContext()) - tickRadius / 2;
            canvas.drawCircle(tickX, tickY, tickRadius, circlePaint);
            // The paint's CENTER alignment centres the glyph horizontally, and adding half the
            // glyph height to the baseline roughly centres it vertically.
            canvas.drawText("\u2713", tickX, tickY + tickBounds.height() / 2, tickPaint);
        }
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent event) {
        if (isEnabled()) {
            // The pressed flag keeps the filter from being applied again on repeated downs and
            // limits clearing to a held press; super still receives the event, so clicks work as
            // usual.
            if (event.getAction() == MotionEvent.ACTION_DOWN && !pressed) {
                icon.setColorFilter(pressedFilter);
                pressed = true;
            } else if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && pressed) {
                icon.clearColorFilter();
                pressed = false;
            }
        }

        return super.onTouchEvent(event);
    }

    public final void setTick(boolean ticked) {
        this.ticked = ticked;
        // postInvalidate lets this be called off the UI thread.
        postInvalidate();
    }
}
