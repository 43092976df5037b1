package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

import com.ixtania.myplay.activity.util.ItemMenuDialog;

/**
 * Enables the three-dot button of a media details track row again when its menu closes.
 */
class MenuDismissListener implements ItemMenuDialog.DismissListener {
    final ItemMenuClickListener listener;
    final View view;

    MenuDismissListener(ItemMenuClickListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void onDismiss() {
        view.setEnabled(true);
    }
}
