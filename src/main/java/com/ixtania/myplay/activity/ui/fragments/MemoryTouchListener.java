package com.ixtania.myplay.activity.ui.fragments;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps the memory seek bar still for users without a subscription: a tap goes to the settings'
 * click handling, which tells them the setting is for subscribers.
 */
class MemoryTouchListener implements View.OnTouchListener {
    final OfflineSettingsFragment fragment;

    MemoryTouchListener(OfflineSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            fragment.onClick(v);
        }
        return true;
    }
}
