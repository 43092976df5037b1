/*
 * Holds a PopupOptionsDialog and a View as a MainActivity callback, storing both once and defining
 * no methods.
 */
package com.ixtania.myplay.activity.util;

import android.view.View;

import com.ixtania.myplay.activity.ui.MainActivity;

class BottomSheetAltViewCallback implements MainActivity.MainActivityCallback {
    final PopupOptionsDialog owner;final View view;

    BottomSheetAltViewCallback(PopupOptionsDialog owner, View view)
    {
        this.owner = owner;this.view = view;
    }
}
