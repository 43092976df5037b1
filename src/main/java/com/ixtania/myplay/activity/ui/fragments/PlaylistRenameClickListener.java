/*
 * Click handler that renames the playlist shown in a MediaDetailsFragment. When offline it only
 * shows the offline message. With a playlist present, an empty name or an unchanged name produces
 * a short toast. Otherwise the keyboard is hidden, focus is cleared and dataManager.updatePlaylist
 * is called with the fragment as its callback.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.text.TextUtils;
import android.view.View;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.operations.playlist.PlaylistAction;
import com.ixtania.myplay.activity.ui.widgets.LanguageEditText;
import com.ixtania.myplay.activity.util.AppUtils;

class PlaylistRenameClickListener implements View.OnClickListener {
    final MediaDetailsFragment playlistFragment;
    final  LanguageEditText nameInput;


    PlaylistRenameClickListener(MediaDetailsFragment fragment, LanguageEditText editText) {
        this.playlistFragment = fragment;
        this.nameInput = editText;
    }

    public void onClick(View view) {
        // The name is trimmed first, so "  Rock " counts as unchanged for a playlist already named
        // "Rock", and all-space input counts as empty.
        String newName = nameInput.getText().toString().trim();
        if (!AppUtils.isOnline()) {
            AppUtils.showOfflineMessage(playlistFragment.getActivity());

        } else {
            // With no playlist loaded the click does nothing while online.
            if (playlistFragment.playlist != null) {
                if (TextUtils.isEmpty(newName)) {
                    // A duration of 0 is Toast.LENGTH_SHORT.
                    AppUtils.makeToast(playlistFragment.getActivity(), playlistFragment.getActivity().getResources().getString(R.string.txt_error_create_playlist_name), 0).show();
                } else if (newName.equals(playlistFragment.playlist.getName())) {
                    AppUtils.makeToast(playlistFragment.getActivity(), playlistFragment.getActivity().getResources().getString(R.string.playlist_no_update), 0).show();
                } else {
                    AppUtils.hideKeyboard(playlistFragment.getActivity());
                    nameInput.clearFocus();
                    playlistFragment.dataManager.updatePlaylist(playlistFragment, playlistFragment.playlist.getId(), newName, "", PlaylistAction.UPDATE);
                }
            }
        }
    }
}
