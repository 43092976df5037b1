/*
 * Runnable that shows the progress indicator on the offline search screen held by its helper.
 */
package com.ixtania.myplay.activity.ui;

class SearchResetRunnable implements Runnable {
    final OfflineSearchHelper controller;
    SearchResetRunnable(OfflineSearchHelper controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        this.controller.screen.showProgress();
    }
}
