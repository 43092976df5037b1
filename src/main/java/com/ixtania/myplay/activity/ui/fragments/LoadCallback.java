/*
 * Image load callback for the podcast detail fragment; both its success and error hooks do
 * nothing, so the outcome of a load is ignored.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.util.ImageLoader;

class LoadCallback implements ImageLoader.ImageLoadCallback {
    final PodcastDetailFragment fragment;

    LoadCallback(PodcastDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError() {
    }

    @Override
    public void onSuccess() {
    }
}
