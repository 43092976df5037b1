/*
 * Handles the editor action on the playlist name field of MediaDetailsFragment, renaming the
 * playlist through fragment.dataManager with the trimmed text. The rename is sent only when the
 * device is online, a playlist is loaded, and the title is non-empty and differs from the current
 * name. Each rejected case except a missing playlist shows a message.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.operations.playlist.PlaylistAction;
import com.ixtania.myplay.activity.ui.widgets.LanguageEditText;
import com.ixtania.myplay.activity.util.AppUtils;

/**
 * Implements the interface to update the name of the playlist
 *
 */
class PlaylistRenameEditorListener implements TextView.OnEditorActionListener {
    final MediaDetailsFragment fragment;
    final LanguageEditText editText;

    PlaylistRenameEditorListener(MediaDetailsFragment fragment, LanguageEditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Trimmed, so "  Mix " counts as unchanged for a playlist named "Mix". actionId and event
        // are never read, so every editor action runs these checks.
        String title = editText.getText().toString().trim();

        if (!AppUtils.isOnline()) {
            AppUtils.showOfflineMessage(fragment.getActivity());
        } else if (fragment.playlist != null) {
            if (TextUtils.isEmpty(title)) {
                // title cannot be empty
                AppUtils.makeToast(
                        fragment.getActivity(),
                        fragment.getActivity().getResources()
                                .getString(R.string.txt_error_create_playlist_name),
                        Toast.LENGTH_SHORT).show();
            } else if (title.equals(fragment.playlist.getName())) {
                // title is unchanged
                AppUtils.makeToast(
                        fragment.getActivity(),
                        fragment.getActivity().getResources()
                                .getString(R.string.playlist_no_update),
                        Toast.LENGTH_SHORT).show();
            } else {
                AppUtils.hideKeyboard(fragment.getActivity());
                // Passes the fragment, the playlist id, the new title, an empty string and
                // PlaylistAction.UPDATE, after the keyboard is hidden.
                fragment.dataManager.updatePlaylist(fragment,
                        fragment.playlist.getId(), title, "", PlaylistAction.UPDATE);
            }
        }
        // Returning false leaves the action unconsumed, so the field's default handling of it
        // still runs.
        return false;
    }
}
