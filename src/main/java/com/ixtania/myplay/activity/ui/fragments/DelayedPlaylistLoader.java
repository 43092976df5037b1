/*
 * Runs a search on the owner's fragment, then asks the fragment's data helper to fetch playlist
 * media for that fragment, but only while AppUtils reports the device online.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.util.AppUtils;

class DelayedPlaylistLoader implements Runnable {
    final PlaylistLoadRunnable2 owner;

    DelayedPlaylistLoader(PlaylistLoadRunnable2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.fragment.search();
        if (AppUtils.isOnline()) {
            this.owner.fragment.dataHelper.fetchMediaList(this.owner.fragment, MediaType.PLAYLIST, null);
        }
    }
}
