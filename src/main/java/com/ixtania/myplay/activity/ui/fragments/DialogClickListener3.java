package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

/**
 * Closes the sort popup of the downloaded video playlists behind the given adapter.
 */
class DialogClickListener3 implements View.OnClickListener {
    final DownloadPlaylistsFragment.PlaylistsAdapter dialogFragment;

    DialogClickListener3(DownloadPlaylistsFragment.PlaylistsAdapter playlistsAdapter) {
        this.dialogFragment = playlistsAdapter;
    }

    public void onClick(View view) {
        dialogFragment.fragment.popup.dismiss();
    }
}
