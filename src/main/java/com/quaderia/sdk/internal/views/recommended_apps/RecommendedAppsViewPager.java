/*
 * Lays adapter pages side by side, each a fraction of the client width given by the adapter's
 * getPageWidth, and scrolls the whole group horizontally so neighbouring pages stay in view.
 * populate keeps only the pages within a reach of the current item; onMeasure runs it with
 * inLayout set, so the children the adapter adds skip another layout request. Touches pass from
 * onInterceptTouchEvent to onTouchEvent, which drags the scroll and on release picks a target
 * page. setCurrentItemInternal then jumps there or starts the Scroller, which computeScroll drives
 * until completeScroll ends the settle. State changes go to the listener, and the current item is
 * kept across saved state.
 */
package com.quaderia.sdk.internal.views.recommended_apps;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.quaderia.sdk.dependencies.v4.view.PagerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Horizontal pager for the recommended apps: pages are a fraction of its width wide (the
 * adapter's page width), so the next card shows at the edge. Pages are dragged or flung.
 */
public final class RecommendedAppsViewPager extends ViewGroup {
    /**
     * Used by populate to sort items after pages are created.
     */
    static final ItemOrderComparator COMPARATOR = new ItemOrderComparator();
    /**
     * Given to the Scroller, so every settle uses this easing.
     */
    static final QuinticEaseOutInterpolator INTERPOLATOR = new QuinticEaseOutInterpolator();
    /**
     * These values are also what the listener receives.
     */
    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_DRAGGING = 1;
    private static final int SCROLL_STATE_SETTLING = 2;
    /**
     * Upper bound, in milliseconds, on any settle started by smoothScrollTo.
     */
    private static final int MAX_SETTLE_DURATION = 600;

    private final ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
    private final Scroller scroller;
    /**
     * Run by completeScroll when a settle ends, directly or posted to the view's queue.
     */
    private final Runnable endScrollRunnable = new PagerUpdateTask(this);
    /**
     * Registered only while an adapter is set, so dataSetChanged always has a non-null adapter.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }
    };
    private final int touchSlop;
    /**
     * 400 dp per second in pixels; a release must be faster than this to count as a fling.
     */
    private final int minimumVelocity;
    private final int maximumVelocity;
    /**
     * 25 dp in pixels; a release must also have moved farther than this since the touch went down
     * to count as a fling.
     */
    private final int flingDistance;

    private PagerAdapter adapter;
    private ScrollStateListener listener;
    private int curItem;
    /**
     * -1 means no restored item is waiting; onRestoreInstanceState sets it when no adapter exists
     * yet, and setAdapter applies it once.
     */
    private int restoredCurItem = -1;
    private int scrollState = SCROLL_STATE_IDLE;
    /**
     * While true, page changes only ask for layout, and onLayout then jumps the scroll to the
     * current item.
     */
    private boolean firstLayout = true;
    /**
     * Set only around populate in onMeasure, so addView knows the children are added during
     * layout.
     */
    private boolean inLayout;
    private boolean beingDragged;
    private float lastMotionX;
    private float initialMotionX;
    private float initialMotionY;
    private VelocityTracker velocityTracker;

    public RecommendedAppsViewPager(final Context context) {
        super(context);
        scroller = new Scroller(context, INTERPOLATOR);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        final float density = context.getResources().getDisplayMetrics().density;
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = (int) (400 * density);
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
        flingDistance = (int) (25 * density);
    }

    public final void setAdapter(final PagerAdapter pagerAdapter) {
        // The old adapter's pages are destroyed and the scroll reset before the new adapter is
        // used.
        if (adapter != null) {
            adapter.dataSetObservable.unregisterObserver(observer);
            for (final ItemInfo ii : items) {
                adapter.destroyItem(this, ii.object);
            }
            items.clear();
            removeAllViews();
            curItem = 0;
            scrollTo(0, 0);
        }
        adapter = pagerAdapter;
        if (adapter != null) {
            adapter.dataSetObservable.registerObserver(observer);
            firstLayout = true;
            // A restored page takes the place of page 0 and is consumed so it is applied only
            // once.
            if (restoredCurItem >= 0) {
                setCurrentItemInternal(restoredCurItem, false, 0);
                restoredCurItem = -1;
            } else {
                populate();
            }
        }
        requestLayout();
    }

    public final void setOnPageChangeListener(final ScrollStateListener pageListener) {
        listener = pageListener;
    }

    public final int getCurrentItem() {
        return curItem;
    }

    public final void setCurrentItem(final int item) {
        // Before the first layout the change can only be recorded, so it is never animated then.
        setCurrentItemInternal(item, !firstLayout, 0);
    }

    /**
     * Scrolls smoothly to the given page.
     */
    public final void smoothScrollToItem(final int item) {
        setCurrentItemInternal(item, true, 0);
    }

    /**
     * Ends a settle: the pager goes idle.
     */
    final void endSettle() {
        setScrollState(SCROLL_STATE_IDLE);
    }

    /**
     * Creates the pages around the current one and destroys those too far from it.
     */
    final void populate() {
        if (adapter == null) return;
        final int count = adapter.getCount();
        // The pages on screen, plus one more on each side.
        final int reach = 1 + (int) Math.ceil(1f / adapter.getPageWidth());
        final int first = Math.max(0, curItem - reach);
        // With an empty adapter last is -1, so every existing page is destroyed and none is
        // created.
        final int last = Math.min(count - 1, curItem + reach);

        for (final Iterator<ItemInfo> it = items.iterator(); it.hasNext(); ) {
            final ItemInfo ii = it.next();
            if (ii.position < first || ii.position > last) {
                adapter.destroyItem(this, ii.object);
                it.remove();
            }
        }
        for (int position = first; position <= last; position++) {
            if (infoForPosition(position) == null) {
                final ItemInfo ii = new ItemInfo();
                ii.position = position;
                ii.object = adapter.instantiateItem(this, position);
                items.add(ii);
            }
        }
        Collections.sort(items, COMPARATOR);
    }

    private void dataSetChanged() {
        // Pages past the new count are destroyed and curItem is clamped; with a count of 0 it
        // becomes 0, and populate then removes the rest.
        final int count = adapter.getCount();
        for (final Iterator<ItemInfo> it = items.iterator(); it.hasNext(); ) {
            final ItemInfo ii = it.next();
            if (ii.position >= count) {
                adapter.destroyItem(this, ii.object);
                it.remove();
            }
        }
        if (curItem >= count) {
            curItem = Math.max(0, count - 1);
        }
        populate();
        requestLayout();
    }

    private ItemInfo infoForPosition(final int position) {
        for (final ItemInfo ii : items) {
            if (ii.position == position) return ii;
        }
        return null;
    }

    /**
     * Linear search through isViewFromObject; returns null for a child no item claims, and
     * onLayout skips that child.
     */
    private ItemInfo infoForChild(final View child) {
        for (final ItemInfo ii : items) {
            if (adapter.isViewFromObject(child, ii.object)) return ii;
        }
        return null;
    }

    private void setScrollState(final int state) {
        if (scrollState == state) return;
        scrollState = state;
        if (listener != null) {
            listener.onScrollStateChanged(state);
        }
    }

    private int clientWidth() {
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    private float pageWidth() {
        return clientWidth() * adapter.getPageWidth();
    }

    /**
     * The largest scroll: the last page's right edge at the pager's right edge.
     */
    private int maxScroll() {
        // With a client width of 1000 and page width 0.8, pages are 800 wide; five pages give 4000
        // - 1000 = 3000. When the pages fit, the result is 0.
        return Math.max(0, (int) (pageWidth() * adapter.getCount()) - clientWidth());
    }

    private int scrollFor(final int item) {
        // Page 4 would be 3200 but is clamped to 3000, so the last page ends at the right edge.
        return Math.min((int) (pageWidth() * item), maxScroll());
    }

    private void setCurrentItemInternal(int item, final boolean smoothScroll, final int velocity) {
        // Ignored without pages; otherwise the item is clamped into 0..count-1 before populate
        // builds its neighbours.
        if (adapter == null || adapter.getCount() <= 0) return;
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        curItem = item;
        populate();
        if (firstLayout) {
            requestLayout();
        } else if (smoothScroll) {
            smoothScrollTo(scrollFor(item), velocity);
        } else {
            // A running settle is finished first, so its end task runs before the jump rather than
            // after it.
            completeScroll(false);
            scrollTo(scrollFor(item), 0);
        }
    }

    private void smoothScrollTo(final int x, final int velocity) {
        final int sx = getScrollX();
        final int dx = x - sx;
        // Already in place: no animation, the pager goes straight to idle.
        if (dx == 0) {
            completeScroll(false);
            populate();
            setScrollState(SCROLL_STATE_IDLE);
            return;
        }
        setScrollState(SCROLL_STATE_SETTLING);
        int duration;
        if (velocity > 0) {
            // A fling's duration is four times the travel time at its velocity: dx 400 at 2000
            // px/s gives 4 * 200 = 800 ms, capped below to 600.
            duration = 4 * Math.round(1000 * Math.abs((float) dx / velocity));
        } else {
            // Without velocity, 100 ms per page moved plus 100: one 800 px page gives 200 ms.
            duration = (int) ((Math.abs(dx) / pageWidth() + 1) * 100);
        }
        duration = Math.min(duration, MAX_SETTLE_DURATION);
        scroller.startScroll(sx, 0, dx, 0, duration);
        // The invalidate leads to computeScroll, which advances the Scroller frame by frame.
        postInvalidate();
    }

    private void completeScroll(final boolean postEvents) {
        // Does nothing unless settling; abortAnimation moves the Scroller to its final position,
        // so the scroll lands on the target.
        if (scrollState == SCROLL_STATE_SETTLING) {
            scroller.abortAnimation();
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            if (postEvents) {
                // From computeScroll, which runs while drawing, the end task is posted instead of
                // run there.
                post(endScrollRunnable);
            } else {
                endScrollRunnable.run();
            }
        }
    }

    @Override
    public final void computeScroll() {
        // While the Scroller runs, each frame applies its position and asks for the next; once it
        // is done the settle is ended.
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
            return;
        }
        completeScroll(true);
    }

    @Override
    public final void addView(final View child, final int index, final ViewGroup.LayoutParams params) {
        // Pages created while measuring are added without asking for another layout.
        if (inLayout) {
            addViewInLayout(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    @Override
    protected final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The pager takes whatever size its parent's specs allow, since it has no content size of
        // its own.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        inLayout = true;
        populate();
        inLayout = false;
        if (adapter == null) return;
        // Every page is measured to exactly one page width and the padded height.
        final int childWidth = MeasureSpec.makeMeasureSpec((int) pageWidth(), MeasureSpec.EXACTLY);
        final int childHeight = MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected final void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Scroll offsets are in pixels of page width, so a new width re-snaps to the current
        // item's offset.
        if (w != oldw && adapter != null) {
            completeScroll(false);
            scrollTo(scrollFor(curItem), 0);
        }
    }

    @Override
    protected final void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        if (adapter == null) return;
        final float width = pageWidth();
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            final ItemInfo ii = infoForChild(child);
            if (ii != null) {
                // Pages sit at their position times the page width; the scroll, not the layout,
                // brings them into view.
                final int left = getPaddingLeft() + (int) (width * ii.position);
                child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            }
        }
        if (firstLayout) {
            scrollTo(scrollFor(curItem), 0);
        }
        firstLayout = false;
    }

    @Override
    public final boolean onInterceptTouchEvent(final MotionEvent ev) {
        final int action = ev.getActionMasked();
        // Up or cancel ends any drag and leaves the event to the children.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            endDrag();
            return false;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            lastMotionX = initialMotionX = ev.getX();
            initialMotionY = ev.getY();
            // A touch during a settle catches the pages where they are.
            if (scrollState == SCROLL_STATE_SETTLING && !scroller.isFinished()) {
                scroller.abortAnimation();
                startDrag();
            } else {
                completeScroll(false);
                beingDragged = false;
            }
        } else if (action == MotionEvent.ACTION_MOVE && !beingDragged) {
            final float dx = Math.abs(ev.getX() - initialMotionX);
            // The drag begins only when horizontal travel passes the touch slop and beats vertical
            // travel; lastMotionX is reset here so the first drag step does not jump by the slop.
            if (dx > touchSlop && dx > Math.abs(ev.getY() - initialMotionY)) {
                lastMotionX = ev.getX();
                startDrag();
            }
        }
        trackVelocity(ev);
        // Once true, later events of the gesture come to onTouchEvent.
        return beingDragged;
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent ev) {
        // With no pages the touch is not consumed.
        if (adapter == null || adapter.getCount() == 0) return false;
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.abortAnimation();
                lastMotionX = initialMotionX = ev.getX();
                initialMotionY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Here only horizontal travel against the slop is checked.
                if (!beingDragged && Math.abs(ev.getX() - initialMotionX) > touchSlop) {
                    startDrag();
                }
                if (beingDragged) {
                    // A finger moving left gives a positive delta and scrolls toward later pages.
                    final float deltaX = lastMotionX - ev.getX();
                    lastMotionX = ev.getX();
                    // The scroll is clamped to 0..maxScroll, so dragging stops at either end.
                    scrollTo(Math.max(0, Math.min(maxScroll(), (int) (getScrollX() + deltaX))), 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (beingDragged) {
                    // Velocity in pixels per second, capped at the system's maximum fling
                    // velocity.
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    final int velocity = (int) velocityTracker.getXVelocity();
                    final int totalDelta = (int) (ev.getX() - initialMotionX);
                    // A scroll of 1200 with 800 px pages gives an offset of 1.5 and page 1.
                    final float pageOffset = getScrollX() / pageWidth();
                    final int page = (int) pageOffset;
                    final int target;
                    // A fling goes one page in its direction; a slow drag goes to the nearest
                    // page, leaning toward the current one.
                    if (Math.abs(totalDelta) > flingDistance && Math.abs(velocity) > minimumVelocity) {
                        // A positive velocity is a finger moving right, toward earlier pages, so
                        // the page at the left edge is chosen; otherwise the next one.
                        target = velocity > 0 ? page : page + 1;
                    } else {
                        // At curItem 1 and offset 1.5, 1.5 + 0.4 truncates to 1, so the pager
                        // stays; at curItem 2, 1.5 + 0.6 gives 2, so it stays there too.
                        target = (int) (pageOffset + (page >= curItem ? 0.4f : 0.6f));
                    }
                    // The release speed sets the settle duration in smoothScrollTo.
                    setCurrentItemInternal(target, true, Math.abs(velocity));
                }
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    // A cancelled drag settles back on the current page.
                    setCurrentItemInternal(curItem, true, 0);
                }
                endDrag();
                break;
            default:
                break;
        }
        return true;
    }

    private void startDrag() {
        beingDragged = true;
        if (getParent() != null) {
            // Keeps a scrolling parent from taking the gesture once the pager is dragging.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        setScrollState(SCROLL_STATE_DRAGGING);
    }

    private void endDrag() {
        beingDragged = false;
        if (velocityTracker != null) {
            // Recycled at the end of each gesture; trackVelocity obtains a fresh one on the next
            // event.
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void trackVelocity(final MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    @Override
    protected final Parcelable onSaveInstanceState() {
        final SavedState state = new SavedState(super.onSaveInstanceState());
        state.position = curItem;
        return state;
    }

    @Override
    protected final void onRestoreInstanceState(final Parcelable state) {
        // The cast expects the SavedState this class wrote in onSaveInstanceState.
        final SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        if (adapter != null) {
            setCurrentItemInternal(saved.position, false, 0);
        } else {
            restoredCurItem = saved.position;
        }
    }

    /**
     * A page: its adapter object and its position.
     */
    static final class ItemInfo {
        Object object;
        int position;
    }

    /**
     * Receives the pager's scroll state: 0 idle, 1 dragging, 2 settling.
     */
    public abstract static class ScrollStateListener {
        public abstract void onScrollStateChanged(int state);
    }

    static final class SavedState extends BaseSavedState {
        /**
         * Both createFromParcel forms go to SavedStateCreator; the one without a loader passes
         * null.
         */
        public static final Parcelable.Creator CREATOR = new Parcelable.ClassLoaderCreator() {
            final SavedStateCreator callbacks = new SavedStateCreator();

            @Override
            public Object createFromParcel(final Parcel in, final ClassLoader loader) {
                return callbacks.createFromParcel(in, loader);
            }

            @Override
            public Object createFromParcel(final Parcel in) {
                return callbacks.createFromParcel(in, null);
            }

            @Override
            public Object[] newArray(final int size) {
                return callbacks.newArray(size);
            }
        };
        int position;

        SavedState(final Parcelable superState) {
            super(superState);
        }

        SavedState(final Parcel in, final ClassLoader loader) {
            super(in, loader);
            // Read after the super state, in the same order writeToParcel writes it.
            position = in.readInt();
        }

        @Override
        public final void writeToParcel(final Parcel out, final int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(position);
        }
    }
}
