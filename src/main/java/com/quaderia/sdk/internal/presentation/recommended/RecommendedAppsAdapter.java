/*
 * Supplies the recommended apps pager with one page per app and, while hasMorePages is true, a
 * trailing loading page. Creating that loading page builds a load_promotion request for the
 * breakpoint's next page, announces the start on the bus and runs the load in the background. Page
 * width is a fixed 285 dp page measured against the screen width, and markSeen uses the same width
 * to flag the apps in view.
 */
package com.quaderia.sdk.internal.presentation.recommended;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.quaderia.sdk.internal.promo.model.Breakpoint;
import com.quaderia.sdk.internal.promo.model.RecommendedAppsPromotion;
import com.quaderia.sdk.internal.utils.ServerUrls;
import com.quaderia.sdk.internal.views.recommended_apps.RecommendedAppsViewPager;
import com.quaderia.sdk.promotion.PromotionActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter for the recommended apps. While more pages are available, an extra
 * loading page is shown at the end, which requests the next page of apps.
 */
public final class RecommendedAppsAdapter extends com.quaderia.sdk.dependencies.v4.view.PagerAdapter {

    final RecommendedAppsViewPager pager;
    final PromotionActivity activity;
    /**
     * A list of its own, filled from promotion.apps in the constructor. The app objects are
     * shared, so the flags set by markSeen land on the promotion's apps as well.
     */
    final List<RecommendedAppsPromotion.RecommendedApp> apps;
    final long timestamp;
    RecommendedAppsPromotion promotion;
    com.quaderia.sdk.internal.views.recommended_apps.RecommendedAppView loadingView;
    boolean hasMorePages;
    private final Breakpoint breakpoint;

    public RecommendedAppsAdapter(PromotionActivity promotionActivity, RecommendedAppsPromotion recommendedAppsPromotion, RecommendedAppsViewPager recommendedAppsViewPager, long timestamp) {
        this.hasMorePages = true;
        this.activity = promotionActivity;
        this.pager = recommendedAppsViewPager;
        this.apps = new ArrayList();
        this.promotion = recommendedAppsPromotion;
        this.apps.addAll(this.promotion.apps);
        this.timestamp = timestamp;
        this.breakpoint = promotionActivity.getBreakpoint();
    }

    /**
     * Return the width of a page relative to the screen width.
     */
    @Override
    public final float getPageWidth() {
        DisplayMetrics displayMetrics = this.activity.getResources().getDisplayMetrics();
        // widthPixels divided by densityDpi/160 gives the screen width in dp. Example: 1080 px at
        // 480 dpi is 360 dp, giving 285/360, about 0.79.
        return 285.0f / (displayMetrics.widthPixels / (displayMetrics.densityDpi / 160.0f));
    }

    @Override
    public final int getCount() {
        // Example: 10 apps with more pages give 11 pages, and the last one, at position 10, is the
        // loading page.
        return this.apps.size() + (this.hasMorePages ? 1 : 0);
    }

    @Override
    public final Object instantiateItem(ViewGroup group, int position) {
        com.quaderia.sdk.internal.views.recommended_apps.RecommendedAppView pageView =
                new com.quaderia.sdk.internal.views.recommended_apps.RecommendedAppView(this.activity);
        group.addView(pageView);
        if (position == apps.size()) {
            com.quaderia.sdk.internal.XplodeCore.getInstance();
            com.quaderia.sdk.internal.promo.PromotionManager loader = com.quaderia.sdk.internal.XplodeCore.getPromotionManager();
            final PromotionActivity activity = this.activity;
            String id = breakpoint.id;
            RecommendedAppsPromotion promotion = this.promotion;
            // The request asks for the page after the promotion's current one and carries its
            // cursor, so a promotion on page 2 requests page 3.
            final int pageNumber = promotion.page + 1;
            ServerUrls config = ServerUrls.getInstance();
            String url = config.apiUrl + "/load_promotion?breakpoint=" + id + "&page=" + pageNumber
                    + "&cursor=" + promotion.cursor + "&type=!interstitial";
            final com.quaderia.sdk.internal.network.requests.LoadPromotionRequest request =
                    new com.quaderia.sdk.internal.network.requests.LoadPromotionRequest(url, pageNumber, activity, id);

            com.quaderia.sdk.internal.XplodeBus.bus()
                    .post(new com.quaderia.sdk.internal.events.PromotionEvents.PromotionLoadStarted(request.breakpoint));

            // The background task receives the activity only through a weak reference.
            WeakReference weakReference = new WeakReference(activity);
            com.quaderia.sdk.internal.utils.tasks.TaskExecutor.getInstance()
                    .runInBackground(new com.quaderia.sdk.internal.promo.ScheduleLoadTask(loader, weakReference, request));
            this.loadingView = pageView;
            this.loadingView.setupLoading(this.activity);
        } else {
            RecommendedAppsPromotion.RecommendedApp recommendedApp = this.apps.get(position);
            this.activity.getBreakpoint();
            pageView.bind(this.activity, recommendedApp, position);
        }
        // Both kinds of page are tagged with their position and given a click listener; the
        // loading page's tag is apps.size().
        pageView.container.setTag(position);
        pageView.container.setOnClickListener(new PageClickListener(this));
        return pageView;
    }

    @Override
    public final void destroyItem(ViewGroup group, Object view) {
        group.removeView((View) view);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison
        // matches a page to its view.
        return view == object;
    }

    /**
     * Marks the apps visible from the given position on as seen.
     */
    public final void markSeen(int position) {
        // Example: a page width of 0.79 gives 1 app; on a 1200 dp screen 285/1200 is about 0.24,
        // giving 4. The loop also stops at apps.size(), so the loading page is never marked.
        int visibleCount = (int) (1.0f / getPageWidth());
        for (int i = position; i < position + visibleCount && i < apps.size(); i++) {
            RecommendedAppsPromotion.RecommendedApp recommendedApp = this.apps.get(i);
            recommendedApp.seen = true;
            recommendedApp.read = true;
        }
    }
}
