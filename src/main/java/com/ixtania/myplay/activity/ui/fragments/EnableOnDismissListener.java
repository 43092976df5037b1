/*
 * Implements PopupOptionsDialog's dismiss callback for a PlaylistsAdapter row. When the popup
 * closes, it calls setEnabled(true) on the view captured at construction, so that view responds to
 * input again.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

import com.ixtania.myplay.activity.util.PopupOptionsDialog;

class EnableOnDismissListener implements PopupOptionsDialog.OnPopupDismissListener {

    final DownloadsPlaylistsFragment.PlaylistsAdapter owner;
    final View view;

    EnableOnDismissListener(DownloadsPlaylistsFragment.PlaylistsAdapter owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onDismiss() {
        view.setEnabled(true);
    }
}
