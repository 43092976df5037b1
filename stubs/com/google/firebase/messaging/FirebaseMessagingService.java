/*
 * Stand-in for Firebase Cloud Messaging's service (com.google.firebase:firebase-messaging, not
 * served to this build): an app's push-messaging service extends it. A new token, handed in by the
 * platform as an intent with the action com.google.firebase.messaging.NEW_TOKEN and the extra
 * "token", reaches onNewToken; no messages arrive (there is no push server).
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /** A new push token for this install. */
    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "com.google.firebase.messaging.NEW_TOKEN".equals(intent.getAction())) {
            onNewToken(intent.getStringExtra("token"));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
