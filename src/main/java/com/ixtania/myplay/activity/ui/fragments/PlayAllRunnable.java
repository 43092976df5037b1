package com.ixtania.myplay.activity.ui.fragments;

class PlayAllRunnable implements Runnable {
    final PodcastDetailFragment fragment;

    PlayAllRunnable(PodcastDetailFragment f) {
        fragment = f;
    }

    /**
     * Lets playAllEpisodes run whenever this runnable is posted or executed.
     */
    @Override
    public void run() {
        fragment.playAllEpisodes();
    }
}
