/*
 * Image load callback for the video playlist adapter. Success and error are both ignored, so a
 * finished load triggers no further work.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.util.ImageLoader;

class PlaylistImageCallback implements ImageLoader.ImageLoadCallback {
    final VideoPlaylistDetailsFragment.PlaylistAdapter adapter;

    PlaylistImageCallback(VideoPlaylistDetailsFragment.PlaylistAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError() {
    }
}
