/*
 * A step of the snapshot chain. While the dock is attached it hides the live root and halves the
 * popup height that the show listeners doubled. It then posts a ShowRunnable 300 ms later on the
 * same handler.
 */
package com.quaderia.sdk.internal.presentation.dock;

import android.view.View;

final class DockHideRunnable implements Runnable {

    final DockSnapshotRunnable snapshot;

    DockHideRunnable(DockSnapshotRunnable dockSnapshotRunnable) {
        
        snapshot = dockSnapshotRunnable;
    }

    @Override
    public final void run() {
        
        if (snapshot.dock.attached) {

            snapshot.dock.views.root.setVisibility(View.INVISIBLE);
            snapshot.dock.popup.update(snapshot.dock.popup.getWidth(), snapshot.dock.popup.getHeight() / 2);
            snapshot.handler.postDelayed(new ShowRunnable(this), 300L);
        }
    }
}
