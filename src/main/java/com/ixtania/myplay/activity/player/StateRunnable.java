/*
 * Wraps a LiveRadioUpdater's postUpdate call as a Runnable.
 */
package com.ixtania.myplay.activity.player;

class StateRunnable implements Runnable {
    final PlayerService.LiveRadioUpdater action;

    StateRunnable(PlayerService.LiveRadioUpdater action) {
        this.action = action;
    }

    @Override
    public void run() {
        action.postUpdate();
    }
}
