/*
 * Runnable that, when run, calls startArtistRadio on the ArtistDetailFragment it was built with.
 */
package com.ixtania.myplay.activity.ui.fragments;

class DeferredUpdateTask implements Runnable {
    final ArtistDetailFragment owner;

    DeferredUpdateTask(ArtistDetailFragment artistDetailFragment) {
        this.owner = artistDetailFragment;
    }

    @Override
    public void run() {
        this.owner.startArtistRadio();
    }
}
