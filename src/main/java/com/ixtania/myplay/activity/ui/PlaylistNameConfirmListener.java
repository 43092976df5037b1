package com.ixtania.myplay.activity.ui;

import com.ixtania.myplay.activity.ui.dialogs.EditPlaylistNameDialog;

/**
 * Takes the name typed in the rename dialog of the offline create-playlist screen: it becomes
 * the name the playlist is saved under and is shown at the top of the screen.
 */
class PlaylistNameConfirmListener implements EditPlaylistNameDialog.NameCallback {
    final OfflineCreatePlaylistScreen screen;

    PlaylistNameConfirmListener(OfflineCreatePlaylistScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onNameSet(String name) {
        screen.playlistName = name;
        if (screen.playlistNameView != null) {
            screen.playlistNameView.setText(name);
        }
    }
}
