package com.ixtania.myplay.activity.ui.fragments;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.ui.adapters.MediaTilesAdapter;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;

/**
 * Shows the loaded video results of an OfflineLoadTask.
 */
class SearchResultsUpdater implements Runnable {
    final OfflineLoadTask target;

    SearchResultsUpdater(OfflineLoadTask offlineLoadTask) {
        this.target = offlineLoadTask;
    }

    @Override
    public void run() {
        AppLogger.log("Media items :::::::::::::::: " + this.target.fragment.mediaItems.size());
        // An empty list shows the empty message and a count of 0, and no adapter is built.
        if (this.target.fragment.mediaItems.size() == 0) {
            this.target.fragment.setResultCount(0);
            this.target.fragment.showEmptyMessage(R.string.search_results_layout_bottom_text_for_video);
        } else {
            int firstVisibleItem = 0;
            try {
                // The first fully visible position is read before the adapter is replaced, so the
                // scroll spot can be restored. It stays 0 if reading it throws.
                firstVisibleItem = ((LinearLayoutManager) this.target.fragment.getRecyclerView().getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                AppLogger.log("Media items :::::::::::::::: 50 " + firstVisibleItem);
            } catch (Exception e) {
                AppLogger.logException(e);
            }
            this.target.fragment.setResultCount(this.target.fragment.mediaItems.size());
            // A new adapter with view type 3 is built on every run.
            this.target.fragment.adapter = new MediaTilesAdapter(this.target.fragment.getActivity(), this.target.fragment.mediaItems, this.target.fragment.getSourceSection(), 3);
            this.target.fragment.adapter.setViewType(3);
            this.target.fragment.adapter.setItemActionListener(this.target.fragment.itemActionListener);
            this.target.fragment.getRecyclerView().setAdapter(this.target.fragment.adapter);
            this.target.fragment.setContentVisibility(0);
            // Position 0 needs no restore.
            if (firstVisibleItem > 0) {
                try {
                    this.target.fragment.getRecyclerView().getLayoutManager().scrollToPosition(firstVisibleItem);
                } catch (Exception e2) {
                    AppLogger.logException(e2);
                }
            }
        }
        // Ads are asked for only while online, for empty and non-empty results alike.
        // onLoadFinished always runs last.
        if (AppUtils.isOnline()) {
            this.target.fragment.adsHelper.requestAds(this.target.fragment, MediaType.VIDEO, null);
        }
        this.target.fragment.onLoadFinished();
    }
}
