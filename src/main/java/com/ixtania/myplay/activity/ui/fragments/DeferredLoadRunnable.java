package com.ixtania.myplay.activity.ui.fragments;

/**
 * Posted after the sorting bar changes visibility: the list padding is measured again.
 */
class DeferredLoadRunnable implements Runnable {

    final AbstractDownloadsFragment owner;

    DeferredLoadRunnable(AbstractDownloadsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.adjustListPadding();
    }
}
