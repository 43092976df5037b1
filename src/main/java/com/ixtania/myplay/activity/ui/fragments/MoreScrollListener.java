/*
 * Scroll listener for MoreBucketFragment2, built on HidingScrollListener with only a context and a
 * free-user flag. The hide and show callbacks do nothing, and scroll positions are only logged.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

class MoreScrollListener extends com.ixtania.myplay.activity.util.HidingScrollListener {

    final MoreBucketFragment2 fragment;

    MoreScrollListener(MoreBucketFragment2 fragment, Context context, boolean freeUser) {
        super(context, freeUser);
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
