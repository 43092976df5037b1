/*
 * Scroll listener for UserForYouFragment whose hide and show callbacks do nothing; each
 * scroll-position update is only written to the log.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.Context;
import android.util.Log;

import com.ixtania.myplay.activity.util.HidingScrollListener;

class ScrollMoveListener extends HidingScrollListener {

    final UserForYouFragment outer;

    ScrollMoveListener(UserForYouFragment outer, Context context, boolean hasActionBar) {
        super(context, hasActionBar);
        this.outer = outer;
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onScrollPosition(int pos) {
        Log.i("onMoved", "onMoved:" + pos);
    }
}
