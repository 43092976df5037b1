package com.moengage.mi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the push token that Mi push registration hands in (extra "token") and passes it on.
 */
public class MiPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MiPushController.getInstance().processPushToken(context.getApplicationContext(), intent.getStringExtra("token"));
    }
}
