/*
 * A scroll listener for the favourite playlists fragment. It keeps HidingScrollListener's
 * behaviour for the given context and hide flag, and does nothing on hide, show or scroll-position
 * callbacks.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.Context;

import com.ixtania.myplay.activity.util.HidingScrollListener;

class ProgressListenerAdapter extends HidingScrollListener {
    final PlaylistFavoriteFragment owner;
    ProgressListenerAdapter(PlaylistFavoriteFragment owner, Context context, boolean hideDisable) {
        super(context, hideDisable);
        this.owner = owner;
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onScrollPosition(int position) {
    }
}
