package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.ui.adapters.MediaTilesAdapter;

/**
 * Listens to the on-device list adapter: the selection count drives the delete bar, and removed
 * rows end the selection.
 */
class MediaTilesItemListener implements MediaTilesAdapter.MediaTilesListener {
    final DownloadsBaseFragment fragment;

    MediaTilesItemListener(DownloadsBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataChanged() {
        fragment.updateDeleteBar(0);
    }

    @Override
    public void onSelectionCountChanged(int count) {
        fragment.updateDeleteBar(count);
    }

    @Override
    public void onFirstItemSelected() {
    }
}
