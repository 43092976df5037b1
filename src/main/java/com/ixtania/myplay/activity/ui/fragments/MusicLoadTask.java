/*
 * Reads the cached map stored under the fragment's settings key, then posts a result runnable to
 * the fragment's handler. That runnable gets the map and the loader and chooses between the cache
 * and a network fetch.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.network.request.DataResponseLoader;

import java.util.Map;

class MusicLoadTask implements Runnable {
    final MyMusicFragment fragment;

    MusicLoadTask(MyMusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        DataResponseLoader loader = new DataResponseLoader(fragment.getActivity());
        Map map = loader.loadCachedMap(fragment.settings.getSettingsKey());
        fragment.handler.post(new MusicLoadResultRunnable(this, map, loader));
    }
}
