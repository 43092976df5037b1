/*
 * Handles the offline button of a video playlist screen. When online, a Boolean tag of true shows
 * an "already offline" dialog, and false saves the playlist for offline use through
 * SubscriptionChecker. The save passes the items from getIndexedMediaItems(-1L), the listing id as
 * a string and the fragment's raw response, and it runs only when that response is non-empty.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.text.TextUtils;
import android.view.View;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.audiocaching.SubscriptionChecker;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.ui.widgets.CustomAlertDialog;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;

import java.util.ArrayList;

/**
 * Caches all the tracks in this playlist. When pressed.
 *
 */
class OfflinePlaylistClickListener implements View.OnClickListener {

    final VideoPlaylistDetailsFragment fragment;

    OfflinePlaylistClickListener(VideoPlaylistDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        // Offline taps only show the offline message; the tag is not read.
        if (!AppUtils.isOnline()) {
            AppUtils.showOfflineMessage(fragment.getActivity());
            return;
        }

        try {
            // A null tag does nothing, and a non-Boolean tag throws ClassCastException, which is
            // caught and logged below.
            if (v.getTag() != null) {
                if ((Boolean) v.getTag() == true) {
                    // show the dialog stating the playlist is already
                    // present in "Offline" mode and that you can find it
                    // in the "Offline" screens
                    CustomAlertDialog offlineAlert = new CustomAlertDialog(
                            fragment.getActivity());
                    offlineAlert.setMessage(R.string.already_offline_message_playlist);
                    offlineAlert.setNegativeButton(R.string.ok, null);
                    offlineAlert.show();

                } else {

                    // With no stored response nothing is saved and no feedback is shown.
                    if (!TextUtils.isEmpty(fragment.response)) {
                        try {
                            ArrayList<MediaItem> listCM = fragment
                                    .getIndexedMediaItems(-1L);
                            // Save failures are logged here, so they never reach the outer catch.
                            SubscriptionChecker.saveVideoPlaylist(fragment.activity, listCM,
                                    "" + fragment.listingContent.getId(), fragment.response);
                        } catch (Exception e) {
                            AppLogger.logException(e);
                        }
                    }

                }

            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }
}
