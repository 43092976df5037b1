/*
 * A thread that, once started, runs the startup tasks with the home activity passed as both
 * arguments.
 */
package com.ixtania.myplay.activity.ui;

class HomeStartupThread extends Thread {
    final HomeActivity activity;
    HomeStartupThread(HomeActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        com.ixtania.myplay.activity.util.StartupHelper.runStartupTasks(activity, activity);
    }
}
