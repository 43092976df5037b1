/*
 * Displays the local songs already loaded into the fragment of an OfflineLoadRunnable. With no
 * items it reports a tab count of zero and shows an empty message. Otherwise it records the count
 * for analytics and installs a new MediaTilesAdapter on the recycler view. Progress is hidden in
 * both cases.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ui.adapters.MediaTilesAdapter;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppboyEventHelper;
import com.ixtania.myplay.activity.util.analytics.CommonAnalytics;

class LocalSongsUpdateTask implements Runnable {
    final OfflineLoadRunnable runnable;

    LocalSongsUpdateTask(OfflineLoadRunnable offlineLoadRunnable) {
        this.runnable = offlineLoadRunnable;
    }

    @Override
    public void run() {
        AppLogger.log("Media items :::::::::::::::: " + this.runnable.fragment.mediaItems.size());
        if (this.runnable.fragment.mediaItems.size() == 0) {
            this.runnable.fragment.onTabChanged(0);
            this.runnable.fragment.showEmptyMessage(R.string.main_actionbar_settings_menu_item_local_songs);
        } else {
            this.runnable.fragment.onTabChanged(this.runnable.fragment.mediaItems.size());
            // The count is sent as text, so 25 items are recorded as "25".
            CommonAnalytics.recordAttribute(this.runnable.fragment.getActivity(), AppboyEventHelper.localSongsCount, "" + this.runnable.fragment.mediaItems.size());
            // The same value 7 goes to the constructor and to setSourceTab, so the two settings
            // agree.
            this.runnable.fragment.adapter = new MediaTilesAdapter(this.runnable.fragment.getActivity(), this.runnable.fragment.mediaItems, this.runnable.fragment.getPlayerBar(), 7);
            this.runnable.fragment.adapter.setSourceTab(7);
            this.runnable.fragment.adapter.setListener(this.runnable.fragment.adapterListener);
            this.runnable.fragment.getRecyclerView().setAdapter(this.runnable.fragment.adapter);
            // The delete bar starts at a count of zero for the new adapter.
            this.runnable.fragment.updateDeleteBar(0);
        }
        this.runnable.fragment.hideProgress();
    }
}
