/*
 * Wraps an AlertActivity and a view so that running it replays activity.onClick(view) whenever the
 * Runnable is executed.
 */
package com.ixtania.myplay.activity.ui;

import android.view.View;

class AlertClickRunnable implements Runnable {
    final AlertActivity activity;
    final View view;

    AlertClickRunnable(AlertActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        activity.onClick(view);
    }
}
