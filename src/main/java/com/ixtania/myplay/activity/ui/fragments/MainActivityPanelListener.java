/*
 * Holds a FullPlayerClickListener2 and a LinearLayout as a MainActivity callback, declaring no
 * methods of its own.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.widget.LinearLayout;

import com.ixtania.myplay.activity.ui.MainActivity;

class MainActivityPanelListener implements MainActivity.MainActivityCallback {
    final FullPlayerClickListener2 listener;
    final LinearLayout layout;

    MainActivityPanelListener(FullPlayerClickListener2 listener, LinearLayout mainUi) {
        this.listener = listener;
        layout = mainUi;
    }
}
