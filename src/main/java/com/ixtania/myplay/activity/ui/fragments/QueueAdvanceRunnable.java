/*
 * Asks the data manager for the home list with 0 and PAGE_SIZE as its paging arguments, sending
 * results to the fragment's responseListener; does nothing without a data manager.
 */
package com.ixtania.myplay.activity.ui.fragments;

class QueueAdvanceRunnable implements Runnable {
    final HomeContentFragment queueFragment;

    QueueAdvanceRunnable(HomeContentFragment queueFragment) {
        this.queueFragment = queueFragment;
    }

    @Override
    public void run() {
        if (this.queueFragment.dataManager != null) {
            this.queueFragment.dataManager.fetchHomeList(this.queueFragment.responseListener, 0, HomeContentFragment.PAGE_SIZE, null);
        }
    }
}
