/*
 * Holds a PopupOptionsDialog and a View as a MainActivity callback, setting both final fields once
 * at construction.
 */
package com.ixtania.myplay.activity.util;

import android.view.View;

import com.ixtania.myplay.activity.ui.MainActivity;

class PopupOptionsViewCallback implements MainActivity.MainActivityCallback {
    final PopupOptionsDialog owner;final View view;

    PopupOptionsViewCallback(PopupOptionsDialog owner, View view)
    {
        this.owner = owner;this.view = view;
    }
}
