/*
 * Hands the list built by OfflineMediaLoader to the music fragment, updating its recently
 * downloaded section and then hiding the progress indicator.
 */
package com.ixtania.myplay.activity.ui.fragments;

import java.util.ArrayList;

class ListUpdateRunnable implements Runnable {
    final OfflineMediaLoader owner;
    final ArrayList tracks;

    ListUpdateRunnable(OfflineMediaLoader owner, ArrayList tracks) {
        this.owner = owner;
        this.tracks = tracks;
    }

    @Override
    public void run() {
        owner.fragment.updateRecentlyDownloaded(tracks);
        owner.fragment.hideProgress();
    }
}
