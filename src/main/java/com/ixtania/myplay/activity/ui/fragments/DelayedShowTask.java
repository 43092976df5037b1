package com.ixtania.myplay.activity.ui.fragments;

class DelayedShowTask implements Runnable {
    final PlayerInfoFragment fragment;

    DelayedShowTask(PlayerInfoFragment playerInfoFragment) {
        fragment = playerInfoFragment;
    }

    @Override
    public void run() {
        // Runs once the page is on screen, when the fragment is still attached.
        if (fragment.isAdded()) {
            fragment.loadTask.run();
        }
    }
}
