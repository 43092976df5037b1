package com.ixtania.myplay.activity.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Told when the Cast controls screen opens ("<package>_castActOpen"): that screen takes over the
 * controls, so the full player is closed.
 */
class CastOpenReceiver extends BroadcastReceiver {
    final PlayerBarFragment fragment;

    CastOpenReceiver(PlayerBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.closeFullPlayerIfOpen();
    }
}
