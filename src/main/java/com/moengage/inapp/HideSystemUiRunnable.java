/*
 * Switches the given activity's window to full screen by setting SYSTEM_UI_FLAG_FULLSCREEN on its
 * decor view, which hides the status bar. Because it changes a view, it has to run on that
 * activity's UI thread.
 */
package com.moengage.inapp;

import android.app.Activity;
import android.view.View;

class HideSystemUiRunnable implements Runnable {

    final InAppController controller;
    final Activity activity;

    HideSystemUiRunnable(InAppController controller, Activity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
