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
        // Requests the listings (30 a page) for the fragment's current page.
        this.fragment.mDataManager.fetchPagedContent(this.fragment, this.fragment.page, 30);
    }
}
