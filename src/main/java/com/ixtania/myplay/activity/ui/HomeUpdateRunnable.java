/*
 * Second step after BackStackFlusher: reaches the home activity through it and calls
 * handleBrandBackStack.
 */
package com.ixtania.myplay.activity.ui;

class HomeUpdateRunnable implements Runnable {

    final BackStackFlusher task;

    HomeUpdateRunnable(BackStackFlusher flusher)
    {
        task = flusher;
    }

    @Override
    public void run() {
        task.activity.handleBrandBackStack();
    }
}
