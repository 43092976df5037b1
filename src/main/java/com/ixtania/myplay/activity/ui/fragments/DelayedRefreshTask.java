/*
 * Runnable that, when run, calls onActivityShown on the MyMusicFragment it was built with.
 */
package com.ixtania.myplay.activity.ui.fragments;

class DelayedRefreshTask implements Runnable {
    final MyMusicFragment owner;

    DelayedRefreshTask(MyMusicFragment myMusicFragment) {
        this.owner = myMusicFragment;
    }

    @Override
    public void run() {
        this.owner.onActivityShown();
    }
}
