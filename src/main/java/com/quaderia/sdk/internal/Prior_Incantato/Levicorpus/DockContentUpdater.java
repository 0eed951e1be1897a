package com.quaderia.sdk.internal.Prior_Incantato.Levicorpus;

import android.content.Context;

import com.quaderia.sdk.internal.XplodeCore;
import com.quaderia.sdk.internal.Prior_Incantato.Tergeo_2;
import com.quaderia.sdk.internal.utils.UiUtils;
import com.quaderia.sdk.internal.views.ChevronDrawable;

final class DockContentUpdater implements Runnable {

    final Alohomora_2 dock;
    final Context       context;
    final String        promotionId;

    DockContentUpdater(Alohomora_2 dock, Context context, String promotionId) {
        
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
            Alohomora_2.loadImage(context, dock.views.Levicorpus, dock.image);
        } else {
            dock.views.Levicorpus.setImageDrawable(Tergeo_2.Alohomora(context, dock.sizePx));
        }

        long timestamp = System.currentTimeMillis();
        XplodeCore.getInstance();
        XplodeCore.getDockManager().Tergeo.put(promotionId, timestamp);
    }
}
