/*
 * Click handler that asks HomeActivity to save the task's media item offline, first copying the
 * parent fragment's source name when that name is non-empty.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.text.TextUtils;
import android.view.View;

import com.ixtania.myplay.activity.ui.HomeActivity;

class SaveOfflineClickListener implements View.OnClickListener {
    final CacheStateUpdater updater;

    SaveOfflineClickListener(CacheStateUpdater cacheStateUpdater) {
        updater = cacheStateUpdater;
    }

    @Override
    public void onClick(View v) {
        CacheStateUpdateTask task = updater.task;
        // If the parent has no media item or its source name is empty, the task item's own source
        // name is kept.
        if (task.parent.fragment.mediaItem != null) {
            if (!TextUtils.isEmpty(task.parent.fragment.mediaItem.getSourceName())) {
                task.mediaItem.setSourceName(task.parent.fragment.mediaItem.getSourceName());
            }
        }
        HomeActivity home = HomeActivity.instance;
        // With no HomeActivity instance, the click does nothing.
        if (home != null) {
            home.onMediaItemOptionSaveOfflineSelected(task.mediaItem, -1);
        }
    }
}
