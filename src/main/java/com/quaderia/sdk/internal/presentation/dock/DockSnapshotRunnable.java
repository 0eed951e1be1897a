/*
 * Copies the dock's root view into a bitmap and shows it in a second popup. The popup uses the
 * same gravity and offset rules as PromotionDock.show. DockHideRunnable is posted 100 ms later, so
 * the live view is hidden only after the copy is on screen. If the dock is no longer attached,
 * nothing happens.
 */
package com.quaderia.sdk.internal.presentation.dock;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

final class DockSnapshotRunnable implements Runnable {

    final PromotionDock dock;
    final View          view;
    final Handler       handler;

    DockSnapshotRunnable(PromotionDock dock, View view, Handler handler) {
        
        this.dock = dock;
        this.view = view;
        this.handler = handler;
    }

    @Override
    public final void run() {
        
        if (dock.attached) {

            // The drawing cache is turned on only around the single createBitmap call that reads
            // it.
            dock.views.root.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(dock.views.root.getDrawingCache());
            dock.views.root.setDrawingCacheEnabled(false);            
            ImageView snapshotImageView = new ImageView(view.getContext());
            snapshotImageView.setImageBitmap(bitmap);            
            dock.snapshotPopup = new PopupWindow(snapshotImageView, bitmap.getWidth(), bitmap.getHeight());
            int gravity = ((dock.onTop) ? Gravity.TOP : Gravity.BOTTOM);
            int topOffset = ((dock.onTop) ? dock.topOffset : 0);

            // With useTopOffset false, even a top dock is placed at offset 0, flush with its
            // screen edge.
            if (!dock.useTopOffset) {
                topOffset = 0;
            }

            dock.snapshotPopup.showAtLocation(dock.anchorView, gravity, 0, topOffset);            
            handler.postDelayed(new DockHideRunnable(this), 100L);
        }
    }
}
