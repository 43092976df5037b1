/*
 * Sends the media item held by its CacheStateUpdater to HomeActivity's save-offline option with -1
 * as the second argument; the tap is ignored while HomeActivity.instance is null.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.myplay.activity.ui.HomeActivity;

class SaveOfflineClickListener implements View.OnClickListener {

    final CacheStateUpdater outerListener;

    SaveOfflineClickListener(CacheStateUpdater updater) {
        outerListener = updater;
    }

    public void onClick(View view) {
        HomeActivity homeActivity = HomeActivity.instance;
        if (homeActivity != null) {
            homeActivity.onMediaItemOptionSaveOfflineSelected(this.outerListener.item, -1);
        }
    }
}
