package com.quaderia.sdk.dependencies.v4.view;

import android.database.DataSetObservable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the pages of a {@link ViewPager}. Alohomora_5 tells the pager that the pages changed.
 */
public abstract class Silencio {
	public final DataSetObservable Alohomora_5 = new DataSetObservable();

	/** Number of pages. */
	public abstract int Alohomora();

	/** Creates the page at the position, adds its view to the container and returns its key. */
	public abstract Object Alohomora(ViewGroup container, int position);

	/** Removes the page with the key from the container. */
	public abstract void Alohomora(ViewGroup container, Object object);

	/** Whether the view belongs to the page with the key. */
	public abstract boolean Alohomora(View view, Object object);

	/** Page width as a fraction of the pager's width. */
	public float Orchideous() {
		return 1f;
	}
}
