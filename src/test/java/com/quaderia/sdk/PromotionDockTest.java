package com.quaderia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.quaderia.sdk.internal.Pack;
import com.quaderia.sdk.internal.Prior_Incantato.Levicorpus.Alohomora_2;
import com.quaderia.sdk.promotion.PromotionActivity;
import com.quaderia.stub.SdkServer;

import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PromotionDockTest {
    private static SdkServer server;
    private Activity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new SdkServer();
        System.setProperty("quaderia.sdk.server", server.url());
        com.quaderia.sdk.internal.utils.Obliviate.Alohomora(null);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        Xplode.initialize(activity, "app", "secret");
        Xplode.onResume(activity);
        until(Xplode::isInitialized);
    }

    private Alohomora_2 showDock() throws Exception {
        Xplode.setupPromotionDock(activity, "recommended", false);
        Xplode.showPromotionDock(activity, 0);
        until(() -> dock() != null && dock().popup != null && dock().popup.isShowing() && !dock().animating);
        return dock();
    }

    private Alohomora_2 dock() {
        return Pack.Incarcerous().Alohomora(activity);
    }

    private static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() >= end) for (SdkServer.Received r : server.received()) System.out.println("REQ " + r.path + " " + r.body);
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    @Test
    public void shownDockHasAppsAndBadge() throws Exception {
        Alohomora_2 dock = showDock();
        assertEquals("Recommended apps", dock.views.Tergeo.getText().toString());
        assertEquals("3", dock.views.Prior_Incantato.getText().toString());
        assertEquals(View.VISIBLE, dock.views.Alohomora.getVisibility());
        assertTrue(Xplode.hasPromotionDock(activity));
        assertTrue(Xplode.isPromotionDockVisible(activity));
    }

    @Test
    public void hiddenDockLeavesTheScreen() throws Exception {
        Alohomora_2 dock = showDock();
        Xplode.hidePromotionDock(activity, 0);
        until(() -> dock.views.Alohomora.getVisibility() == View.INVISIBLE);
        assertFalse(Xplode.isPromotionDockVisible(activity));
        assertTrue(Xplode.hasPromotionDock(activity));
    }

    @Test
    public void touchOpensThePromotion() throws Exception {
        View view = showDock().views.Alohomora;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(PromotionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bounceAnimatesTheDock() throws Exception {
        Alohomora_2 dock = showDock();
        Xplode.bouncePromotionDock(activity);
        until(() -> dock.animating);
        until(() -> !dock.animating);
    }

    @Test
    public void removeTakesTheDockAway() throws Exception {
        Alohomora_2 dock = showDock();
        Xplode.removePromotionDock(activity);
        until(() -> !dock.popup.isShowing());
        assertFalse(Xplode.hasPromotionDock(activity));
    }

    @Test
    public void invalidBreakpointIsReported() throws Exception {
        final PromotionPresentFailedReason[] reason = new PromotionPresentFailedReason[1];
        Xplode.addStatusListener(new SimpleXplodeListener() {
            @Override
            public void onPromotionPresentFailed(String breakpoint, PromotionPresentFailedReason failed) {
                reason[0] = failed;
            }
        });
        Xplode.setupPromotionDock(activity, "bad name!", false);
        until(() -> reason[0] != null);
        assertEquals(PromotionPresentFailedReason.INVALID_CHARACTERS, reason[0]);
        assertFalse(Xplode.hasPromotionDock(activity));
    }

    @Test(expected = IllegalArgumentException.class)
    public void nullActivityThrows() {
        Xplode.setupPromotionDock(null, "recommended", false);
    }
}
