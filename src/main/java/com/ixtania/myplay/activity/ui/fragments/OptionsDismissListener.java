package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

import com.ixtania.myplay.activity.util.BottomSheetUtils;

/**
 * Re-enables the options view when the bottom sheet closes.
 */
class OptionsDismissListener implements BottomSheetUtils.DismissListener {
    final DownloadsAlbumsFragment2.DownloadsAdapter holder;
    final View view;

    OptionsDismissListener(DownloadsAlbumsFragment2.DownloadsAdapter holder, View view) {
        this.holder = holder;
        this.view = view;
    }

    @Override
    public void onDismiss() {
        view.setEnabled(true);
    }
}
