/*
 * Passes the activity's continueListeningItems to every HomeContentFragment from getListFragments,
 * and does nothing when that list is null. The items field is read from the activity again for
 * each fragment.
 */
package com.ixtania.myplay.activity.ui;

import com.ixtania.myplay.activity.ui.fragments.HomeContentFragment;

import java.util.List;

class NotifyFragmentsRunnable implements Runnable {
    final HomeAudioCacheLoader owner;

    NotifyFragmentsRunnable(HomeAudioCacheLoader loader) {
        this.owner = loader;
    }

    @Override
    public void run() {
        List<HomeContentFragment> listFragments = this.owner.activity.getListFragments();
        if (listFragments != null) {
            for (HomeContentFragment updateContinueListening : listFragments) {
                updateContinueListening.updateContinueListening(this.owner.activity.continueListeningItems);
            }
        }
    }
}
