/*
 * Scroll listener for MoreVideoBucketFragment built on HidingScrollListener. The show and hide
 * callbacks do nothing and position changes are only logged.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.myplay.activity.util.HidingScrollListener;

class PagingScrollListener extends HidingScrollListener {
    final MoreVideoBucketFragment fragment;

    PagingScrollListener(MoreVideoBucketFragment fragment, Context context, boolean flag, String name) {
        super(context, flag, name);
        this.fragment = fragment;
    }

    @Override
    public void onHide() {

    }

    @Override
    public void onScrollPosition(int n) {

        Log.i("onMoved", "onMoved:" + n);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int n) {
        // The fragment's own recyclerView is handed to the superclass in place of the one passed
        // in.
        super.onScrollStateChanged(fragment.recyclerView, n);

    }

    @Override
    public void onShow() {

    }
}
