/*
 * A horizontal pager whose pages come from a PagerAdapter. populate keeps a window of pages in
 * items, keyed by position: the current page plus offscreenPageLimit pages on each side. Page n is
 * laid out at n times the page width and shown by scrolling to that offset, so scrollX alone gives
 * the position. setCurrentItem either jumps there or starts the Scroller, which computeScroll
 * drives frame by frame until the state returns to idle. Touches pass through track both when
 * intercepting and when handling, and a release settles through setCurrentItem.
 */
package com.quaderia.sdk.dependencies.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * Pages left and right through the pages of a {@link PagerAdapter} adapter, by swipe or by
 * setCurrentItem, keeping the pages within the offscreen page limit of the current one.
 */
public class ViewPager extends ViewGroup {
	/**
	 * These values are what onPageScrollStateChanged receives.
	 */
	private static final int SCROLL_STATE_IDLE = 0;
	private static final int SCROLL_STATE_DRAGGING = 1;
	private static final int SCROLL_STATE_SETTLING = 2;
	/**
	 * Upper bound, in milliseconds, for any smooth scroll started by setCurrentItem.
	 */
	private static final int MAX_SETTLE_DURATION = 600;

	/** Told of scrolling, of the selected page and of the scroll state. */
	public interface OnPageChangeListener {
		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(int position);

		void onPageScrollStateChanged(int state);
	}

	public static class LayoutParams extends ViewGroup.LayoutParams {
		public LayoutParams() {
			super(MATCH_PARENT, MATCH_PARENT);
		}
	}

	/**
	 * Maps page position to the key the adapter returned from instantiateItem.
	 */
	private final SparseArray<Object> items = new SparseArray<Object>();
	/**
	 * A data change rebuilds the window around the unchanged currentItem, and pages already in the
	 * window keep their keys.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			populate();
			requestLayout();
		}
	};
	private Scroller mScroller;
	private PagerAdapter adapter;
	private OnPageChangeListener listener;
	private int currentItem;
	private int offscreenPageLimit = 1;
	private int scrollState = SCROLL_STATE_IDLE;
	private boolean dragging;
	private float downX;
	private float lastX;
	private VelocityTracker velocityTracker;
	private final int touchSlop;
	private final int minFlingVelocity;

	public ViewPager(Context context) {
		this(context, null);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The decelerating interpolator slows each settle as it nears its target.
		mScroller = new Scroller(context, new DecelerateInterpolator());
		ViewConfiguration configuration = ViewConfiguration.get(context);
		// A finger must move farther than this paging slop before a move counts as a drag.
		touchSlop = configuration.getScaledPagingTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
	}

	public void setAdapter(PagerAdapter adapter) {
		// The old adapter is unhooked and its pages destroyed before the switch, so it can no
		// longer trigger populate on this pager.
		if (this.adapter != null) {
			this.adapter.dataSetObservable.unregisterObserver(observer);
			for (int i = 0; i < items.size(); i++) {
				this.adapter.destroyItem(this, items.valueAt(i));
			}
			items.clear();
		}
		this.adapter = adapter;
		// The reset to the first page happens without animation and without onPageSelected.
		currentItem = 0;
		mScroller.abortAnimation();
		scrollTo(0, 0);
		if (adapter != null) {
			adapter.dataSetObservable.registerObserver(observer);
			populate();
		}
		requestLayout();
	}

	public PagerAdapter getAdapter() {
		return adapter;
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		this.listener = listener;
	}

	public void setOffscreenPageLimit(int limit) {
		// Zero or negative limits become 1.
		offscreenPageLimit = Math.max(1, limit);
		populate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int item) {
		// Animates only once the pager has a width, and jumps before its first layout.
		setCurrentItem(item, getWidth() > 0);
	}

	public void setCurrentItem(int item, boolean smoothScroll) {
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		// Clamps the index, e.g. with 5 pages, 9 becomes 4 and -2 becomes 0.
		item = Math.max(0, Math.min(item, adapter.getCount() - 1));
		boolean changed = item != currentItem;
		currentItem = item;
		populate();
		int dx = item * pageWidth() - getScrollX();
		if (smoothScroll && dx != 0) {
			setScrollState(SCROLL_STATE_SETTLING);
			// For example, with a page width of 1000, dx 1000 gives 100 + 400 = 500 ms, and dx
			// 3000 gives 1300, capped to 600. Math.max avoids dividing by a zero width.
			int duration = (int) (100 + 400f * Math.abs(dx) / Math.max(1, pageWidth()));
			mScroller.startScroll(getScrollX(), 0, dx, 0, Math.min(duration, MAX_SETTLE_DURATION));
			postInvalidateOnAnimation();
		} else {
			mScroller.abortAnimation();
			scrollTo(item * pageWidth(), 0);
			setScrollState(SCROLL_STATE_IDLE);
		}
		// Selection is reported only when the index changes, after the scroll has started or
		// finished.
		if (changed && listener != null) {
			listener.onPageSelected(item);
		}
	}

	private int pageWidth() {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		// The content width is scaled by the adapter's fraction, e.g. 1000 px at 0.5 gives 500.
		return adapter == null ? width : (int) (width * adapter.getPageWidth());
	}

	private void setScrollState(int state) {
		if (scrollState != state) {
			scrollState = state;
			if (listener != null) {
				listener.onPageScrollStateChanged(state);
			}
		}
	}

	/** Instantiates the pages within the offscreen limit of the current one and destroys the rest. */
	private void populate() {
		if (adapter == null) {
			return;
		}
		// For example, current 4, limit 1 and 5 pages give the window 3 to 4; with 0 pages last is
		// -1, so every page is destroyed and none is created.
		int first = Math.max(0, currentItem - offscreenPageLimit);
		int last = Math.min(adapter.getCount() - 1, currentItem + offscreenPageLimit);
		// Walks backwards so removeAt does not shift entries that have not been visited yet.
		for (int i = items.size() - 1; i >= 0; i--) {
			int position = items.keyAt(i);
			if (position < first || position > last) {
				adapter.destroyItem(this, items.valueAt(i));
				items.removeAt(i);
			}
		}
		for (int position = first; position <= last; position++) {
			if (items.indexOfKey(position) < 0) {
				items.put(position, adapter.instantiateItem(this, position));
			}
		}
	}

