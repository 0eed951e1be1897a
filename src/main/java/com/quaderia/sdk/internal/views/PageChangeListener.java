package com.quaderia.sdk.internal.views;

import com.quaderia.sdk.dependencies.v4.view.ViewPager;

/**
 * Page change listener of the bundled ViewPager.
 */
public interface PageChangeListener extends ViewPager.OnPageChangeListener {
}
