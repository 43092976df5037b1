/*
 * Handles the save-offline button on the media details screen by branching on the Boolean stored
 * in the button's tag. A true tag shows an already-offline notice for albums and playlists, or
 * hands other items to SubscriptionChecker. A false tag either shows the locked message or starts
 * saveOffline with the fragment's item, details and source section. Without a connection it only
 * shows the offline message.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.audiocaching.SubscriptionChecker;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.ui.widgets.CustomAlertDialog;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;

class OfflineClickListener implements View.OnClickListener {
    final MediaDetailsFragment fragment;

    OfflineClickListener(MediaDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (AppUtils.isOnline()) {
            try {
                // A view with no tag is ignored, and a tag that is not a Boolean throws a
                // ClassCastException that the catch below logs.
                if (view.getTag() != null) {
                    if (((Boolean) view.getTag()).booleanValue()) {
                        if (this.fragment.mediaItem.getMediaType() == MediaType.ALBUM || this.fragment.mediaItem.getMediaType() == MediaType.PLAYLIST) {
                            // The notice is skipped while the activity is finishing, since a
                            // dialog cannot be shown reliably on a finishing activity.
                            if (!this.fragment.getActivity().isFinishing()) {
                                CustomAlertDialog alertDialog = new CustomAlertDialog(this.fragment.getActivity());
                                if (this.fragment.mediaItem.getMediaType() == MediaType.ALBUM) {
                                    alertDialog.setMessage(R.string.already_offline_message_album);
                                } else {
                                    alertDialog.setMessage(R.string.already_offline_message_playlist);
                                }
                                alertDialog.setNegativeButton(R.string.ok, null);
                                alertDialog.show();
                            }
                        } else {
                            // Any other media type with a true tag is passed by id as music
                            // content.
                            SubscriptionChecker.handleCachedItem(this.fragment.getActivity(), this.fragment.mediaItem.getId(), MediaContentType.MUSIC);
                        }
                    } else if (this.fragment.saveOfflineLocked) {
                        this.fragment.showSaveOfflineLocked();
                    } else {
                        this.fragment.saveOffline(view, this.fragment.mediaItem, this.fragment.mediaDetails, this.fragment.sourceSection, false);
                    }
                }
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        } else {
            AppUtils.showOfflineMessage(this.fragment.getActivity());
        }
    }
}
