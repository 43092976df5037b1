/*
 * Pushes HomeActivity's current continue-listening items into every HomeContentFragment the
 * activity reports, through updateContinueListening. It is posted to uiHandler by
 * ContinueListeningUpdateTask once a non-empty list has been loaded.
 */
package com.ixtania.myplay.activity.ui;

import com.ixtania.myplay.activity.ui.fragments.HomeContentFragment;

import java.util.List;

class ContinueListeningNotifyTask implements Runnable {
    final ContinueListeningUpdateTask updateTask;

    ContinueListeningNotifyTask(ContinueListeningUpdateTask continueListeningUpdateTask) {
        this.updateTask = continueListeningUpdateTask;
    }

    @Override
    public void run() {
        try {
            List<HomeContentFragment> listFragments = this.updateTask.receiver.activity.getListFragments();
            // A null fragment list means there is nothing to update. An exception from any
            // fragment stops the loop and is printed.
            if (listFragments != null) {
                for (HomeContentFragment next : listFragments) {
                    next.updateContinueListening(this.updateTask.receiver.activity.continueListeningItems);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
