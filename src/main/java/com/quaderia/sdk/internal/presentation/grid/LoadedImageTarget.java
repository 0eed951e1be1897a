/*
 * Shows the loaded background bitmap on the background view, then passes the same bitmap and the
 * footer layout to a BitmapProcessTask that works on it off the main thread.
 */
package com.quaderia.sdk.internal.presentation.grid;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import com.quaderia.sdk.dependencies.imageloader.core.load.LoadedFrom;
import com.quaderia.sdk.dependencies.imageloader.core.listener.SimpleImageLoadingListener;

final class LoadedImageTarget extends SimpleImageLoadingListener {
  final PromoHolder holder;

  LoadedImageTarget(PromoHolder holder) {
    this.holder = holder;
  }

  public final void onLoadingComplete(String s, View v, Bitmap b, LoadedFrom e) {
    super.onLoadingComplete(s, v, b, e);
    holder.layout.backgroundImage.setImageBitmap(b);
    // From Honeycomb on, plain execute() runs AsyncTasks one after another, so the task goes to
    // the thread pool; older versions call execute() directly.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      new BitmapProcessTask(holder.activity, holder.layout.footer)
          .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Bitmap[]{b});
    }
    else {
      new BitmapProcessTask(holder.activity, holder.layout.footer).execute(new Bitmap[]{b});
    }
  }
}
