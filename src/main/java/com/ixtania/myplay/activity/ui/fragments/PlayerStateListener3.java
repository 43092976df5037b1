package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.ui.dialogs.PlaylistDialogFragment;

class PlayerStateListener3 implements PlaylistDialogFragment.PlaylistDialogListener {
    final FullMusicPlayerFragment fragment;

    PlayerStateListener3(FullMusicPlayerFragment fullMusicPlayerFragment) {
        this.fragment = fullMusicPlayerFragment;
    }

    @Override
    public void onFailed() {
    }

    /**
     * Opening the playlist panel sets the fragment's dialog-open flag and closing it clears the
     * flag. onFailed does nothing.
     */
    @Override
    public void onPanelClosed() {
        fragment.setAnyDialogOpen(false);
    }

    @Override
    public void onPanelOpened() {
        fragment.setAnyDialogOpen(true);
    }
}
