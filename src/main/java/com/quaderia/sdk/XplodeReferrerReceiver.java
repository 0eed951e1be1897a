package com.quaderia.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quaderia.sdk.internal.utils.Logger;
import java.util.HashMap;
import java.util.Map;

/**
 * This {@link BroadcastReceiver} will be listen to Install referrer intents.
 * In order to use it place in {@code AndroidManifest.xml} the following:
 * <p><blockquote><pre>
 * &lt;receiver android:name="com.quaderia.sdk.XplodeReferrerReceiver" android:exported="true"&gt;
 *   &lt;intent-filter&gt;
 *     &lt;action android:name="com.android.vending.INSTALL_REFERRER" /&gt;
 *   &lt;/intent-filter&gt;
 * &lt;/receiver&gt;
 *
 * </pre></blockquote>
 */
public class XplodeReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Forwards the install referrer as a "referrer" event. The value is null when the extra is
        // missing and is logged and sent as it is.
        String referrer = intent.getStringExtra("referrer");

        Logger.info("Received referrer " + referrer);

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("referrer", referrer);
        Xplode.logEvent(context, "referrer", params);

    }
}
