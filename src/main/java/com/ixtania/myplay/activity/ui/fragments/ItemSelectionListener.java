/*
 * Adapter callback that forwards a deletion reported by MyMusicAdapter to the owning
 * MyMusicFragment, which removes that downloaded item.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.ui.adapters.MyMusicAdapter;

class ItemSelectionListener implements MyMusicAdapter.Callback {
    final MyMusicFragment fragment;

    ItemSelectionListener(MyMusicFragment myMusicFragment) {
        fragment = myMusicFragment;
    }

    @Override
    public void onItemDeleted(MediaItem item) {
        fragment.removeDownloadedItem(item);
    }
}
