package com.ixtania.myplay.activity.ui.fragments;

/**
 * Runs the owner's loadDeferredContent when executed.
 */
class DeferredLoadRunnable implements Runnable {

    final AbstractDownloadsFragment owner;

    DeferredLoadRunnable(AbstractDownloadsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.loadDeferredContent();
    }
}
