/*
 * Robolectric tests for the promotion dock. setUp starts a fresh stub SDK server, initializes
 * Xplode for a plain activity and waits until it reports initialized; showDock then sets up and
 * shows the recommended dock and waits until its popup and root view are visible. The tests check
 * the label, badge and icon colour, that reading apps lowers the badge, and hiding, bouncing,
 * removal, a tap opening PromotionActivity, the report for an invalid breakpoint name and
 * reattaching to a new popup. tearDown turns preloading back on and stops the server.
 */
package com.quaderia.sdk;

import static com.quaderia.sdk.SdkTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.quaderia.sdk.internal.XplodeCore;
import com.quaderia.sdk.internal.presentation.dock.PromotionDock;
import com.quaderia.sdk.internal.promo.model.Breakpoint;
import com.quaderia.sdk.internal.promo.model.RecommendedAppsPromotion;
import com.quaderia.sdk.internal.utils.HashUtils;
import com.quaderia.sdk.promotion.PromotionActivity;
import com.quaderia.stub.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PromotionDockTest {
    private SdkServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = SdkTests.startFresh(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Breakpoints load when the dock asks for them
        Xplode.preloadPromotionsOnLaunch(false);
        Xplode.initialize(activity, "app", "secret");
        Xplode.onResume(activity);
        await(Xplode::isInitialized);
    }

    @After
    public void tearDown() {
        // Turned back on so later tests start with preloading enabled.
        Xplode.preloadPromotionsOnLaunch(true);
        SdkTests.stop(server);
    }

    private PromotionDock showDock() throws Exception {
        Xplode.setupPromotionDock(activity, "recommended", false);
        Xplode.showPromotionDock(activity, 0);
        // All four conditions must hold at once: the dock exists, its popup is showing and its
        // root is visible.
        await(() -> dock() != null && dock().popup != null && dock().popup.isShowing() && dock().views.root.getVisibility() == View.VISIBLE);
        return dock();
    }

    private PromotionDock dock() {
        // The dock is looked up per activity through the dock manager each time.
        return XplodeCore.getDockManager().dockFor(activity);
    }

    @Test
    public void shownDockHasAppsAndBadge() throws Exception {
        PromotionDock dock = showDock();
        assertEquals("Recommended apps", dock.views.label.getText().toString());
        // The count shows the stub server's recommended apps.
        assertEquals("3", dock.views.badgeCount.getText().toString());
        assertEquals(Color.parseColor("#E53935"), ((GradientDrawable) dock.views.icon.getDrawable()).getColor().getDefaultColor());
        assertTrue(dock.views.root.isShown());
        assertTrue(Xplode.hasPromotionDock(activity));
        assertTrue(Xplode.isPromotionDockVisible(activity));
    }

    @Test
    public void updatedDockKeepsTheAppsRead() throws Exception {
        PromotionDock dock = showDock();
        ((RecommendedAppsPromotion.RecommendedApp) ((RecommendedAppsPromotion) dock.breakpoint.promotion).apps.get(0)).read = true;
        Breakpoint reloaded = com.quaderia.sdk.internal.promo.PromotionManager.findPromotionBreakpoint(activity, "recommended");
        XplodeCore.getDockManager().update(activity, HashUtils.getActivityKey(activity), reloaded, false);
        // The update keeps the app marked read, so the badge falls from 3 to 2.
        assertEquals("2", dock.views.badgeCount.getText().toString());
    }

    @Test
    public void hiddenDockLeavesTheScreen() throws Exception {
        PromotionDock dock = showDock();
        Xplode.hidePromotionDock(activity, 0);
        await(() -> dock.views.root.getVisibility() == View.INVISIBLE);
        assertFalse(Xplode.isPromotionDockVisible(activity));
        // Hiding only makes the root invisible; the dock stays set up for the activity.
        assertTrue(Xplode.hasPromotionDock(activity));
    }

    @Test
    public void touchOpensThePromotion() throws Exception {
        // The popup's window, whose touch interceptor passes the touch on to the dock
        View view = showDock().views.root.getRootView();
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PromotionActivity.class.getName(), intent.getComponent().getClassName());
        // The intent carries the breakpoint under "p" and the flag "has_p".
        assertEquals("recommended", ((Breakpoint) intent.getParcelableExtra("p")).id);
        assertTrue(intent.getBooleanExtra("has_p", false));
    }

    @Test
    public void bounceAnimatesTheDock() throws Exception {
        PromotionDock dock = showDock();
        int height = dock.popup.getHeight();
        Xplode.bouncePromotionDock(activity);
        await(() -> dock.animating);
        // While bouncing the popup is twice its height, and it returns to the original height when
        // done.
        assertEquals(2 * height, dock.popup.getHeight());
        await(() -> !dock.animating);
        assertEquals(height, dock.popup.getHeight());
        assertEquals(View.VISIBLE, dock.views.root.getVisibility());
    }

    @Test
    public void removeTakesTheDockAway() throws Exception {
        PromotionDock dock = showDock();
        Xplode.removePromotionDock(activity);
        await(() -> !dock.popup.isShowing());
        assertFalse(Xplode.hasPromotionDock(activity));
    }

    @Test
    public void invalidBreakpointIsReported() throws Exception {
        // An array so the anonymous listener can write the result back.
        final String[] failed = new String[1];
        XplodeListener listener = new SimpleXplodeListener() {
            @Override
            public void onPromotionPresentFailed(String breakpoint, PromotionPresentFailedReason reason) {
                failed[0] = breakpoint + " " + reason;
            }
        };
        Xplode.addStatusListener(listener);
        Xplode.setupPromotionDock(activity, "bad name!", false);
        await(() -> failed[0] != null);
        Xplode.removeStatusListener(listener);
        // The breakpoint name and the reason's name, joined by a space.
        assertEquals("bad name! INVALID_CHARACTERS", failed[0]);
        assertFalse(Xplode.hasPromotionDock(activity));
    }

    @Test(expected = IllegalArgumentException.class)
    public void nullActivityThrows() {
        // A null activity is rejected at once with IllegalArgumentException.
        Xplode.setupPromotionDock(null, "recommended", false);
    }

    @Test
    public void showingTheDockAgainMovesItToANewPopup() throws Exception {
        PromotionDock dock = showDock();
        dock.show(activity);
        assertTrue(dock.popup.isShowing());
        // The root is moved into the new popup's content view.
        assertEquals(dock.popup.getContentView(), dock.views.root.getParent());
    }
}
