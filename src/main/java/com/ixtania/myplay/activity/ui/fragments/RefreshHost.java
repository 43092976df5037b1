package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.ui.adapters.MediaTilesAdapter;

/**
 * Listens to the downloads list adapter: a change of the selection count switches the header
 * between sort/play-all and delete mode, and removed rows end the selection.
 */
class RefreshHost implements MediaTilesAdapter.MediaTilesListener {
    final AbstractDownloadsFragment target;

    RefreshHost(AbstractDownloadsFragment target) {
        this.target = target;
    }

    @Override
    public void onDataChanged() {
        target.updateSelectionUi(0);
    }

    @Override
    public void onSelectionCountChanged(int count) {
        target.updateSelectionUi(count);
    }

    @Override
    public void onFirstItemSelected() {
    }
}
