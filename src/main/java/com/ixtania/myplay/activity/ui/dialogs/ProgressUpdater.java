/*
 * Each run reads duration and position, converts them to a percentage, sets the seek bar, and
 * posts itself again 100 ms later until its callbacks are removed.
 */
package com.ixtania.myplay.activity.ui.dialogs;

class ProgressUpdater implements Runnable {

    final LocalPlayerDialog player;

    ProgressUpdater(LocalPlayerDialog player) {
        this.player = player;
    }

    @Override
    public void run() {
        long total = player.mediaPlayer.getDuration();
        long curr = player.mediaPlayer.getCurrentPosition();
        int prog = player.positionToProgress(curr, total);
        player.seekBar.setProgress(prog);
        player.handler.postDelayed(this, 100);
    }
}
