/*
 * Opens the promotion's footer link through a VIEW intent for that URI; when the link is null or
 * empty, the click does nothing.
 */
package com.quaderia.sdk.internal.presentation.grid;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

final class UrlClickListener implements View.OnClickListener {
  final PromoHolder holder;

  UrlClickListener(PromoHolder parent) {
    holder = parent;
  }

  public final void onClick(View v) {
    if (!TextUtils.isEmpty(holder.promotion.footerLink)) {
      Intent i = new Intent("android.intent.action.VIEW");
      i.setData(Uri.parse(holder.promotion.footerLink));
      holder.activity.startActivity(i);
    }
  }
}
