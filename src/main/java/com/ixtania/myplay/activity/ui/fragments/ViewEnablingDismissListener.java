/*
 * Re-enables the given view when the popup options dialog is dismissed, so the view accepts taps
 * again once the popup closes.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

import com.ixtania.myplay.activity.util.PopupOptionsDialog;

class ViewEnablingDismissListener implements PopupOptionsDialog.OnPopupDismissListener {
    final DownloadsPlaylistsFragment.PlaylistsAdapter owner;
    final View view;

    ViewEnablingDismissListener(DownloadsPlaylistsFragment.PlaylistsAdapter owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onDismiss() {
        view.setEnabled(true);
    }
}
