/*
 * Runnable that copies the dock's text, colors and icon into its views, then records when the dock
 * was shown. On tablets the root gets a rounded background, elsewhere a flat color. The chevron
 * points up unless the dock sits on top. The icon is loaded from the promotion image, or falls
 * back to a default icon sized by barHeightDp when there is no image.
 */
package com.quaderia.sdk.internal.presentation.dock;

import android.content.Context;

import com.quaderia.sdk.internal.XplodeCore;
import com.quaderia.sdk.internal.presentation.BarFactory;
import com.quaderia.sdk.internal.utils.UiUtils;
import com.quaderia.sdk.internal.views.ChevronDrawable;

final class DockContentUpdater implements Runnable {

    final PromotionDock dock;
    final Context       context;
    final String        promotionId;

    DockContentUpdater(PromotionDock dock, Context context, String promotionId) {
        
        this.dock = dock;
        this.context = context;
        this.promotionId = promotionId;
    }

    @Override
    public final void run() {
        
        if (UiUtils.isTablet(context)) {
            dock.roundCorners(dock.views.root, dock.backgroundColor);
        } else {
            dock.views.root.setBackgroundColor(dock.backgroundColor);
        }

        dock.views.label.setTextColor(dock.textColor);
        dock.views.label.setText(dock.text);
        ChevronDrawable arrow = ((ChevronDrawable)(dock.views.arrow.getBackground()));
        arrow.pointUp = !dock.onTop;
        arrow.color = dock.textColor;
        arrow.invalidateSelf();

        if(dock.image != null) {
            PromotionDock.loadImage(context, dock.views.icon, dock.image);
        } else {
            dock.views.icon.setImageDrawable(BarFactory.defaultIcon(context, dock.barHeightDp));
        }

        // Wall-clock milliseconds, stored in the dock manager's impressionTimes under this
        // promotion id once the content is applied.
        long timestamp = System.currentTimeMillis();
        XplodeCore.getInstance();
        XplodeCore.getDockManager().impressionTimes.put(promotionId, timestamp);
    }
}
