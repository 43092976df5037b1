/*
 * When run, calls refreshDisplayedContext on the captured PlaylistFavoriteFragment.
 */
package com.ixtania.myplay.activity.ui.fragments;

class RefreshRunnable6 implements Runnable {

    final PlaylistFavoriteFragment fragment;

    RefreshRunnable6(PlaylistFavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshDisplayedContext();
    }
}
