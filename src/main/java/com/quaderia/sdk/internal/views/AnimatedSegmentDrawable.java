package com.quaderia.sdk.internal.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.os.SystemClock;
import android.view.animation.Interpolator;

/**
 * Draws a series of colored horizontal line segments, using an {@link Interpolator} to animate the
 * length and offset of the segments.
 */
@TargetApi(4)
public final class AnimatedSegmentDrawable extends Drawable implements Animatable {

    /**
     * Declares no methods. An instance is only kept in callback.
     */
    public static interface Listener {
    }

    /**
     * Reused on every draw instead of being allocated each frame.
     */
    private final Rect innerBounds = new Rect();
    /**
     * The interpolator used to animate this drawable.
     */
    private Interpolator interpolator;
    /**
     * The maximum number of steps that this drawable will use.
     */
    int steps;
    /**
     * The number of steps drawn so far, up to {@link #steps}.
     */
    private int progress;
    /**
     * The first step that is drawn. Advanced each step while {@link #finishing} is set.
     */
    private int offset;
    /**
     * The fraction in the range [0, 1] that each step of the animation represents.
     */
    float stepFraction;
    /**
     * The current phase of the animation. The position of a step is a function of this and the
     * step fraction, i.e. {@code position = phase + step * stepFraction}
     */
    float phase;
    /**
     * The offset at the head of the segment.
     */
    float leadOffset;
    /**
     * When set, the next draw moves one step: colorIndex goes back one, progress grows, and offset
     * grows while finishing. That draw clears it.
     */
    boolean stepPending;
    /**
     * Whether this drawable is animating on one side of its bounds or be mirrored over the center point.
     */
    boolean mirror;
    /**
     * Whether the animation will go from right to left instead of the default left to right.
     */
    boolean reverse;
    /**
     * The current stroke width of the drawable.
     */
    private float strokeWidth;
    /**
     * The paint that this drawable is drawn with.
     */
    Paint paint;
    /**
     * Drawable drawn in the parts of the bar not covered by segments.
     */
    Drawable innerDrawable;
    /**
     * The spacing between segments of this drawable.
     */
    int spacing;
    /**
     * The inset at the start of this drawable.
     */
    float startInset;
    /**
     * The inset at the end of this drawable.
     */
    float endInset;
    /**
     * The offset of the entire drawable.
     */
    float trimOffset;
    /**
     * Whether the animation is finishing. Each step then advances {@link #offset} until the
     * drawable stops.
     */
    boolean finishing;
    /**
     * When set, start() resets phase, offsets, progress and colorIndex before scheduling.
     */
    boolean restartOnStart;
    /**
     * Whether to use a gradient when drawing the segments.
     */
    boolean useGradient;
    /**
     * The array of colors that is used to generate the segments of this drawable.
     */
    private int[] colors;
    /**
     * The current index into {@link #colors}.
     */
    private int colorIndex;
    /**
     * Holds steps + 2 colors: one before the first segment, one per step and one after the last.
     * It pairs with positions.
     */
    private int[] gradientColors;
    /**
     * The position of the color shader for use by the gradient.
     */
    private float[] positions;
    /**
     * The bounds of this drawable the last time it was drawn.
     */
    private Rect bounds;
    /**
     * The listener supplied at construction.
     */
    Listener callback;
    final Runnable updater = new ProgressTicker(this);
    /**
     * Phase advance per frame, in hundredths of the bar, while running, while the steps are still
     * animating in, and while finishing.
     */
    float speed = 1f;
    float startSpeed = 1f;
    float finishSpeed = 1f;

    /**
     * Whether this drawable is currently running.
     */
    private boolean running = false;

    /**
     * progress starts at steps, so until a restart all segments are drawn and isAnimatingSteps()
     * is false.
     */
    private AnimatedSegmentDrawable(Interpolator _interpolator, int _steps, int _spacing,
                                    int[] _colors, float _strokeWidth, float _startInset, float _endInset,
                                    float _offset, boolean _reverse, boolean _mirror, Listener _callback,
                                    boolean _restartOnStart, Drawable _innerDrawable, boolean _useGradient) {
        interpolator = _interpolator;
        steps = _steps;
        offset = 0;
        progress = steps;
        spacing = _spacing;
        startInset = _startInset;
        endInset   = _endInset;
        trimOffset = _offset;
        reverse = _reverse;
        colors = _colors;
        colorIndex = 0;
        mirror = _mirror;
        finishing = false;
        innerDrawable = _innerDrawable;

        strokeWidth = _strokeWidth;

        // Float division, so steps of 0 gives Infinity, not an exception. With steps 4 this is
        // 0.25.
        stepFraction = 1f / steps;
        paint = new Paint();
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);

        paint.setDither(false);
        paint.setAntiAlias(false);

