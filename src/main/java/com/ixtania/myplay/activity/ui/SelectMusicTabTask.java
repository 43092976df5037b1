package com.ixtania.myplay.activity.ui;

/**
 * Selects the music tab (posted a moment after a deep link).
 */
class SelectMusicTabTask implements Runnable {
    final HomeActivity activity;

    SelectMusicTabTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.selectMusicTab();
    }
}
