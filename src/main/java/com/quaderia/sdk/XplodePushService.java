/*
 * Handles two kinds of intents on the IntentService worker thread. For a GCM receive intent, it
 * filters the message and reads an optional encrypted "iP" payload, which can trigger a
 * fingerprint request and can supply a breakpoint name and a Target. It then builds a notification
 * from the bundle's text and image extras and posts it. Tapping the notification sends an
 * "Xplode.Open" intent back to this same service, carrying the custom URI, Target and breakpoint
 * as extras. That branch stores the breakpoint and opens the target activity, the URI or the app's
 * launch activity, then logs a click.
 */
package com.quaderia.sdk;

import android.annotation.TargetApi;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.quaderia.sdk.dependencies.imageloader.core.ImageSource;
import com.quaderia.sdk.dependencies.v4.app.NotificationCompat;
import com.quaderia.sdk.internal.Alohomora.AnalyticsManager;
import com.quaderia.sdk.internal.network.requests.FingerprintRequest;
import com.quaderia.sdk.internal.network.RequestQueue;
import com.quaderia.sdk.internal.XplodeCore;
import com.quaderia.sdk.internal.SdkPreferences;
import com.quaderia.sdk.internal.promo.model.properties.Target;
import com.quaderia.sdk.internal.utils.DeviceInfo;
import com.quaderia.sdk.internal.utils.Logger;
import com.quaderia.sdk.internal.utils.advertising.AdvertisingUtils;
import com.quaderia.sdk.internal.utils.UiUtils;
import com.quaderia.sdk.internal.utils.ImageLoaderSetup;
import com.quaderia.sdk.internal.utils.AesCrypto;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(3)
public class XplodePushService extends IntentService {

public XplodePushService() {
// "X" is the name IntentService gives its worker thread.
super("X");
}

@Override
protected void onHandleIntent(Intent intent) {

    // The finally block releases the wakeful hold on every path, including the early returns and
    // any exception thrown below.
    try {

        if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {

            Bundle bundle = intent.getExtras();
            // Only a non-empty bundle that the check classifies as "gcm" and whose "type" is
            // "quaderia" is handled. Anything else returns with no notification.
            if (bundle.isEmpty() || !"gcm".equals(AdvertisingUtils.getGcmMessageType(this, intent))
                    || !"quaderia".equals(bundle.getString("type"))) {
                return;
            }

            String title = bundle.getString("title");
            String tickerTitle = bundle.getString("tickerTitle");
            String description = bundle.getString("description");
            String bigDescription = bundle.getString("bigDescription");
            String bigImageUrl = bundle.getString("bigImageUrl");
            String imageUrl = bundle.getString("imageUrl");
            String breakpoint = null;

            Target target = null;

            String iP = bundle.getString("iP");
            if (iP != null) {
                try {

                    // The "iP" extra is Base64 text without line wraps. The decoded bytes go
                    // through AesCrypto.decrypt with a key string and are read as UTF-8 JSON.
                    // Encoding, decryption and JSON errors are only logged and leave breakpoint and target
                    // null, so the notification is still posted.
                    byte[] inputBytes = AesCrypto.decrypt(Base64.decode(iP.getBytes("UTF-8"), Base64.NO_WRAP), "YOUR_PUSH_PAYLOAD_KEY");
                    if (inputBytes == null)
                        throw new JSONException("Push payload could not be decrypted.");
                    String inputString = new String(inputBytes, "UTF-8");

                    JSONObject payload = new JSONObject(inputString);

                    JSONObject fp = payload.optJSONObject("fingerprint");
                    // optBoolean gives false when "scan" is missing, so the fingerprint request is
                    // sent only when the payload sets it to true.
                    if (fp != null && fp.optBoolean("scan")) {

                        // Check for initialization
                        if (!XplodeCore.isInitialized()) {
                            // Sets a context only for the duration of this request; the check
                            // after the request clears it again if XplodeCore still reports not
                            // initialized.
                            XplodeCore.setAppContext(getApplicationContext());
                            AnalyticsManager.initialize(this);
                        }

                        // Extract request params
                        String advertisingId = AdvertisingUtils.getAdvertisingId(this);
                        boolean adTrackingAllowed = AdvertisingUtils.isAdTrackingAllowed(this);
                        // The install ID stays null whenever
                        // AdvertisingUtils.isPlayServicesAvailable(this) returns true.
                        String installId = AdvertisingUtils.isPlayServicesAvailable(this) ?
                                null : DeviceInfo.getInstance().getInstallId(this);

                        FingerprintRequest request;
                        request = new FingerprintRequest(advertisingId, adTrackingAllowed,
                                installId, DeviceInfo.getInstance().describe());
                        RequestQueue.getInstance().add(request);
                        // Waits on the queued request on this worker thread, so the breakpoint and
                        // target are read only after it returns.
                        request.await();

                        // Reset SDK Initialization state
                        if (!XplodeCore.isInitialized()) {
                            XplodeCore.setAppContext((Context) null);
                        }
                    }

                    JSONObject breakpointObject = payload.optJSONObject("breakpoint");
                    if (breakpointObject != null)
                        breakpoint = breakpointObject.optString("breakpointName");

                    JSONObject targetJson = payload.optJSONObject("target");
                    if (targetJson != null)
                        target = new Target(targetJson);


                } catch (UnsupportedEncodingException e) {
                    Logger.debug(e, "Error decrypting push payload");
                } catch (JSONException e) {
                    Logger.debug(e, "Error parsing push payload JSON.");
                }
            }

            // -1 means "no count". A non-numeric "count" keeps -1, and only values above zero are
            // applied later. For example, "3" gives number 3, while "0" or "abc" set no number.
            int badge = -1;
            if (bundle.containsKey("count")) {
                try {
                    badge = Integer.parseInt(bundle.getString("count"));
                } catch (NumberFormatException e) {
                }
            }

            // A push with neither title nor description shows nothing. Any fingerprint request and
            // payload parsing above have already run by this point.
            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(description)) {
                Logger.info("Silent push finished.");
                return;
            }

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);

            // The builder's Notification is edited in place. DEFAULT_ALL enables the default
            // sound, vibration and lights.
            Notification notification = notificationBuilder.notification;

            notification.defaults = Notification.DEFAULT_ALL;
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;

            if (!TextUtils.isEmpty(title)) {
                notificationBuilder.contentTitle = title;
            }

            if (!TextUtils.isEmpty(tickerTitle)) {
                notification.tickerText = tickerTitle;
            }

            // Set even when empty, so a title-only push gets a null or empty content text.
            notificationBuilder.contentText = description;

            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            // ImageLoaderSetup is set up with the application context only when at least one image
            // will be loaded.
            if (!TextUtils.isEmpty(bigImageUrl) || !TextUtils.isEmpty(imageUrl)) {
                ImageLoaderSetup.init(getApplicationContext());
            }


            // A big picture takes priority over big text, and bigDescription becomes its summary.
            // If the image fails to load, no style is set, so bigDescription is not shown in
            // expanded form either.
            if (!TextUtils.isEmpty(bigImageUrl)) {

                // Expand image style
                ImageSource notificationImageRequest = new ImageSource.Builder(bigImageUrl).build();

                // Expand style
                NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();

                // Expand if available
                if (!TextUtils.isEmpty(bigDescription)) {
                    bigPictureStyle.setSummaryText(bigDescription);

                } else {
                    bigPictureStyle.setSummaryText(description);

                }

                com.quaderia.sdk.dependencies.imageloader.core.load.NonViewImageLoad imageRequest = new com.quaderia.sdk.dependencies.imageloader.core.load.NonViewImageLoad(notificationImageRequest,
                        com.quaderia.sdk.dependencies.imageloader.core.load.ViewScaleType.CROP);

                // awaitInit returns the loader set up above, and loadImageSync blocks this worker
                // thread until the download finishes or fails.
                Bitmap image = ImageLoaderSetup.awaitInit().loadImageSync(imageRequest);
                if (image != null) {
                    bigPictureStyle.bigPicture = image;
                    notificationBuilder.setStyle(bigPictureStyle);

                }
            } else if (!TextUtils.isEmpty(bigDescription)) {
                // Reached only when there is no big image URL.
                NotificationCompat.BigTextStyle expandedStyle = new NotificationCompat.BigTextStyle(notificationBuilder);

                expandedStyle.bigText = bigDescription;

                expandedStyle.bigContentTitle = title;

            }

            if (badge > 0) {
                notificationBuilder.number = badge;
            }

            // Falls back to 0 when no "GCM.icon" value has been stored.
            notificationBuilder.notification.icon = SdkPreferences.get(this).getInt("GCM.icon", 0);

            if (!TextUtils.isEmpty(imageUrl)) {

                ImageSource notificationImageRequest = new ImageSource.Builder(imageUrl).build();

                float density = getResources().getDisplayMetrics().density;
                // The large icon is a 64dp square. For example, a density of 2.0 gives 128×128 px,
                // and the int cast truncates fractional sizes.
                int largeIconWidth = (int) (64 * density), largeIconHeight = (int) (64 * density);

                com.quaderia.sdk.dependencies.imageloader.core.load.NonViewImageLoad imageRequest = new com.quaderia.sdk.dependencies.imageloader.core.load.NonViewImageLoad(notificationImageRequest,
                        largeIconWidth, largeIconHeight,
                        com.quaderia.sdk.dependencies.imageloader.core.load.ViewScaleType.CROP);

                Bitmap image = ImageLoaderSetup.awaitInit().loadImageSync(imageRequest);
                if (image != null) {
                    notificationBuilder.largeIcon = image;
                }

            }

            // Targets this same service, and the "Xplode.Open" branch below handles the tap.
            Intent contentIntent = new Intent(this, XplodePushService.class);
            contentIntent.setAction("Xplode.Open");

            String uri = bundle.getString("custom");
            if (!TextUtils.isEmpty(uri)) {
                contentIntent.putExtra("Xplode.Open.Uri", uri);
            }

            if (target != null) {
                contentIntent.putExtra("Xplode.Open.T", target);
            }

            if (breakpoint != null)
                contentIntent.putExtra("Xplode.Open.B", breakpoint);

            // With request code 0 and FLAG_UPDATE_CURRENT, each new push overwrites the extras of
            // the single existing PendingIntent, so a tap always carries the latest push's URI,
            // target and breakpoint.
            notificationBuilder.contentIntent = PendingIntent.getService(this, 0,
                    contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationManager notificationManager = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);
            // The fixed id 0 replaces any earlier notification posted here, so only the newest
            // push stays visible.
            notificationManager.notify(0,
                    NotificationCompat.getImpl().build(notificationBuilder));

        } else if ("Xplode.Open".equals(intent.getAction())) {

            Bundle args = intent.getExtras();

            // Init if needed
            if (!AnalyticsManager.isInitialized()) {
                // Analytics must be ready because each branch below can log "__/push/click".
                AnalyticsManager.initialize(getApplicationContext());
            }

            if (args != null) {

                String breakpoint = args.getString("Xplode.Open.B");
                if (breakpoint != null) {
                    // Stored before any activity is launched, so it is in place whatever
                    // destination is chosen.
                    XplodeCore.setPendingBreakpoint(breakpoint);
                }
            }

            // The tap target is chosen in this order: Target first, then the custom URI, then the
            // app's launch activity.
            Target target = args == null ? null :
                    (Target) args.getParcelable("Xplode.Open.T");

            if (target != null) {

                Intent starterIntent = UiUtils.getTargetIntent(this, target);
                // When getTargetIntent returns null, no activity starts, but the click below is
                // still logged.
                if (starterIntent != null) {
                    starterIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(starterIntent);

                }

                Map<String, Object> logData = new HashMap<String, Object>();
                // Only the Target path attaches tracking data; the other paths log the click with
                // null data.
                logData.put("promotionTracking", target.tracking);
                com.quaderia.sdk.internal.Alohomora.Analytics.logEvent("__/push/click",
                        logData, true);



            } else if (args != null && args.getString("Xplode.Open.Uri") != null) {

                Uri uri = Uri.parse(args.getString("Xplode.Open.Uri"));
                Intent starterIntent = new Intent(Intent.ACTION_VIEW);
                starterIntent.setData(uri);
                starterIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The click is logged only if startActivity succeeds; a URI no installed app can
                // handle skips logging.
                try {
                    startActivity(starterIntent);
                    com.quaderia.sdk.internal.Alohomora.Analytics.logEvent("__/push/click",
                            null, true);

                } catch (ActivityNotFoundException e) {
                    Logger.info("User does not have selected activity installed, skipping...");
                }

            } else {

                // This returns null when the package has no launchable MAIN activity, which is
                // handled just below.
                Intent starterIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());

                if (starterIntent == null) {
                    Logger.info("Cannot open activity from push, missing MAIN Activity!");
                } else {
                    starterIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(starterIntent);
                        com.quaderia.sdk.internal.Alohomora.Analytics.logEvent("__/push/click",
                                null, true);

                    } catch (ActivityNotFoundException e) {
                        Logger.info("Cannot open activity from push, missing MAIN Activity!");
                    }
                }

            }

        }

    } finally {
        // Called in finally so that every intent, handled or not, releases its hold.
        XplodePushReceiver.completeWakefulIntent(intent);
    }
}

}