	/**
	 * Asks the adapter which stored key owns the child and returns -1 when none does.
	 */
	private int positionOf(View child) {
		for (int i = 0; i < items.size(); i++) {
			if (adapter.isViewFromObject(child, items.valueAt(i))) {
				return items.keyAt(i);
			}
		}
		return -1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The pager takes the sizes its parent's specs give, with 0 as the fallback.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
		// Every child gets the same exact size: one page width by the full content height.
		int childWidth = adapter == null ? width : (int) (width * adapter.getPageWidth());
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int position = positionOf(child);
			// Children that belong to no stored page are left unplaced.
			if (position >= 0) {
				// For example, left padding 10, position 2 and page width 500 place the child at
				// 1010.
				int left = getPaddingLeft() + position * pageWidth();
				child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mScroller.abortAnimation();
		// Page offsets scale with the width, so the scroll is reset to keep the current page in
		// view.
		scrollTo(currentItem * pageWidth(), 0);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		int width = pageWidth();
		if (listener != null && width > 0) {
			// For example, width 1000 and l 2300 report position 2, offset 0.3 and 300 px.
			int offsetPixels = l % width;
			listener.onPageScrolled(l / width, (float) offsetPixels / width, offsetPixels);
		}
	}

	@Override
	public void computeScroll() {
		// computeScrollOffset advances the animation, and each frame scrolls and then asks for the
		// next frame.
		if (!mScroller.isFinished() && mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidateOnAnimation();
		} else if (scrollState == SCROLL_STATE_SETTLING) {
			setScrollState(SCROLL_STATE_IDLE);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		track(ev);
		// The gesture is taken from the children only once a drag has begun.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no pages, the event is not consumed and passes on.
		if (adapter == null || adapter.getCount() == 0) {
			return false;
		}
		track(ev);
		// Returning true keeps the move, up and cancel events of this gesture coming here.
		return true;
	}

	/** Follows a swipe; on release settles on the page the fling or the position points to. */
	private void track(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		float x = ev.getX();
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = lastX = x;
				// A touch during settling stops the animation and continues at once as a drag.
				dragging = scrollState == SCROLL_STATE_SETTLING;
				mScroller.abortAnimation();
				break;
			case MotionEvent.ACTION_MOVE:
				// Once the drag begins, the parent is told not to intercept, so it cannot take
				// over the gesture.
				if (!dragging && Math.abs(x - downX) > touchSlop) {
					dragging = true;
					if (getParent() != null) {
						getParent().requestDisallowInterceptTouchEvent(true);
					}
					setScrollState(SCROLL_STATE_DRAGGING);
				}
				if (dragging && adapter != null) {
					int max = (adapter.getCount() - 1) * pageWidth();
					// A finger moving left lowers x and raises scrollX, which is clamped between 0
					// and the last page's offset.
					scrollTo(Math.max(0, Math.min(max, getScrollX() + (int) (lastX - x))), 0);
				}
				lastX = x;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (dragging) {
					velocityTracker.computeCurrentVelocity(1000);
					float velocity = velocityTracker.getXVelocity();
					int page = getScrollX() / Math.max(1, pageWidth());
					float offset = (float) (getScrollX() - page * pageWidth()) / Math.max(1, pageWidth());
					// A fast fling to the left goes to the next page, and a fast fling to the
					// right goes to the page at the left edge. A slow release rounds instead:
					// scrollX 1300 with width 1000 gives page 1, offset 0.3, and round(1.3) = 1.
					int target = Math.abs(velocity) > minFlingVelocity ? (velocity < 0 ? page + 1 : page) : Math.round(page + offset);
					dragging = false;
					// Cancel returns to the current page, and setCurrentItem clamps a target past
					// the last page.
					setCurrentItem(ev.getActionMasked() == MotionEvent.ACTION_UP ? target : currentItem, true);
				}
				// The tracker is released after every up or cancel and obtained again on the next
				// event.
				velocityTracker.recycle();
				velocityTracker = null;
				break;
		}
	}
}
