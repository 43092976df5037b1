package com.ixtania.myplay.activity.ui.fragments;

class LoadInfoTask implements Runnable {
    final PlayerInfoFragment fragment;

    LoadInfoTask(PlayerInfoFragment playerInfoFragment) {
        fragment = playerInfoFragment;
    }

    @Override
    public void run() {
        // Fills the rows from the details held; the page stays on its spinner without them.
        if (fragment.trackDetails != null && fragment.rootView != null) {
            fragment.setDetails(fragment.trackDetails);
        }
    }
}
