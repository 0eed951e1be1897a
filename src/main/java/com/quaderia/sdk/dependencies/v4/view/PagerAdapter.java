package com.quaderia.sdk.dependencies.v4.view;

import android.database.DataSetObservable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the pages of a {@link ViewPager}. dataSetObservable tells the pager that the pages changed.
 */
public abstract class PagerAdapter {
	/**
	 * Calling notifyChanged on this makes a registered ViewPager repopulate and relayout.
	 */
	public final DataSetObservable dataSetObservable = new DataSetObservable();

	/** Number of pages. */
	public abstract int getCount();

	/** Creates the page at the position, adds its view to the container and returns its key. */
	public abstract Object instantiateItem(ViewGroup container, int position);

	/** Removes the page with the key from the container. */
	public abstract void destroyItem(ViewGroup container, Object object);

	/** Whether the view belongs to the page with the key. */
	public abstract boolean isViewFromObject(View view, Object object);

	/** Page width as a fraction of the pager's width. */
	public float getPageWidth() {
		// The pager multiplies its inner width by this value: 0.5 on a 1080 px pager gives 540 px
		// pages.
		return 1f;
	}
}
