package com.ixtania.myplay.activity.util;

import android.view.View;

import com.ixtania.myplay.activity.ui.MainActivity;

/** The view-details option picked offline, kept by the activity until the app is online again. */
class ViewDetailsRetryCallback implements MainActivity.MainActivityCallback {
    final MediaOptionsPopup popup;
    final View view;

    ViewDetailsRetryCallback(MediaOptionsPopup popup, View view) {
        this.popup = popup;
        this.view = view;
    }
}
