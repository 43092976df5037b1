package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ui.adapters.MediaTilesAdapter;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppboyEventHelper;
import com.ixtania.myplay.activity.util.analytics.CommonAnalytics;

/**
 * Builds the local songs list once items are loaded. An empty list shows a message instead.
 */
class LocalSongsUpdateTask implements Runnable {
    final OfflineLoadRunnable holder;

    LocalSongsUpdateTask(OfflineLoadRunnable offlineLoadRunnable) {
        this.holder = offlineLoadRunnable;
    }

    @Override
    public void run() {
        AppLogger.log("Media items :::::::::::::::: " + this.holder.fragment.mediaItems.size());
        // With no items, the tab count is 0, the empty message shows and no adapter is created.
        if (this.holder.fragment.mediaItems.size() == 0) {
            this.holder.fragment.onTabChanged(0);
            this.holder.fragment.showEmptyMessage(R.string.main_actionbar_settings_menu_item_local_songs);
        } else {
            this.holder.fragment.onTabChanged(this.holder.fragment.mediaItems.size());
            CommonAnalytics.recordAttribute(this.holder.fragment.getActivity(), AppboyEventHelper.localSongsCount, "" + this.holder.fragment.mediaItems.size());
            // The same source tab value 7 goes to the constructor and to setSourceTab, so change
            // both together.
            this.holder.fragment.adapter = new MediaTilesAdapter(this.holder.fragment.getActivity(), this.holder.fragment.mediaItems, this.holder.fragment.getPlayerBar(), 7);
            this.holder.fragment.adapter.setSourceTab(7);
            this.holder.fragment.adapter.setListener(this.holder.fragment.adapterListener);
            this.holder.fragment.getRecyclerView().setAdapter(this.holder.fragment.adapter);
            this.holder.fragment.updateDeleteBar(0);
        }
        // Progress is hidden in both branches.
        this.holder.fragment.hideProgress();
    }
}
