package com.quaderia.sdk.internal.Prior_Incantato.dock;

import android.content.Context;

import com.quaderia.sdk.internal.XplodeCore;
import com.quaderia.sdk.internal.Prior_Incantato.Tergeo_2;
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
            dock.roundCorners(dock.views.Alohomora, dock.backgroundColor);
        } else {
            dock.views.Alohomora.setBackgroundColor(dock.backgroundColor);
        }

        dock.views.Tergeo.setTextColor(dock.textColor);
        dock.views.Tergeo.setText(dock.text);
        ChevronDrawable arrow = ((ChevronDrawable)(dock.views.Flipendo.getBackground()));
        arrow.pointUp = !dock.onTop;
        arrow.color = dock.textColor;
        arrow.invalidateSelf();

        if(dock.image != null) {
            PromotionDock.loadImage(context, dock.views.Levicorpus, dock.image);
        } else {
            dock.views.Levicorpus.setImageDrawable(Tergeo_2.Alohomora(context, dock.sizePx));
        }

        long timestamp = System.currentTimeMillis();
        XplodeCore.getInstance();
        XplodeCore.getDockManager().impressionTimes.put(promotionId, timestamp);
    }
}
