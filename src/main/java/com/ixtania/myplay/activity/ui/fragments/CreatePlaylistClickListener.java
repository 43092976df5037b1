package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

import com.ixtania.myplay.activity.ui.dialogs.CreatePlaylistDialog;
import com.ixtania.myplay.activity.util.AppUtils;

/**
 * The "create playlist" row of the downloaded playlists: opens the create-playlist dialog when
 * online, otherwise the offline message.
 */
class CreatePlaylistClickListener implements View.OnClickListener {
    final DownloadsPlaylistsFragment fragment;

    CreatePlaylistClickListener(DownloadsPlaylistsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (!AppUtils.isOnline()) {
            AppUtils.showOfflineMessage(fragment.getActivity());
        } else {
            new CreatePlaylistDialog(fragment.getActivity()).show();
        }
    }
}
