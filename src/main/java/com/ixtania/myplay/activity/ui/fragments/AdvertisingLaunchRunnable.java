/*
 * Runnable that, when run, asks the held player bar fragment to show its advertising.
 */
package com.ixtania.myplay.activity.ui.fragments;

class AdvertisingLaunchRunnable implements Runnable {
    final PlayerBarFragment fragment;

    AdvertisingLaunchRunnable(PlayerBarFragment playerBarFragment) {
        this.fragment = playerBarFragment;
    }

    @Override
    public void run() {
        this.fragment.showAdvertising();
    }
}
