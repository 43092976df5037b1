/*
 * Handles the download button on a media details screen. Offline users only get the offline
 * message. Otherwise the button's Boolean tag picks the path: a true tag leads to the "already
 * offline" handling, and a false tag resumes or starts a download. A null tag does nothing, and
 * any exception from the cast or the calls below is logged rather than thrown.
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

/**
 * Button to enqueue a media item for download.
 */
class DownloadClickListener implements View.OnClickListener {

    final MediaDetailsFragment fragment;

	DownloadClickListener( final MediaDetailsFragment mediadetailsfragment) {
        this.fragment = mediadetailsfragment;
	}

	@Override
	public void onClick(View v) {
		if (!AppUtils.isOnline()) {
			AppUtils.showOfflineMessage(fragment.getActivity());
		} else {
			try {
				if (v.getTag() != null) {
					if ((boolean) (v.getTag())) {
						// Albums and playlists only get an informational dialog with an OK button,
						// while a single item goes to SubscriptionChecker.handleCachedItem as
						// music.
						if (fragment.mediaItem.getMediaType() == MediaType.ALBUM
								|| fragment.mediaItem.getMediaType() == MediaType.PLAYLIST) {
							// No dialog is shown while the activity is finishing, since Android
							// cannot attach a window to an activity that is going away.
							if (!fragment.getActivity().isFinishing()) {
								CustomAlertDialog alertDialog = new CustomAlertDialog(
										fragment.getActivity());
								if (fragment.mediaItem.getMediaType() == MediaType.ALBUM) {
									alertDialog
											.setMessage(R.string.already_offline_message_album);
								} else {
									alertDialog
											.setMessage(R.string.already_offline_message_playlist);
								}
								alertDialog.setNegativeButton(R.string.ok,
										null);
								alertDialog.show();
							}
						} else {
							SubscriptionChecker.handleCachedItem(
									fragment.getActivity(), fragment.mediaItem.getId(),
									MediaContentType.MUSIC);
						}
					} else {
						// A download that is already pending is resumed instead of being started a
						// second time.
						if (fragment.isDownloadPending) {
							fragment.resumePendingDownload();
						} else {
							fragment.startDownload(v, fragment.mediaItem, fragment.sourceSection,
									fragment.listingName, false);
						}
					}
				}
			} catch (Exception e) {
				AppLogger.logException(e);
			}
		}
	}
}
