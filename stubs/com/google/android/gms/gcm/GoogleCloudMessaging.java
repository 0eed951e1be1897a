package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for Google Cloud Messaging (the service can't be had here). Registration hands out a
 * token per sender id, made once and kept in the preferences "gms.gcm"; messages are the
 * intents with the action "com.google.android.c2dm.intent.RECEIVE".
 */
public final class GoogleCloudMessaging {
    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    public String register(String... senderIds) throws IOException {
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this.context) != ConnectionResult.SUCCESS) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        if (senderIds.length == 0) {
            throw new IllegalArgumentException("No sender id given.");
        }
        SharedPreferences prefs = this.context.getSharedPreferences("gms.gcm", Context.MODE_PRIVATE);
        // Only the first sender id keys the token; the service registers every sender given.
        String key = "token." + senderIds[0];
        String token = prefs.getString(key, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, token).commit();
        }
        return token;
    }

    /**
     * "gcm" for a plain message, the message_type extra for others, null for other intents.
     */
    public String getMessageType(Intent intent) {
        if (!"com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
            return null;
        }
        String type = intent.getStringExtra("message_type");
        return type != null ? type : "gcm";
    }
}
