/*
 * Forwards each touch on the view to the fragment's touchHandler and returns true, so the view's
 * own touch and click handling never sees it.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.MotionEvent;
import android.view.View;

class TouchForwardListener implements View.OnTouchListener {

    final TouchableFragment fragment;

    TouchForwardListener(TouchableFragment frag) {
        fragment = frag;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        fragment.touchHandler.handleTouch(event);
        return true;
    }
}
