/*
 * Refreshes the search results screen from the items an OfflineLoadTask filled in: an empty list
 * shows the video empty message, otherwise a new tile adapter is built and the earlier scroll
 * position restored.
 */
package com.ixtania.myplay.activity.ui.fragments;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.ui.adapters.MediaTilesAdapter;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;

class SearchResultsUpdater implements Runnable {
    final OfflineLoadTask target;

    SearchResultsUpdater(OfflineLoadTask offlineLoadTask) {
        this.target = offlineLoadTask;
    }

    @Override
    public void run() {
        AppLogger.log("Media items :::::::::::::::: " + this.target.fragment.items.size());
        if (this.target.fragment.items.size() == 0) {
            this.target.fragment.updateCount(0);
            this.target.fragment.showEmptyMessage(R.string.search_results_layout_bottom_text_for_video);
        } else {
            int firstVisibleItem = 0;
            try {
                // The first fully visible position is read before the adapter is replaced so it
                // can be restored after; a failure leaves it at 0.
                firstVisibleItem = ((LinearLayoutManager) this.target.fragment.getRecyclerView().getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                AppLogger.log("Media items :::::::::::::::: 50 " + firstVisibleItem);
            } catch (Exception e) {
                AppLogger.logException(e);
            }
            this.target.fragment.updateCount(this.target.fragment.items.size());
            // A new adapter is built on every non-empty run, given the fragment's listener and
            // attached, then selection index 0 is applied.
            this.target.fragment.adapter = new MediaTilesAdapter(this.target.fragment.getActivity(), this.target.fragment.items, this.target.fragment.getPlayerBar(), 3);
            this.target.fragment.adapter.setSourceTab(3);
            this.target.fragment.adapter.setListener(this.target.fragment.adapterListener);
            this.target.fragment.getRecyclerView().setAdapter(this.target.fragment.adapter);
            this.target.fragment.updateSelectionUi(0);
            // Position 0 needs no restore; otherwise scrolling back is attempted and a failure is
            // only logged.
            if (firstVisibleItem > 0) {
                try {
                    this.target.fragment.getRecyclerView().getLayoutManager().scrollToPosition(firstVisibleItem);
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            }
        }
        // The video listings are asked for only while online, for empty and non-empty results alike.
        // The progress is always hidden last.
        if (AppUtils.isOnline()) {
            this.target.fragment.dataHelper.fetchMediaList(this.target.fragment, MediaType.VIDEO, null);
        }
        this.target.fragment.hideProgress();
    }
}
