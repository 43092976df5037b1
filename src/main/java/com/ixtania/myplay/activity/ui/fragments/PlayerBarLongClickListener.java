/*
 * Long-press handler that asks the home activity, when an instance exists, to refresh from the
 * player.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

import com.ixtania.myplay.activity.ui.HomeActivity;

class PlayerBarLongClickListener implements View.OnLongClickListener {
    final PlayerBarFragment fragment;

    PlayerBarLongClickListener(PlayerBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        if (HomeActivity.instance != null) {
            HomeActivity.instance.refreshFromPlayer();
        }
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
