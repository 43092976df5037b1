/*
 * Watches touches on a search fragment view without consuming them; returning false leaves every
 * touch to the view's normal handling.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.MotionEvent;
import android.view.View;

class NoopTouchListener implements View.OnTouchListener {
    final SearchFragment fragment;

    NoopTouchListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
