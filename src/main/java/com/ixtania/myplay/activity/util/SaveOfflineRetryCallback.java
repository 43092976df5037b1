package com.ixtania.myplay.activity.util;

import android.view.View;

import com.ixtania.myplay.activity.ui.MainActivity;

/** The save-offline option picked offline, kept by the activity until the app is online again. */
class SaveOfflineRetryCallback implements MainActivity.MainActivityCallback {
    final MediaOptionsPopup popup;
    final View view;

    SaveOfflineRetryCallback(MediaOptionsPopup popup, View view) {
        this.popup = popup;
        this.view = view;
    }
}
