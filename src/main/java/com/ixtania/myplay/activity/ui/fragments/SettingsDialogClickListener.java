/*
 * Opens a CreatePlaylistDialog from DownloadsMusicFragment on click, but only while online.
 * Offline, it shows the offline message instead and builds no dialog.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

import com.ixtania.myplay.activity.ui.dialogs.CreatePlaylistDialog;
import com.ixtania.myplay.activity.util.AppUtils;

/**
 * Displays the dialog for creating new playlist
 *
 */
class SettingsDialogClickListener implements View.OnClickListener {
    final DownloadsMusicFragment fragment;

    SettingsDialogClickListener(DownloadsMusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!AppUtils.isOnline()) {
            AppUtils.showOfflineMessage(fragment.getActivity());
            return;
        }
        // A new dialog is built and shown for each click.
        CreatePlaylistDialog createPlaylist = new CreatePlaylistDialog(
                fragment.getActivity());
        createPlaylist.show();
    }
}
