package com.quaderia.sdk.internal.Prior_Incantato.Alohomora;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import com.quaderia.sdk.dependencies.Alohomora.Orchideous.Alohomora.Reducio;
import com.quaderia.sdk.dependencies.Alohomora.Orchideous.Prior_Incantato.Flipendo;

/**
 * Background image target: it shows the loaded bitmap, then hands it to a task that processes it
 * for the footer.
 */
final class LoadedImageTarget extends Flipendo {
  final PromoHolder holder;

  LoadedImageTarget(PromoHolder holder) {
    this.holder = holder;
  }

  public final void Alohomora(String s, View v, Bitmap b, Reducio e) {
    super.Alohomora(s, v, b, e);
    holder.layout.backgroundImage.setImageBitmap(b);
    // From API 11, execute() runs tasks one after another, so the thread pool is used to let this
    // task run beside other tasks.
    if (Build.VERSION.SDK_INT >= 11) {
      new BitmapProcessTask(holder.activity, holder.layout.footer)
          .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Bitmap[]{b});
    }
    else {
      new BitmapProcessTask(holder.activity, holder.layout.footer).execute(new Bitmap[]{b});
    }
  }
}
