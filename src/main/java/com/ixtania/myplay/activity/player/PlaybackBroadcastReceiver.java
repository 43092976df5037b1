/*
 * Broadcast receiver bound to an AudioFocusController; its onReceive leaves every intent it gets
 * without any action.
 */
package com.ixtania.myplay.activity.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PlaybackBroadcastReceiver extends BroadcastReceiver {

    final AudioFocusController owner;

    PlaybackBroadcastReceiver(AudioFocusController owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

    }
}
