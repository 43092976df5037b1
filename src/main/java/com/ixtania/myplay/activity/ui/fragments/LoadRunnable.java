package com.ixtania.myplay.activity.ui.fragments;

class LoadRunnable implements java.lang.Runnable {
    final MyMusicFragment fragment;
    final String tag;

    LoadRunnable(MyMusicFragment fragment, String tag) {
        this.fragment = fragment;
        this.tag = tag;
    }

    @Override
    public void run() {
        // Requests 30 latest tracks for the fragment's current page, tagged so the response can be
        // matched to this load.
        this.fragment.dataManager.fetchLatestTracks(this.fragment, this.fragment.page, 30, this.tag);
    }
}
