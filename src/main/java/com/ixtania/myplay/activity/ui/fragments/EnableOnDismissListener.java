package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

import com.ixtania.myplay.activity.util.BottomSheetUtils;

/**
 * Turns the given view back on when the bottom sheet is dismissed.
 */
class EnableOnDismissListener implements BottomSheetUtils.DismissListener {

    final OfflinePlaylistsFragment.Adapter owner;
    final View view;

    EnableOnDismissListener(OfflinePlaylistsFragment.Adapter owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onDismiss() {
        view.setEnabled(true);
    }
}
