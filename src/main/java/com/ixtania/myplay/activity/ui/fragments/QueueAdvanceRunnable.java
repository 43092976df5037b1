package com.ixtania.myplay.activity.ui.fragments;

class QueueAdvanceRunnable implements Runnable {
    final HomeContentFragment queueFragment;

    QueueAdvanceRunnable(HomeContentFragment queueFragment) {
        this.queueFragment = queueFragment;
    }

    @Override
    public void run() {
        // Does nothing until dataManager is set.
        if (this.queueFragment.dataManager != null) {
            this.queueFragment.dataManager.load(this.queueFragment.responseListener, 1);
        }
    }
}
