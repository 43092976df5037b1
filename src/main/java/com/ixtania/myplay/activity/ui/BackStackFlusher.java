/*
 * Two-step back-stack handler: it first settles the fragment back stack, then half a second later
 * hands off to HomeUpdateRunnable.
 */
package com.ixtania.myplay.activity.ui;

import com.ixtania.myplay.activity.util.AppLogger;

class BackStackFlusher implements Runnable {

    final HomeActivity activity;

    BackStackFlusher(HomeActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        // Running pending transactions first means handleBrandBackStack sees the finished back
        // stack; if either step throws, the error is logged and no follow-up is scheduled.
        try {
            activity.getSupportFragmentManager().executePendingTransactions();
            activity.uiHandler.postDelayed(new HomeUpdateRunnable(BackStackFlusher.this), 500L);
        } catch (Exception ex) {
            AppLogger.logException(ex);
        }
    }
}
