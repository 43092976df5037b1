/*
 * A Runnable that calls MainActivity.refreshHome; an exception from the refresh is printed and
 * does not propagate to the thread running the task.
 */
package com.ixtania.myplay.activity.ui;

class RefreshHomeTask implements Runnable {
    final MainActivity activity;

    RefreshHomeTask(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public void run() {
        try {
            this.activity.refreshHome();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
