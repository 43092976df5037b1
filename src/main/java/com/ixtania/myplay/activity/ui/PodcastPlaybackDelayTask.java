package com.ixtania.myplay.activity.ui;

class PodcastPlaybackDelayTask implements Runnable {
    final PodcastDetailsCallback callback;

    PodcastPlaybackDelayTask(PodcastDetailsCallback podcastDetailsCallback) {
        this.callback = podcastDetailsCallback;
    }

    @Override
    public void run() {
        // Posted 500 ms after playNow, so the full player opens only after playback has been
        // queued.
        this.callback.openTask.activity.playerBar.openFullMusicPlayer(false);
    }
}
