/*
 * Positive button handler of an add-to-playlist dialog owned by an account fragment. It reads the
 * fragment's current media item and selected position, shows the progress view, then starts the
 * add through the fragment.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.DialogInterface;
import android.view.View;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.playlist.ContentType;
import com.ixtania.myplay.activity.playlist.PlaylistCM;

class AddToPlaylistClickListener implements DialogInterface.OnClickListener {
    final AccountFragment fragment;

    AddToPlaylistClickListener(AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MediaItem mediaItem = fragment.mediaItem;
        // Both a media item and a selected position of zero or more are required; otherwise the
        // button does nothing.
        if (mediaItem != null && fragment.selectedPosition >= 0) {
            // The playlist is built from the media item's id and title, typed as playlist content.
            PlaylistCM playlist = new PlaylistCM(mediaItem.getId(),fragment.mediaItem.getTitle(),ContentType.playlist) ;
            fragment.progressView.setVisibility(View.VISIBLE);
            fragment.addItemToPlaylist(playlist.getId(),playlist.getName(),"");
        }
    }
}
