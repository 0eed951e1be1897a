/*
 * Turns a tap on the view it is attached to into a background PromotionPresentTask, which reads
 * owner and breakpointName back from this listener. onTouch remembers where ACTION_DOWN happened
 * and, on ACTION_UP, asks UiUtils.isTap whether the finger stayed within slop. It returns true for
 * every event, so the view also consumes moves and cancels, which are otherwise ignored.
 */
package com.quaderia.sdk.internal;

import android.view.MotionEvent;
import android.view.View;

import com.quaderia.sdk.internal.utils.UiUtils;
import com.quaderia.sdk.internal.utils.tasks.TaskExecutor;

final class TouchPromotionListener implements android.view.View.OnTouchListener {
    TouchPromotionListener(SetupDockTask owner, int slop, String breakpointName) {
        this.owner = owner;
        this.slop  = slop;
        this.breakpointName = breakpointName;
    }

    final  SetupDockTask owner;
    final int slop;
    final String breakpointName;

    private float downX;
    private float downY;
    
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();
                break;
            }
            case MotionEvent.ACTION_UP: {
                float upX = event.getX();
                float upY = event.getY();
                if (UiUtils.isTap(downX,upX,downY,upY, slop)) {
                    TaskExecutor.getInstance().runInBackground(new PromotionPresentTask(this));
                }
                break;
            }
        }
        return true;
    }
}
