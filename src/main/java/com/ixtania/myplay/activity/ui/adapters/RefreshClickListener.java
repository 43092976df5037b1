/*
 * On tap, asks the running HomeActivity to show on-device music.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.myplay.activity.ui.HomeActivity;

class RefreshClickListener implements View.OnClickListener {
    final MyMusicAdapter.ButtonsHolder holder;
    final MyMusicAdapter owner;

    RefreshClickListener(MyMusicAdapter.ButtonsHolder buttonsHolder, MyMusicAdapter owner) {
        this.holder = buttonsHolder;
        this.owner = owner;
    }

    public void onClick(View view) {
        HomeActivity homeActivity = HomeActivity.instance;
        // The static instance may be null when no HomeActivity exists. The tap then does nothing.
        if (homeActivity != null) {
            homeActivity.showOnDeviceMusic();
        }
    }
}
