/*
 * Stops the lyrics scroll runnable first, then restarts synced lyric playback.
 */
package com.ixtania.myplay.activity.ui.fragments;

class ResumePlayerRunnable implements Runnable {

    final LyricsFragment fragment;

    ResumePlayerRunnable(LyricsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.stopScrollRun();
        fragment.startLrcPlay();
    }
}
