/*
 * Posted by CacheTask after caching so that the fragment's setupSaveOfflineButton runs on the
 * handler's thread.
 */
package com.ixtania.myplay.activity.ui.fragments;

class ReloadTask implements Runnable {
    final CacheTask host;

    ReloadTask(CacheTask host) {
        this.host = host;
    }

    @Override
    public void run() {
        this.host.fragment.setupSaveOfflineButton();
    }
}
