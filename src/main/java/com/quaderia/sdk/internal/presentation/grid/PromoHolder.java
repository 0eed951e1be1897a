/*
 * Drives the grid promotion screen through the activity's lifecycle callbacks. buildPages turns
 * the promotion's apps into PromoData items that share one grey placeholder bitmap, sizes the
 * pages from the pager's measured size and installs a PromoItem adapter, while loadIcons queues
 * one image load per item into loaders. Tracking keys of what was shown collect in shownKeys until
 * onPause reports them as one impression and starts a new set. onBackPressed runs the dismiss: it
 * posts a close event, slides the container or root by translationY, fades the dim out, and
 * PromoController finishes the activity once the slide ends.
 */
package com.quaderia.sdk.internal.presentation.grid;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;

import com.quaderia.sdk.dependencies.imageloader.core.DisplayOptions;
import com.quaderia.sdk.dependencies.animation.animator.ValueAnimatorCompat;
import com.quaderia.sdk.dependencies.animation.animator.AnimatorSetCompat;
import com.quaderia.sdk.internal.XplodeCore;
import com.quaderia.sdk.internal.events.PromotionEvents.PromotionCloseStarted;
import com.quaderia.sdk.internal.promo.model.Breakpoint;
import com.quaderia.sdk.internal.promo.model.GridPromotion;
import com.quaderia.sdk.internal.promo.model.properties.PromotionImage;
import com.quaderia.sdk.internal.promo.model.properties.PromotionString;
import com.quaderia.sdk.internal.promo.model.properties.Target;
import com.quaderia.sdk.internal.utils.UiUtils;
import com.quaderia.sdk.promotion.PromotionActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Most fields are package-visible because the listener classes of this package read and write
 * them; for example PromoController posts to handler and SlideInStartListener sets animating back
 * to false.
 */
@TargetApi(9)
public final class PromoHolder implements com.quaderia.sdk.internal.presentation.PromotionScreen {
	/**
	 * Created in onCreate on the activity's main looper, so it is null before onCreate runs.
	 */
	Handler handler;
	final PromotionActivity activity;
	final PromoViews layout;
	final GridPromotion promotion;
	/**
	 * Stays null until buildPages runs; onResume uses that null to decide whether the pages still
	 * have to be built.
	 */
	PromoItem adapter = null;
	/**
	 * Presentation time taken in onCreate and sent with every impression and click report.
	 */
	long startTime;
	boolean fromTop;
	/**
	 * Identifies this promotion to the dock manager: it is passed to show and hide, and onDestroy
	 * stores the impression time under it.
	 */
	String key;
	List items;
	boolean withOffset;
	/**
	 * Page from the saved state, or 0 on a fresh start.
	 */
	int selectedPage;
	com.quaderia.sdk.internal.presentation.dock.DockManager manager;
	/**
	 * Tracking keys seen since the last onPause; as a set, a key added twice is reported once.
	 */
	Set shownKeys;
	/**
	 * Image load tasks queued by loadIcons and passed to the loader together.
	 */
	List loaders;
	float density;
	/**
	 * Guards onBackPressed: set there when the dismiss begins, so further back presses return at
	 * once while it is true; the slide-in end listeners reset it to false.
	 */
	boolean animating;
	private boolean stateSaved;
	/**
	 * Offset in dp, used only when withOffset is set: multiplied by density for the close slide,
	 * and reduced by 35 dp for the bar slide.
	 */
	int offsetDp;

