/*
 * Pairs a PopupOptionsDialog with a View as a MainActivity callback, keeping both in final fields
 * set at construction.
 */
package com.ixtania.myplay.activity.util;

import android.view.View;

import com.ixtania.myplay.activity.ui.MainActivity;

class BottomSheetViewCallback implements MainActivity.MainActivityCallback {
    final PopupOptionsDialog owner;final View view;

    BottomSheetViewCallback(PopupOptionsDialog owner, View view)
    {
        this.owner = owner;this.view = view;
    }
}
