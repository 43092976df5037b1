package com.ixtania.myplay.activity.ui.fragments;

/**
 * Queued by My Music when no user is signed in: instead of the user's listings, the saved tracks
 * are sent for their details (notifyCachedIds), so the offline rows stay current.
 */
class ProfileSyncCallback implements Runnable {
    final MyMusicFragment fragment;

    ProfileSyncCallback(MyMusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() != null) {
            fragment.notifyCachedIds();
        }
    }
}
