package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

/**
 * Closes the popup of the fragment behind the given adapter.
 */
class DialogClickListener3 implements View.OnClickListener {
    final PlaylistsFragment.PlaylistsAdapter dialogFragment;

    DialogClickListener3(PlaylistsFragment.PlaylistsAdapter playlistsAdapter) {
        this.dialogFragment = playlistsAdapter;
    }

    public void onClick(View view) {
        dialogFragment.fragment.popup.dismiss();
    }
}
