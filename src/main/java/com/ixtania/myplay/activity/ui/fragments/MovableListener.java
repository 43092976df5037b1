/*
 * Scroll listener for the all-playlists fragment that ignores hide and show events and only logs
 * each reported scroll height under the "onMoved" tag.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.Context;
import android.util.Log;

import com.ixtania.myplay.activity.util.HidingScrollListener;

class MovableListener extends HidingScrollListener {
    final PlaylistAllFragment fragment;

    MovableListener(PlaylistAllFragment fragment, Context context, boolean isRecyclerView) {
        super(context, isRecyclerView);
        this.fragment = fragment;
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onScrollPosition(int height) {
        Log.i("onMoved", "onMoved:" + height);
    }
}
