/*
 * Re-enables the anchor view it was given when the popup options dialog is dismissed, so that view
 * accepts taps again once the popup has closed.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

import com.ixtania.myplay.activity.util.PopupOptionsDialog;

class DialogDismissListener implements PopupOptionsDialog.OnPopupDismissListener {
    final DownloadPlaylistsFragment.PlaylistsAdapter owner;
    final View anchorView;

    DialogDismissListener(DownloadPlaylistsFragment.PlaylistsAdapter owner, View anchorView) {
        this.owner = owner;
        this.anchorView = anchorView;
    }

    @Override
    public void onDismiss() {
        anchorView.setEnabled(true);
    }
}
