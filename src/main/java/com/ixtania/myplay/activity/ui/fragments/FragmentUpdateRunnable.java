/*
 * Refreshes a playlist fragment's list after a load. It either shows an empty message or rebuilds
 * the tiles adapter while keeping the scroll position. It then asks for the first page of content
 * when online and hides the progress indicator. All the state it reads and writes lives on the
 * fragment, reached through the load task.
 */
package com.ixtania.myplay.activity.ui.fragments;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.ui.adapters.MediaTilesAdapter;

class FragmentUpdateRunnable implements Runnable {
    final PlaylistLoadRunnable3 task;

    FragmentUpdateRunnable(PlaylistLoadRunnable3 t) {
        task = t;
    }

    @Override
    public void run() {
        // An empty list sets the count to zero and shows the no-tracks message, and no adapter is
        // built.
        if (task.fragment.items.size() == 0) {
            task.fragment.updateCount(0);
            task.fragment.showEmptyMessage(R.string.search_results_layout_bottom_text_for_track);
        } else {
            // The first fully visible position is read before the adapter is replaced, so the list
            // can return there afterwards. If the layout manager is missing or not linear, the
            // error is logged and pos stays 0.
            int pos = 0;
            try {
                pos = ((LinearLayoutManager) task.fragment.getRecyclerView().getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                AppLogger.log("Media items :::::::::::::::: 50 " + pos);
            } catch (Exception ex) {
                AppLogger.logException(ex);
            }

            task.fragment.updateCount(task.fragment.items.size());
            task.fragment.adapter = new MediaTilesAdapter(task.fragment.getActivity(), task.fragment.items, task.fragment.getPlayerBar(), 0);
            task.fragment.adapter.setSourceTab(0);
            task.fragment.adapter.setListener(task.fragment.adapterListener);
            task.fragment.getRecyclerView().setAdapter(task.fragment.adapter);
            task.fragment.updateSelectionUi(0);
            // Position 0 needs no scroll, so only a later position is restored.
            if (pos > 0) {
                try {
                    task.fragment.getRecyclerView().getLayoutManager().scrollToPosition(pos);

                } catch (Exception ex) {
                    AppLogger.logException(ex);
                }
            }
            AppLogger.log("Media items :::::::::::::::: 51");
        }
        // When online, page 1 of the listing is requested with 30 items. The progress
        // indicator is hidden either way.
        if (AppUtils.isOnline()) {
            String csv = task.fragment.getMediaIdsCsv();
            task.fragment.dataHelper.fetchPagedContent(task.fragment, 1, 30);
        }
        task.fragment.hideProgress();
    }
}
