package com.ixtania.myplay.activity.ui;

class HomeMbTask implements Runnable {
    final HomeActivity activity;

    HomeMbTask(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void run() {
        // Posted task that initialises the home video view when it runs.
        this.activity.initVideoView();
    }
}