	/**
	 * Queues one icon load per entry of items, each decoded to fit inside an iconSize square with
	 * memory and disk caching, then hands the whole list to the loader from
	 * ImageLoaderSetup.awaitInit in one call. items must already be filled by buildPages; with an
	 * empty list no task is queued.
	 */
	static void loadIcons(PromoHolder holder) {
		int iconSize = com.quaderia.sdk.internal.views.appgrid.Dimens.iconSize(holder.activity);
		DisplayOptions.Builder optionsBuilder = new DisplayOptions.Builder();
		optionsBuilder.cacheInMemory = true;
		optionsBuilder.cacheOnDisk = true;
		DisplayOptions options = optionsBuilder.build();
		for (PromoData item : (List<PromoData>) holder.items) {
			PromotionImage image = item.image;
			com.quaderia.sdk.dependencies.imageloader.core.ImageSource request;
			// When scaled is set, the request is built with the extra image fields and the
			// scaled flag. Otherwise only image.url is used.
			if (image.scaled) {
				com.quaderia.sdk.dependencies.imageloader.core.ImageSource.Builder requestBuilder = new com.quaderia.sdk.dependencies.imageloader.core.ImageSource.Builder(
						image.url, image.width, image.height).format(image.format);
				requestBuilder.scaled = true;
				request = requestBuilder.build();
			} else {
				request = new com.quaderia.sdk.dependencies.imageloader.core.ImageSource.Builder(image.url)
						.build();
			}
			com.quaderia.sdk.dependencies.imageloader.core.load.ImageLoad task = new com.quaderia.sdk.dependencies.imageloader.core.load.NonViewImageLoad(
					request, iconSize, iconSize,
					com.quaderia.sdk.dependencies.imageloader.core.load.ViewScaleType.FIT_INSIDE);
			task.options = options;
			// The listener receives the item's placeholder drawable made in buildPages, so the
			// loaded bitmap has a target per item.
			task.listener = new BitmapConsumerTarget(holder, item.drawable);
			holder.loaders.add(task);
		}
		com.quaderia.sdk.internal.utils.ImageLoaderSetup.awaitInit().loadImages(holder.loaders);
	}

	/**
	 * Fills items from promotion.apps in order, each with its own RoundedBitmapDrawable over one
	 * shared grey bitmap, and binds the pager and indicator to a new PromoItem. The pager must
	 * already be measured: itemsPerPage is columns times rows for its measured size, e.g. 4
	 * columns by 3 rows give 12 items per page.
	 */
	static void buildPages(PromoHolder holder, boolean markShown) {
		int iconSize = com.quaderia.sdk.internal.views.appgrid.Dimens.iconSize(holder.activity);
		PromotionActivity activity = holder.activity;
		int measuredWidth = holder.layout.pager.getMeasuredWidth();
		int measuredHeight = holder.layout.pager.getMeasuredHeight();
		int itemsPerPage = com.quaderia.sdk.internal.views.appgrid.Dimens.columnCount(activity, measuredWidth)
				* com.quaderia.sdk.internal.views.appgrid.Dimens.rowCount(activity, measuredHeight);

		// solid grey placeholder shown until the icons are loaded
		Bitmap bitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setColor(Color.argb(255, 79, 79, 79));
		paint.setStyle(Paint.Style.FILL);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawRect(0.0F, 0.0F, canvas.getWidth(), canvas.getHeight(), paint);

		for (GridPromotion.GridApp app : (List<GridPromotion.GridApp>) holder.promotion.apps) {
			PromotionImage image = app.icon;
			Resources resources = holder.activity.getResources();
			com.quaderia.sdk.internal.views.RoundedBitmapDrawable placeholder = new com.quaderia.sdk.internal.views.RoundedBitmapDrawable(
					resources, bitmap, iconSize);
			String name = app.target.appId;
			PromotionString title = app.title;
			Target target = app.target;
			holder.items.add(new PromoData(name, title, placeholder, image, target));
		}

		Breakpoint breakpoint = holder.activity.getBreakpoint();
		holder.adapter = new PromoItem(activity, breakpoint, holder.items, itemsPerPage);
		holder.layout.pager.setAdapter(holder.adapter);
		holder.layout.indicator.setViewPager(holder.layout.pager);

		if (markShown) {
			String promotionKey = holder.promotion.target.tracking;
			holder.shownKeys.add(promotionKey);
			// Only apps on the first page count as shown: with 12 per page and 5 apps, the 5 app
			// keys plus the promotion key are added.
			for (int i = 0; i < Math.min(itemsPerPage, holder.promotion.apps.size()); i++) {
				String appKey = ((GridPromotion.GridApp) holder.promotion.apps.get(i)).target.tracking;
				holder.shownKeys.add(appKey);
			}
		}
	}

