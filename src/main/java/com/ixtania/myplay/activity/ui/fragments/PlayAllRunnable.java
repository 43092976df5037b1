/*
 * Runnable that starts playback of all episodes in the podcast detail fragment when it runs.
 */
package com.ixtania.myplay.activity.ui.fragments;

class PlayAllRunnable implements Runnable {
    final PodcastDetailFragment fragment;

    PlayAllRunnable(PodcastDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.playAllEpisodes();
    }
}