        restartOnStart = _restartOnStart;
        callback = _callback;
        useGradient = _useGradient;

        // Must run after useGradient is assigned, because it reads that flag.
        resetArrays();
    }

    public final void setInterpolator(final Interpolator newInterpolator) {
        if (newInterpolator == null) throw new IllegalArgumentException("Interpolator cannot be null");
        interpolator = newInterpolator;
        invalidateSelf();
    }

    public final void setColors(final int[] _colors) {
        // Empty colors are rejected because draw reads colors[colorIndex] and wraps by
        // colors.length.
        if (_colors == null || _colors.length == 0) throw new IllegalArgumentException("Colors cannot be null or empty");
        // Reset so the index stays inside the new array.
        colorIndex = 0;
        colors = _colors;
        resetArrays();
        invalidateSelf();
    }

    /**
     * Allocates steps + 2 gradient stops, for the two end stops. Without a gradient the shader is
     * removed, so segments use the plain colors set in drawSegments.
     */
    final void resetArrays() {
        if (useGradient) {
            gradientColors = new int[steps + 2];
            positions = new float[steps + 2];
        }
        else{
            paint.setShader(null);
            gradientColors = null;
            positions = null;
        }
    }

    @Override
    public final void draw(final Canvas canvas) {
        // cache the bounds for future use
        bounds = getBounds();

        // only draw whats inside the bounds of this drawable
        canvas.clipRect(bounds);

        // should a new segment be drawn?
        if (stepPending) {
            // go to the previous color in the sequence, wrapping as necessary
            colorIndex--;
            if (colorIndex < 0) colorIndex = colors.length - 1;

            stepPending = false;

            if (finishing) {
                // Finishing hides one more leading segment per step. Drawing stops once offset
                // passes steps, so with steps 4 the fifth finishing step stops the drawable and
                // skips that frame.
                offset++;
                // if the end of the animation has been reached, stop this drawable
                if (offset > steps) {
                    stop();
                    return;
                }
            }

            if (progress < steps) progress++;
        }

        // optionally use a gradient to draw the segments
        if (useGradient) {
            final float step = 1f / steps;

            int tempColorIndex = colorIndex;


            positions[0] = 0.0f;
            positions[positions.length - 1] = 1.0f;

            // The first stop takes the color before colorIndex, wrapping. With 3 colors and
            // colorIndex 0 this is colors[2].
            int previousColorIndex = tempColorIndex - 1;
            if (previousColorIndex < 0) previousColorIndex += colors.length;
            gradientColors[0] = colors[previousColorIndex];

            float x0, y0, x1, y1;
            for (int i = 0; i < steps; i++) {
                // Interior stop i+1 sits at the interpolated value of i * step + phase.
                positions[i + 1] = interpolator.getInterpolation(i * step + phase);
                gradientColors[i + 1] = colors[tempColorIndex];

                tempColorIndex++;
                tempColorIndex %= colors.length;
            }
            // The last stop takes the color that follows the final step's color.
            gradientColors[gradientColors.length - 1] = colors[tempColorIndex];

            // Without mirror the gradient spans the full width even when reversed, since
            // drawSegments flips the canvas. With mirror it spans half the width, and MIRROR
            // tiling reflects it past the center.
            x0 = reverse ? mirror ? Math.abs(bounds.left - bounds.right) / 2 : bounds.left : bounds.left;
            x1 = mirror ? reverse ? bounds.left : Math.abs(bounds.left - bounds.right) / 2 : bounds.right;
            y0 = bounds.centerY() - strokeWidth / 2;
            y1 = bounds.centerY() + strokeWidth / 2;

            // Rebuilt each frame because phase and colorIndex change between frames.
            final LinearGradient shader = new LinearGradient(x0, y0, x1, y1, gradientColors, positions, mirror ? Shader.TileMode.MIRROR : Shader.TileMode.CLAMP);

            paint.setShader(shader);
        }

        drawSegments(canvas);
    }

    private void drawSegments(final Canvas canvas) {
        // The flip has no matching restore here, so it also applies to the inner drawable drawn
        // below.
        if (reverse) {
            canvas.translate(bounds.width(), 0);
            canvas.scale(-1, 1);
        }

        final int barWidth = mirror ? bounds.width() / 2 : bounds.width();
        // Segment widths are fractions of this span. With spacing 4, barWidth 200 and steps 5 it
        // is 209.
        final int barSpace = spacing + barWidth + steps;
        final int centerY = bounds.centerY();

        final float step = 1f / steps;

        int tempColorIndex = colorIndex;
        float leftPos, rightPos, segmentSpacing;
        leftPos = 0;
        float width;

        // Starts at the full width when every segment has been hidden by finishing, otherwise at
        // 0. It is then set to the left edge of the first visible segment.
        float keySyncLeft = (offset == progress && progress == steps) ? canvas.getWidth() : 0;
        float keySyncRight = 0;

        for (int i = 0; i <= progress; i++) {
            final float interp = step * i + phase;
            final float interpPrev = Math.max(0f, interp - step);

            // The interpolated distance between consecutive points, scaled and truncated. With a
            // linear interpolator, steps 4, phase 0, i 2 and barSpace 209: |0.25 - 0.5| * 209 =
            // 52.
            width = (int) (Math.abs(interpolator.getInterpolation(interpPrev) - interpolator.getInterpolation(Math.min(interp, 1f))) * barSpace);

            segmentSpacing = width + interpPrev < barSpace ? Math.min(width, spacing) : 0;

            // A gap wider than the segment leaves it zero-width, never negative.
            rightPos = leftPos + (width > segmentSpacing ? width - segmentSpacing : 0);
            // Segments before offset are skipped, which is how finishing erases the bar from its
            // start.
            if (rightPos > leftPos && i >= offset) {
                // clamp the segment to the bar and draw it, mirrored over the center if requested
                final float mirror_offset = interpolator.getInterpolation(Math.min(leadOffset, 1f)) * barSpace;

                // Clamps the segment to [mirror_offset, barWidth].
                final float segmentLeft = Math.max(mirror_offset, Math.min(barWidth, leftPos));
                final float segmentRight = Math.min(barWidth, rightPos);
                paint.setColor(colors[tempColorIndex]);
                if (!mirror) {
                    canvas.drawLine(segmentLeft, centerY, segmentRight, centerY, paint);
                }
                else if (reverse) {
                    // In mirrored reverse mode both copies grow outward from the center.
                    canvas.drawLine(barWidth + segmentLeft, centerY, barWidth + segmentRight, centerY, paint);
                    canvas.drawLine(barWidth - segmentLeft, centerY, barWidth - segmentRight, centerY, paint);

                }
                else {
                    // In mirrored forward mode the copies grow from both outer edges toward the
                    // center.
                    canvas.drawLine(segmentLeft, centerY, segmentRight, centerY, paint);
                    canvas.drawLine(barWidth * 2 - segmentLeft, centerY, barWidth * 2 - segmentRight, centerY, paint);
                }
                if (i == offset) keySyncLeft = segmentLeft - spacing;
            }
            // The right end of the last segment, without subtracting its gap.
            if (i == progress) keySyncRight = leftPos + width;
            leftPos = rightPos + segmentSpacing;

            // Segment colors cycle from colorIndex onward.
            tempColorIndex++;
            if (tempColorIndex >= colors.length) tempColorIndex = 0;
        }

        // The inner drawable fills the stroke band. When stopped it covers the whole bar. While
        // animating it covers only the parts outside the segments.
        if (innerDrawable != null) {
            innerBounds.top = (int) ((canvas.getHeight() - strokeWidth) / 2f);
            innerBounds.bottom = (int) ((canvas.getHeight() + strokeWidth) / 2f);
            innerBounds.left = 0;
            innerBounds.right   = mirror ? canvas.getWidth() / 2 : canvas.getWidth();
            innerDrawable.setBounds(innerBounds);
            if (!isRunning()) {
                if (mirror) {
                    canvas.save();
                    canvas.translate(canvas.getWidth() / 2, 0);
                    drawClipped(canvas, 0, innerBounds.width());
                    canvas.scale(-1, 1);
                    drawClipped(canvas, 0, innerBounds.width());
                    canvas.restore();
                }
                else {
                    drawClipped(canvas, 0, innerBounds.width());
                }
            }
            else {
                // while animating, draw the inner drawable only outside the span covered by segments
                if (finishing || isAnimatingSteps()) {
                    float keySyncPos0, keySyncPos1;
                    // Orders the edges so keySyncPos0 >= keySyncPos1.
                    if (keySyncLeft > keySyncRight) {
                        keySyncPos0 = keySyncLeft;
                        keySyncPos1 = keySyncRight;
                    }
                    else {
                        keySyncPos0 = keySyncRight;
                        keySyncPos1 = keySyncLeft;
                    }

                    if (keySyncPos1 > 0) {
                        if (mirror) {
                            canvas.save();
                            canvas.translate(canvas.getWidth() / 2, 0);
                            if (reverse) {
                                drawClipped(canvas, 0, keySyncPos1);
                                canvas.scale(-1, 1);
                                drawClipped(canvas, 0, keySyncPos1);
                            }
                            else {
                                // Positions count from the outer edge here. After moving the
                                // origin to the center, the strip [0, keySyncPos1] becomes
                                // [width/2 - keySyncPos1, width/2]. The scale repeats it on the
                                // left half.
                                drawClipped(canvas, canvas.getWidth() / 2 - keySyncPos1, canvas.getWidth() / 2);
                                canvas.scale(-1, 1);
                                drawClipped(canvas, canvas.getWidth() / 2 - keySyncPos1, canvas.getWidth() / 2);
                            }
                            canvas.restore();
                        }
                        else {
                            drawClipped(canvas, 0, keySyncPos1);
                        }
                    }

                    if (keySyncPos0 <= canvas.getWidth()) {
                        if (mirror) {
                            canvas.save();
                            canvas.translate(canvas.getWidth() / 2, 0);
                            if (reverse) {
                                drawClipped(canvas, keySyncPos0, canvas.getWidth() / 2);
                                canvas.scale(-1, 1);
                                drawClipped(canvas, keySyncPos0, canvas.getWidth() / 2);
                            }
                            else {
                                drawClipped(canvas, 0, canvas.getWidth() / 2 - keySyncPos0);
                                canvas.scale(-1, 1);
                                drawClipped(canvas, 0, canvas.getWidth() / 2 - keySyncPos0);
                            }
                            canvas.restore();
                        }
                        else {
                            drawClipped(canvas, keySyncPos0, canvas.getWidth());
                        }
                    }
                }
            }
        }
    }

    /**
     * Clips horizontally to [left, right] and vertically to the stroke band. The clip is undone by
     * restoring to the saved count.
     */
    private void drawClipped(final Canvas canvas, final float left, final float right) {
        int save = canvas.save();
        canvas.clipRect(left, (int) ((canvas.getHeight() - strokeWidth) / 2f), right, (int) ((canvas.getHeight() + strokeWidth) / 2f));
        innerDrawable.draw(canvas);
        canvas.restoreToCount(save);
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
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public final void start() {
        if (restartOnStart) {
            // Reset happens only with a non-empty color array. An empty one throws.
            if (colors.length > 0) {
                phase = 0;
                finishing = false;
                leadOffset = 0;
                offset = 0;
                progress = 0;
                colorIndex = 0;
            }
            else throw new IllegalArgumentException(String.format("Index %d not valid", 0));
        }


        if (!isRunning()) {
            // 16 ms is about one frame at 60 Hz.
            scheduleSelf(updater, SystemClock.uptimeMillis() + 16);
            invalidateSelf();
        }
    }

    @Override
    public final void stop() {
        if (isRunning()) {
            running = false;
            unscheduleSelf(updater);
        }
    }

    @Override
    public final void scheduleSelf(final Runnable what, final long when) {
        running = true;
        super.scheduleSelf(what, when);
    }

    /**
     * Returns whether this drawable is running.
     */
    @Override
    public final boolean isRunning() {
        return running;
    }

    public final boolean isAnimatingSteps() {
        return progress < steps;
    }

    /**
     * Called when the phase has moved a whole step; the next draw moves the segments one step.
     */
    final void markStepPending() {
        stepPending = true;
    }

    public static final class Builder {
        Interpolator interpolator;
        int steps;
        float strokeWidth;
        float startInset;
        float endInset;
        float trimOffset;
        int spacing;
        boolean reverse;
        boolean mirror;
        Listener callback;
        boolean finishing;
        boolean restartOnStart;
        Drawable innerDrawable;
        int[] colors;
        boolean useGradient;

        public Builder(Context context) {
            context.getResources();
        }

        public final AnimatedSegmentDrawable build() {
            return new AnimatedSegmentDrawable(interpolator, steps, spacing, colors, strokeWidth, startInset, endInset,
                    trimOffset, reverse, mirror, callback, restartOnStart, innerDrawable, useGradient);
        }
    }

    /**
     * Creates a drawable showing the given colors as equal parts of a horizontal bar, or null if
     * there are no colors.
     */
    public static Drawable createDrawable(int[] controlColors, float strokeWidth) {
        if (controlColors == null || controlColors.length == 0) return null;
        return new ShapeDrawable(new ColorBarShape(strokeWidth, controlColors));
    }

    /**
     * Draws each color as an equal-width horizontal stroke across the shape's vertical center.
     */
    public static final class ColorBarShape extends Shape {
        private float strokeWidth;
        private int[] colors;

        public ColorBarShape(float strokeWidth, int[] controlColors) {
            this.strokeWidth = strokeWidth;
            colors = controlColors;
        }

        @Override
        public final void draw(Canvas canvas, Paint paint) {
            float width = 1f / colors.length;

            // Sets the stroke width on the paint it is given, so the caller's paint keeps it.
            paint.setStrokeWidth(strokeWidth);

            int tempColorIndex = 0;
            for (int color : colors) {
                paint.setColor(color);
                // With 4 colors and width 200, color i spans i * 50 to (i + 1) * 50. The
                // pre-increment advances the index for the right end.
                canvas.drawLine(tempColorIndex * width * getWidth(), getHeight() / 2f, ((++tempColorIndex) * width) * getWidth(), getHeight() / 2f, paint);
            }
        }
    }
}
