/*
 * Runs HomeActivity.handleIntentContent as a Runnable. Any exception it throws is printed and goes
 * no further than this task.
 */
package com.ixtania.myplay.activity.ui;

class HomeIntentContentTask implements Runnable {
    final HomeActivity activity;

    HomeIntentContentTask(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void run() {
        try {
            this.activity.handleIntentContent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
