/*
 * Scroll listener for MoreArtistFragment's grid, built on HidingScrollListener with a context, a
 * free-user flag and a screen name. The hide and show callbacks do nothing, and scroll positions
 * are only logged.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

class MoreListScrollListener extends com.ixtania.myplay.activity.util.HidingScrollListener {

    final MoreArtistFragment fragment;

    MoreListScrollListener(MoreArtistFragment fragment, Context context, boolean freeUser, String screenName) {
        super(context, freeUser, screenName);
        this.fragment = fragment;
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onScrollPosition(int position) {
        Log.i("onMoved","onMoved:"+position);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Passes the fragment's own recyclerView to the base class rather than the argument.
        super.onScrollStateChanged(fragment.recyclerView, newState);
    }
}
