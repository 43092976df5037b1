/*
 * Reads the continue-listening items from AudioCacheManager into HomeActivity, then posts
 * NotifyFragmentsRunnable to uiHandler once the field has been set.
 */
package com.ixtania.myplay.activity.ui;

import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;

class HomeAudioCacheLoader implements Runnable {
    final HomeActivity activity;

    HomeAudioCacheLoader(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void run() {
        this.activity.continueListeningItems = AudioCacheManager.getContinueListeningItems();
        this.activity.uiHandler.post(new NotifyFragmentsRunnable(this));
    }
}
