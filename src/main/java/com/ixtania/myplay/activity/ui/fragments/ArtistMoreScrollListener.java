/*
 * Loads more search results for SearchResultFragment when its list stops scrolling at the end.
 * Loading starts only when all of these hold: the list is idle, the first visible position is past
 * 0, the last loaded row is on screen, and the loaded count is a nonzero multiple of 30 below the
 * response total. It then calls loadMoreItems and then updateListPadding.
 */
package com.ixtania.myplay.activity.ui.fragments;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;

class ArtistMoreScrollListener extends RecyclerView.OnScrollListener {
	final SearchResultFragment owner;

	ArtistMoreScrollListener(SearchResultFragment searchResultFragment) {
		owner = searchResultFragment;
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		// While loadingMore is set, no counts are read and no load can start.
		if (owner.loadingMore)
			return;
		try {
			LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) owner.resultsList.getLayoutManager());
			final int currentVisibleItemCount       = owner.resultsList.getChildCount();
			final int totalItemCount                = linearLayoutManager.getItemCount();
			final int currentFirstVisibileItem      = linearLayoutManager.findFirstVisibleItemPosition();

			AppLogger.log("ArtistMoreFragment", "totalItemCount " + totalItemCount + " currentFirstVisibleItem " + currentFirstVisibileItem + " currentVisibleItemCount " + currentVisibleItemCount);
			if (newState == RecyclerView.SCROLL_STATE_IDLE && currentFirstVisibileItem > 0) {
				AppLogger.log("ArtistMoreFragment", "totalItemCount inner");
				boolean needToLoadMore = false;
				boolean isTimeToLoadMore = false;
				try {
					// For example, 10 children visible from position 20 with 30 items gives 30 >=
					// 30, so the end counts as reached.
					needToLoadMore = (currentVisibleItemCount + currentFirstVisibileItem) >= totalItemCount;

					// load more only while the list is a full page short of the total
					isTimeToLoadMore = !AppUtils.isEmpty(owner.mediaItems)
							&& owner.mediaItems.size() < owner.searchResponse.getTotalCount()
							&& owner.mediaItems.size() % 30 == 0;

				} catch (Exception e) {
					AppLogger.logException(e);
				}

				// If the inner try fails, both flags stay false and nothing loads.
				if (needToLoadMore && isTimeToLoadMore) {
					AppLogger.log("ArtistMoreFragment", "More Items are requested - throttling !!!");
					owner.loadMoreItems();
					owner.updateListPadding();
					return;
				}

			}
		} catch (Exception e) {
			AppLogger.logException(e);
			return;
		}

	}
}
