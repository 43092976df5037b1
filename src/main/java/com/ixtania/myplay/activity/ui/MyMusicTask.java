package com.ixtania.myplay.activity.ui;

/**
 * Opens the downloads tab (deep link "mymusic").
 */
class MyMusicTask implements Runnable {
    final HomeIntentHandler handler;

    MyMusicTask(HomeIntentHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.homeActivity.selectDownloadTab();
    }
}
