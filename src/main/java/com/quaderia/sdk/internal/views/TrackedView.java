/*
 * Ties an activity and a key to the SDK's DockManager. When detached, it records whether the exit
 * was final and then disposes or dismisses that activity's dock. Which path runs depends on
 * whether onSaveInstanceState ran first. On focus gain (API 16+), it snaps a top-anchored popup to
 * the origin in full screen and refreshes the dock's count.
 */
package com.quaderia.sdk.internal.views;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Parcelable;
import android.view.View;

import com.quaderia.sdk.internal.XplodeCore;
import com.quaderia.sdk.internal.presentation.dock.PromotionDock;
import com.quaderia.sdk.internal.presentation.dock.DockManager;
import com.quaderia.sdk.internal.utils.HashUtils;

import java.util.Map;

public final class TrackedView extends View {
    private Activity activity;
    private String key;
    private boolean stateSaved;

    public TrackedView(final Context context, final Activity activity, final String key) {
        super(context);
        this.activity = activity;
        this.key = key;
    }

    @Override
    protected final Parcelable onSaveInstanceState() {
        // Never cleared, so after one save every later detach of this instance takes the dismiss
        // path.
        stateSaved = true;
        return super.onSaveInstanceState();
    }

    @Override
    protected final void onDetachedFromWindow() {
        XplodeCore.getInstance();
        final DockManager tracker = XplodeCore.getDockManager();
        final Map finalExits = tracker.finalExits;
        // With no saved state, the detach counts as final: the key maps to true and the dock is
        // disposed. With saved state, the key maps to false and the dock is only dismissed.
        if (!stateSaved) {
            finalExits.put(key, true);
            tracker.dispose(HashUtils.getActivityKey(activity));
        } else {
            finalExits.put(key, false);
            tracker.dismiss(HashUtils.getActivityKey(activity));
        }
        // The bookkeeping runs before the framework detach.
        super.onDetachedFromWindow();
    }

    @TargetApi(16)
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The SYSTEM_UI flags read below need API 16.
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            final int visibility = activity.getWindow().getDecorView().getSystemUiVisibility();
            // Each flag is masked out of the visibility bits and tested on its own. Either one
            // being set counts as full screen.
            final boolean fullscreenFlag  = (visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == View.SYSTEM_UI_FLAG_FULLSCREEN;
            final boolean layoutFlag      = (visibility & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) == View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

            // In full screen, re-apply the popup's current size at the origin
            if (fullscreenFlag || layoutFlag) {
                XplodeCore.getInstance();
                final PromotionDock topDock = XplodeCore.getDockManager().dockFor(HashUtils.getActivityKey(activity));
                if (topDock != null && topDock.onTop && topDock.popup != null) {
                    // useTopOffset is cleared before the popup is repositioned.
                    topDock.useTopOffset = false;
                    topDock.popup.update(0, 0, topDock.popup.getWidth(), topDock.popup.getHeight());
                }
            }

            XplodeCore.getInstance();
            // Looked up again outside the full-screen branch, so any dock for the activity is
            // refreshed on every focus gain.
            final PromotionDock dock = XplodeCore.getDockManager().dockFor(HashUtils.getActivityKey(activity));
            if (dock != null) {
                dock.updateCount(false);
            }
        }
    }
}
