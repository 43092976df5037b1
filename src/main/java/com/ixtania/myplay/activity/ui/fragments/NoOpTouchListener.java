/*
 * Touch listener that returns false for every event, so it never consumes a touch and the view's
 * normal handling goes on.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.MotionEvent;
import android.view.View;

class NoOpTouchListener implements View.OnTouchListener {
    final SearchFragment fragment;

    NoOpTouchListener(SearchFragment mainSearchFragment) {
        fragment = mainSearchFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
