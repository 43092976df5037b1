package com.ixtania.myplay.activity.util;

import android.view.View;

import com.ixtania.myplay.activity.ui.MainActivity;

/**
 * Keeps only the sheet helper and view; no methods are declared.
 */
class BottomSheetAltViewCallback implements MainActivity.MainActivityCallback {
    final BottomSheetUtils owner;final View view;

    BottomSheetAltViewCallback(BottomSheetUtils paramBottomSheetUtils, View paramView)
    {
        owner = paramBottomSheetUtils;view = paramView;
    }
}
