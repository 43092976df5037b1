/*
 * Runnable that, when run, calls refreshAdapter on its RefreshHost owner's target.
 */
package com.ixtania.myplay.activity.ui.fragments;

class RefreshRunnable2 implements Runnable {

    final RefreshHost owner;

    RefreshRunnable2( RefreshHost owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.target.refreshAdapter();
    }
}
