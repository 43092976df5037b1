package com.ixtania.myplay.activity.ui;

import android.view.View;

/**
 * Measures the touch area of the radial menu once it has been laid out.
 */
class TouchViewRunnable implements Runnable {
    final HomeActivity activity;
    final View touchView;

    TouchViewRunnable(HomeActivity activity, View touchView) {
        this.activity = activity;
        this.touchView = touchView;
    }

    @Override
    public void run() {
        activity.calculateTouchPosition();
    }
}