	/**
	 * Sets up state only; views and listeners are bound later in onCreate. The activity must be a
	 * PromotionActivity, or the cast throws ClassCastException.
	 */
	public PromoHolder(Activity activity, PromoViews layout,
			GridPromotion promotion, boolean withOffset,
			boolean fromTop, String key, int offsetDp) {
		this.activity = ((PromotionActivity) activity);
		this.layout = layout;
		this.promotion = promotion;
		this.withOffset = withOffset;
		this.fromTop = fromTop;
		this.key = key;

		this.items = new ArrayList();

		XplodeCore.getInstance();

		this.manager = XplodeCore.getDockManager();
		this.shownKeys = new HashSet();
		this.loaders = new ArrayList();
		// Display density, the factor from dp to pixels used by the slide distances.
		this.density = activity.getResources().getDisplayMetrics().density;
		this.animating = false;

		this.offsetDp = offsetDp;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState, long presentedTime) {
		this.startTime = presentedTime;
		this.stateSaved = false;

		// Non-null saved state means the screen is being recreated; both view tree listeners get
		// this flag.
		boolean restored = savedInstanceState != null;

		this.layout.root.getViewTreeObserver().addOnGlobalLayoutListener(
				new LayoutImageListener(this, restored));
		this.layout.root.getViewTreeObserver().addOnPreDrawListener(
				new PreDrawAnimator(this, restored));

		// actionButton is optional in the layout. When present, the primaryView holder is assumed to
		// exist too.
		if (this.layout.actionButton != null) {
			this.layout.actionButton.setOnClickListener(new ResolveClickListener(this));

			this.layout.primaryView.arrow
					.setOnClickListener(new CloseClickListener(this));
		}

		this.layout.footer.setOnClickListener(new UrlClickListener(this));

		// handler has to exist before any dismiss can end, since PromoController posts the
		// finishing runnable to it.
		this.handler = new Handler(this.activity.getMainLooper());
		
		// Starts with the same dim colour that animateBackground fades from on close.
		this.activity.getWindow().getDecorView().setBackgroundColor(Color.parseColor("#77000000"));
		// Falls back to page 0 when there is no saved state.
		this.selectedPage = (savedInstanceState != null ? savedInstanceState
				.getInt("selectedPage") : 0);

		if (this.layout.secondaryView != null) {
			this.layout.secondaryView.root.setVisibility(View.INVISIBLE);
		}
	}

	final void bindPageListener() {
		this.layout.indicator.setOnPageChangeListener(new PageShownListener(this));
	}

	/**
	 * Before the first build, registers a LayoutShowListener for the next global layout, when the
	 * pager has a measured size; once adapter exists, only the page listener is bound again.
	 */
	@Override
	public final void onResume() {
		if (this.adapter == null) {
			this.layout.root.getViewTreeObserver()
					.addOnGlobalLayoutListener(
							new LayoutShowListener(this));
		} else {
			bindPageListener();
		}
	}

	/**
	 * Sends everything in shownKeys as one impression with the breakpoint and startTime, skips the
	 * call when the set is empty, then starts a fresh set so the next pause reports only keys
	 * added after this one.
	 */
	@Override
	public final void onPause() {
		if (this.shownKeys.size() != 0) {
			XplodeCore.getInstance();
			XplodeCore
					.getPromotionManager()
					.sendImpression(
							this.activity.getBreakpoint(), this.startTime,
							this.shownKeys);
		}

		this.shownKeys = new HashSet();
	}

	/**
	 * Stores the current time under key in the dock manager's impressionTimes, unless
	 * onSaveInstanceState ran since onCreate reset stateSaved.
	 */
	@Override
	public final void onDestroy() {
		if (!this.stateSaved) {
			long now = System.currentTimeMillis();

			XplodeCore.getInstance();

			XplodeCore.getDockManager().impressionTimes.put(this.key, now);
		}
	}

	/**
	 * Same dismiss as the back key.
	 */
	@Override
	public final void close() {
		onBackPressed();
	}

