package com.ixtania.myplay.activity.ui;

import com.ixtania.myplay.activity.network.RequestManager;

class ContinueListeningRefreshTask implements Runnable {
    final ContinueListeningUpdateTask updateTask;

    ContinueListeningRefreshTask(ContinueListeningUpdateTask continueListeningUpdateTask) {
        this.updateTask = continueListeningUpdateTask;
    }

    @Override
    public void run() {
        try {
            // The refresh runs only when the settings exist and continue listening is
            // enabled. Any exception is printed.
            if (!(this.updateTask.receiver.activity.appSettings == null || !this.updateTask.receiver.activity.appSettings.isContinueListeningEnabled())) {
                RequestManager.execute(new HomeAudioCacheLoader(this.updateTask.receiver.activity));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
