package com.ixtania.myplay.activity.ui;

class HomePbTask implements Runnable {
    final HomeActivity activity;

    HomePbTask(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void run() {
        // Any failure while handling the intent content is printed and swallowed.
        try {
            this.activity.handleIntentContent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
