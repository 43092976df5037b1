package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

import com.ixtania.myplay.activity.util.BottomSheetUtils.DismissListener;

/**
 * Re-enables the anchor view whenever the bottom sheet is dismissed, so it can be tapped again.
 */
class DialogDismissListener implements DismissListener {
    final PlaylistDownloadFragment.PlaylistAdapter owner;
    final View anchorView;

    DialogDismissListener(PlaylistDownloadFragment.PlaylistAdapter owner, View anchorView) {
        this.owner = owner;
        this.anchorView = anchorView;
    }

    @Override
    public void onDismiss() {
        anchorView.setEnabled(true);
    }
}
