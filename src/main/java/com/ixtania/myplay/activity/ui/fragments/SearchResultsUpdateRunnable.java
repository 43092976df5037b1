/*
 * UI-thread step that follows MediaItemsLoader. It shows the empty message or rebuilds the list
 * adapter over the loaded items, restores the scroll position, requests podcasts when enabled, and
 * hides the progress indicator.
 */
package com.ixtania.myplay.activity.ui.fragments;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.ui.adapters.MediaTilesAdapter;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;

class SearchResultsUpdateRunnable implements Runnable {
	final MediaItemsLoader loader;

	SearchResultsUpdateRunnable(MediaItemsLoader mediaItemsLoader) {
		loader = mediaItemsLoader;
	}

	@Override
	public void run() {


		// The loader swaps a null list for an empty one before posting from its catch, so size()
		// here always sees a list.
		if (loader.owner.items.size() == 0) {
			loader.owner.updateCount(0);
			loader.owner.showEmptyMessage(R.string.search_results_layout_bottom_text_for_track);
		} else {
			int position = 0;
			try {
				// The first fully visible position is read before the adapter is replaced, so the
				// list can be scrolled back to it afterward. It stays 0 on error.
				position = ((LinearLayoutManager)loader.owner.getRecyclerView().getLayoutManager()).findFirstCompletelyVisibleItemPosition();

				AppLogger.log("Media items :::::::::::::::: 50 " + position);
			} catch (Exception e) {
				AppLogger.logException(e);
			}
			loader.owner.updateCount(loader.owner.items.size());
			loader.owner.adapter = new MediaTilesAdapter(loader.owner.getActivity(), loader.owner.items, loader.owner.getPlayerBar(), 0);
			loader.owner.adapter.setSourceTab(0);
			loader.owner.adapter.setListener(loader.owner.adapterListener);
			loader.owner.getRecyclerView().setAdapter(loader.owner.adapter);
			loader.owner.updateSelectionUi(0);
			// Position 0 means already at the top or not found, so no scroll is needed.
			if(position > 0) {
				try {
					loader.owner.getRecyclerView().getLayoutManager().scrollToPosition(position);
				}catch (Exception e) {
					AppLogger.logException(e);
				}
			}
			AppLogger.log("Media items :::::::::::::::: 51");
		}

		// Runs for both empty and non-empty results, passing the owner as the fetch callback.
		if (AppUtils.isPodcastEnabled()) {
			String sourceName = loader.owner.getSourceName();
			loader.owner.dataHelper.fetchMediaList(loader.owner, MediaType.PODCAST, sourceName);
		}
		loader.owner.hideProgress();
	}
}
