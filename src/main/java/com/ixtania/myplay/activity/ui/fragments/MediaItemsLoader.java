/*
 * Background job for OfflineFragment. It posts LoadingStartRunnable to the UI thread, loads cached
 * tracks for subscribers or saved songs otherwise into displayItems, and filters them by the
 * search box text into items. It then sorts items, tags each with its source and posts
 * SearchResultsUpdateRunnable, which reads the same items field on the UI thread.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.data.audiocaching.SubscriptionChecker;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.SourceSection;

import java.util.ArrayList;
import java.util.Collections;

class MediaItemsLoader implements Runnable {
	final OfflineFragment owner;

	MediaItemsLoader(OfflineFragment offlineFragment) {
		owner = offlineFragment;
	}

	@Override
	public void run() {
		try {
			owner.getActivity().runOnUiThread(new LoadingStartRunnable(this));

			AppLogger.log("Media items :::::::::::::::: 2");

			if (SubscriptionChecker.isSubscribed(owner.getActivity())) {
				owner.displayItems = AudioCacheManager.getCachedTracks(owner.getActivity());
			} else {
				owner.displayItems = AudioCacheManager.getSavedSongs(owner.getActivity());
			}

			// With no search box, the filter string is empty.
			String trim = "";
			if (owner.searchBox != null)
				trim = owner.searchBox.getText().toString().trim();

			owner.items = owner.filterItems(owner.displayItems, trim);

			AppLogger.log("Media items :::::::::::::::: 3");

			// Album sort takes priority over latest. Latest only reverses the list for
			// non-subscribers whose item count is at or under the free cache limit; otherwise the
			// filtered order is kept. With neither flag set, the list is sorted alphabetically.
			if (owner.isSortedByLatest || owner.isSortedByAlbum) {
				if (owner.isSortedByAlbum) {
					owner.sortByAlbum();
				} else if (owner.isSortedByLatest && !SubscriptionChecker.isSubscribed(owner.getActivity()) && owner.items.size() <= owner.cacheSettings.getFreeCacheLimit()) {
					Collections.reverse(owner.items);
				}
			} else {
				owner.sortAlphabetically();
			}
			if (owner.items != null && owner.items.size() > 0) {
				for (MediaItem mediaItem : owner.items) {
					mediaItem.screensource = SourceSection.offlinesong.toString();
				}
			}

			if (owner.items != null && owner.items.size() > 0) {
				for (MediaItem mediaItem : owner.items) {
					mediaItem.setSource("download_songs");
				}
			}
			AppLogger.log("Media items :::::::::::::::: 4");

			AppLogger.log("Media items :::::::::::::::: " + owner.items.size());

			// Any exception before this line is logged and the UI update is posted from the catch.
			owner.getActivity().runOnUiThread(new SearchResultsUpdateRunnable(this));
		} catch (Exception e) {
			AppLogger.logException(e);
			// The update runnable calls items.size(), so a null list is replaced with an empty one
			// before posting.
			if (owner.items == null)
				owner.items = new ArrayList<MediaItem>();
			// When the fragment has lost its activity, no update is posted.
			if (owner.getActivity() != null)
				owner.getActivity().runOnUiThread(new SearchResultsUpdateRunnable(this));
		}
	}
}
