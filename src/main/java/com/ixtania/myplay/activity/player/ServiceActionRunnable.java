/*
 * Runnable that starts casting on the given player service when it is run.
 */
package com.ixtania.myplay.activity.player;

class ServiceActionRunnable implements Runnable {

    final PlayerService service;

    ServiceActionRunnable(PlayerService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.startCasting();
    }
}
