package com.ixtania.myplay.activity.ui;

class ContinueListeningRefreshTask implements Runnable {
    final ContinueListeningUpdateTask updateTask;

    ContinueListeningRefreshTask(ContinueListeningUpdateTask continueListeningUpdateTask) {
        this.updateTask = continueListeningUpdateTask;
    }

    @Override
    public void run() {
        try {
            // The refresh runs only when the helper and settings exist and continue listening is
            // enabled. Any exception is printed.
            if (!(this.updateTask.receiver.activity.continueListeningHelper == null || this.updateTask.receiver.activity.appSettings == null || !this.updateTask.receiver.activity.appSettings.isContinueListeningEnabled())) {
                this.updateTask.receiver.activity.continueListeningHelper.refresh(this.updateTask.receiver.activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
