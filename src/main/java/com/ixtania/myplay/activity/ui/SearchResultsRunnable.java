/*
 * Applies finished offline search results to the screen. An empty list shows the no-results alert;
 * otherwise the list is rebuilt with a new adapter and the scroll position is kept. The progress
 * indicator is hidden in both cases.
 */
package com.ixtania.myplay.activity.ui;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ui.adapters.CreatePlaylistAdapter;
import com.ixtania.myplay.activity.util.AppLogger;

class SearchResultsRunnable implements Runnable {
    final OfflineSearchHelper controller;
    SearchResultsRunnable(OfflineSearchHelper controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (this.controller.screen.mediaItems.size() == 0) {
            this.controller.screen.showNoSearchResultAlert(R.string.search_results_layout_bottom_text_for_track);
        } else {
            int firstVisiblePosition = 0;

            try {
                LinearLayoutManager layoutManager = (LinearLayoutManager)this.controller.screen.recyclerView.getLayoutManager();
                // Returns -1 when no row is fully visible, so with the > 0 test below the scroll
                // is restored only to a real row past the top. A layout manager that is not linear
                // fails the cast, which is logged, and the position stays 0.
                firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                AppLogger.log("Media items :::::::::::::::: 50 "+firstVisiblePosition);
            } catch (Exception e) {
                AppLogger.logException(e);
            }

            this.controller.screen.prepareResultList();
            this.controller.screen.adapter = new CreatePlaylistAdapter(this.controller.screen, this.controller.screen.mediaItems);
            this.controller.screen.recyclerView.setAdapter(this.controller.screen.adapter);
            if (firstVisiblePosition > 0) {
                try {
                    this.controller.screen.recyclerView.getLayoutManager().scrollToPosition(firstVisiblePosition);
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            }
            AppLogger.log("Media items :::::::::::::::: 51");
        }

        this.controller.screen.hideProgress();
    }
}