	/**
	 * Starts the dismiss and returns false on every path; a call while animating is true returns
	 * at once without posting the close event or starting any animation.
	 */
	@Override
	public final boolean onBackPressed() {
		if (this.animating) {
			return false;
		}

		this.animating = true;

		com.quaderia.sdk.internal.XplodeBus.bus()
				.post(
						new PromotionCloseStarted(this.activity.getBreakpoint().id));

		float heightPx = 0f;
		// With offset, offsetDp is converted to pixels. For example, 50dp at density 2 is 100px.
		// When UiUtils.isTablet is true, the top of layout.container is added.
		if (this.withOffset) {
			heightPx = this.offsetDp * density;
		}

		if (UiUtils.isTablet(activity)) {
			heightPx += layout.container.getTop();
		}

		// Slide distance: from the top, the whole root height upward; otherwise the root height
		// minus heightPx downward, e.g. a 1000 px root with 100 px of offset moves 900 px.
		float heightDeta;
		if (fromTop) {
			heightDeta = -layout.root.getHeight();
		} else {
			heightDeta = layout.root.getHeight() - heightPx;
		}

		com.quaderia.sdk.dependencies.animation.animator.ObjectAnimatorCompat anim = null;

		// From the top the container, not the root, slides, and on non-tablets manager.show is
		// called with key before the slide starts.
		if (this.fromTop) {
			if (!UiUtils.isTablet(activity)) {
				manager.show(key, 0, false);
			}

			// The hardware layer is set on the view that slides, for the length of the animation.
			com.quaderia.sdk.dependencies.v4.view.ViewCompat.setLayerType(this.layout.container, View.LAYER_TYPE_HARDWARE, null);

			anim = com.quaderia.sdk.dependencies.animation.animator.ObjectAnimatorCompat.ofFloat(layout.container, "translationY",
					new float[] { 0f, heightDeta });

			anim.addUpdateListener(new AnimationUpdateListener(this, heightDeta));

			attachListener(layout.container, anim);

		} else {

			com.quaderia.sdk.dependencies.v4.view.ViewCompat.setLayerType(layout.root, View.LAYER_TYPE_HARDWARE, null);

			anim = com.quaderia.sdk.dependencies.animation.animator.ObjectAnimatorCompat.ofFloat(layout.root,
					"translationY", new float[] { 0f, heightDeta });

			anim.addUpdateListener(new AnimationUpdateListener(this, heightDeta));

			attachListener(layout.root, anim);
		}

		anim.withDuration(300);

		anim.setInterpolator(new DecelerateInterpolator());

		// The background fade runs alongside the slide with the same 300 ms duration.
		animateBackground(false);

		// With offset, primaryView's bar animates from its slid position back to 0 in the same set
		// as the main slide, both over 300 ms.
		if (withOffset) {

			AnimatorSetCompat set = new AnimatorSetCompat();

			com.quaderia.sdk.dependencies.animation.animator.AnimatorCompat[] animators = {
					buildSlideAnimation(this.layout.primaryView, false, 300), anim };

			set.playTogether(animators);
			set.setDuration(300);

			set.setInterpolator(new DecelerateInterpolator());
			set.start();
		} else {
			anim.start();
		}
		return false;
	}

	/**
	 * PromoController makes the given view invisible when the slide ends and finishes the activity
	 * 100 ms later through handler.
	 */
	private void attachListener(View view, com.quaderia.sdk.dependencies.animation.animator.ObjectAnimatorCompat anim) {

		anim.addListener(new PromoController(this, view));
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		// Marks that state was saved so onDestroy skips its timestamp, and keeps the current page for
		// restoring.
		this.stateSaved = true;
		outState.putInt("selectedPage", this.layout.pager
				.getCurrentItem());
	}

	/**
	 * Fade in puts a hardware layer on the decor view, fade out sets the window's hardware
	 * acceleration flag; BackgroundColorListener receives each frame and BackgroundFadeEndListener
	 * the end.
	 */
	final void animateBackground(boolean fadeIn) {

		// Fades between transparent and the #77000000 dim: in when fadeIn is true, out
		// otherwise.
		Integer transparent = activity.getResources().getColor(
				android.R.color.transparent);
		
		Integer dimColor = Color.parseColor("#77000000");

		if (fadeIn) {
			com.quaderia.sdk.dependencies.v4.view.ViewCompat.setLayerType(this.activity.getWindow().getDecorView(), View.LAYER_TYPE_HARDWARE, null);
		} else {
			this.activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}

		ValueAnimatorCompat anim;
		if (fadeIn) {
			anim = ValueAnimatorCompat.ofObject(new com.quaderia.sdk.dependencies.animation.animator.ArgbEvaluatorCompat(),
					new Object[] { transparent, dimColor });
		} else {
			anim = ValueAnimatorCompat.ofObject(new com.quaderia.sdk.dependencies.animation.animator.ArgbEvaluatorCompat(),
					new Object[] { dimColor, transparent });
		}
		anim.addUpdateListener(new BackgroundColorListener(this));
		anim.addListener(new BackgroundFadeEndListener(this));
		anim.setDuration(300);
		anim.setInterpolator(new DecelerateInterpolator());
		anim.start();
	}

