package com.ixtania.myplay.activity.ui.fragments;

/**
 * Posted to the mood label: once it has been laid out its width sizes the option items, and the
 * mood, genre and tempo choices are built.
 */
class MoodLabelPostRunnable implements Runnable {
    final DiscoveryOptionsFragment fragment;

    MoodLabelPostRunnable(DiscoveryOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.itemWidth = fragment.getItemWidth();
        if (fragment.getDiscover() != null) {
            fragment.populateMoods();
            fragment.populateGenres();
            fragment.populateTempos();
        }
    }
}
