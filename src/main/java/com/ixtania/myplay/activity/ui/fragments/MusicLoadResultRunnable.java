/*
 * Hands a cached music map to the fragment. When no cache was found, it instead requests page
 * fragment.page of the list, with 30 items, from the data manager.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.network.request.DataResponseLoader;

import java.util.Map;

class MusicLoadResultRunnable implements Runnable {
    final Map map;
    final DataResponseLoader loader;
    final MusicLoadTask task;

    MusicLoadResultRunnable(MusicLoadTask task, Map map, DataResponseLoader loader) {
        this.task=task;
        this.map = map;
        this.loader = loader;
    }

    @Override
    public void run() {
        // A null map means nothing was cached under the settings key.
        if (map != null) {
            task.fragment.onSuccess(loader.getResponse(), map);
        } else {
            task.fragment.mDataManager.fetchPagedListItems(task.fragment, task.fragment.page, 30);
        }
    }
}