	/**
	 * Builds, without starting, a set of two animations of the given bar that run together for
	 * duration ms: an int from 0 to distancePx or back, applied by BarMarginUpdater, and a
	 * translationY of bar.root. distancePx is offsetDp minus 35, in pixels and truncated: 50 dp at
	 * density 2 gives 30 px, and an offsetDp under 35 makes it negative, which reverses the
	 * direction.
	 */
	final AnimatorSetCompat buildSlideAnimation(com.quaderia.sdk.internal.presentation.BarFactory.BarViews bar,
			boolean slideOut, int duration) {
		AnimatorSetCompat animatorSet = new AnimatorSetCompat();

		com.quaderia.sdk.dependencies.animation.animator.AnimatorCompat[] animators = new com.quaderia.sdk.dependencies.animation.animator.AnimatorCompat[2];

		int distancePx = (int) ((this.offsetDp - 35) * this.density);
		
		ValueAnimatorCompat textAnim;
		if (slideOut) {
			textAnim = ValueAnimatorCompat.ofInt(new int[] { 0, distancePx });
		} else {
			textAnim = ValueAnimatorCompat.ofInt(new int[] { distancePx, 0 });
		}
		
		textAnim.setDuration(duration);
		textAnim.setInterpolator(new DecelerateInterpolator());
		textAnim.addUpdateListener(new BarMarginUpdater(this, bar));

		animators[0] = textAnim;

		com.quaderia.sdk.dependencies.v4.view.ViewCompat.setLayerType(bar.root, View.LAYER_TYPE_HARDWARE, null);

		com.quaderia.sdk.dependencies.animation.animator.ObjectAnimatorCompat pageAnim;

		// When UiUtils.isTablet is true, the page moves by +distancePx. Otherwise it moves by
		// -distancePx.
		// slideOut selects sliding out (from 0) or back in (to 0).
		if (UiUtils.isTablet(activity)) {
			if (slideOut) {
				pageAnim = com.quaderia.sdk.dependencies.animation.animator.ObjectAnimatorCompat.ofFloat(bar.root,
						"translationY", new float[] { 0f, distancePx });
			} else {
				pageAnim = com.quaderia.sdk.dependencies.animation.animator.ObjectAnimatorCompat.ofFloat(bar.root,
						"translationY", new float[] { distancePx, 0f });
			}
		} else {
			if (slideOut) {
				pageAnim = com.quaderia.sdk.dependencies.animation.animator.ObjectAnimatorCompat.ofFloat(bar.root,
						"translationY", new float[] { 0f, -distancePx });
			} else {
				pageAnim = com.quaderia.sdk.dependencies.animation.animator.ObjectAnimatorCompat.ofFloat(bar.root,
						"translationY", new float[] { -distancePx, 0f });
			}
		}

		pageAnim.withDuration(duration);
		pageAnim.setInterpolator(new DecelerateInterpolator());
		// BarSlideEndListener receives the end of the translation.
		pageAnim.addListener(new BarSlideEndListener(this, bar));
		animators[1] = pageAnim;

		animatorSet.playTogether(animators);

		return animatorSet;
	}

	/**
	 * Reports a click on target with its grid position, whether the target is installed at this
	 * moment, the breakpoint and startTime.
	 */
	@Override
	public final void onAppOpened(Target target, int position) {
		XplodeCore.getInstance();
		XplodeCore
				.getPromotionManager()
				.sendClick(
						this.activity.getBreakpoint(),
						this.startTime,
						UiUtils
								.isTargetInstalled(this.activity, target),
						target.tracking, position);
	}
}
