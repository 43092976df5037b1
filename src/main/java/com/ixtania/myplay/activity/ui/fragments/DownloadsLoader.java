/*
 * Refreshes the download section on the home screen from the audio cache. It re-reads the cached
 * album cards into HomeContentFragment's static downloadedContents list, copies them into the
 * first section of type "userMydownload", and then posts a RefreshItemTask to the UI thread. It
 * returns early when the fragment has no activity or adapter.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingData;
import com.ixtania.myplay.activity.util.AppLogger;

import java.util.ArrayList;
import java.util.List;

class DownloadsLoader implements Runnable {
    final HomeContentFragment fragment;

    DownloadsLoader(HomeContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            if (fragment.getActivity() == null || fragment.adapter == null)
                return;
            List<HomeListingData> userSections = fragment.adapter.getItems();
            if (userSections != null && userSections.size() > 0) {
                try {
                    // The static list is cleared before filling, so a failed read leaves it empty;
                    // the error is logged and the loop still runs.
                    List<HomeListingContent> cachedContents = AudioCacheManager.getCachedAlbumCards(fragment.getActivity());
                    HomeContentFragment.downloadedContents.clear();
                    HomeContentFragment.downloadedContents.addAll(cachedContents);
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
                fragment.refreshPending = false;
                for (int i = 0; i < userSections.size(); i++) {
                    HomeListingData section = userSections.get(i);
                    if (section.getType().equals("userMydownload")) {
                        // refreshPending becomes true only when the section already had contents
                        // before they are replaced.
                        fragment.refreshPending =
                                !(section.getContents() == null || section.getContents().size() == 0);
                        if (HomeContentFragment.downloadedContents != null) {
                            // With cached cards the section gets its own copy and clickedPosition
                            // records its index; with none its contents are set to null.
                            if (HomeContentFragment.downloadedContents.size() > 0) {
                                section.setContents(new ArrayList<HomeListingContent>(HomeContentFragment.downloadedContents));
                                fragment.clickedPosition = i;
                            } else {
                                section.setContents((List<HomeListingContent>) null);
                            }
                            // Only the first matching section is updated.
                            break;
                        }
                    }
                }
            }
            if (fragment.adapter != null) {
                // UI changes must happen on the main thread, so the refresh is posted there.
                fragment.getActivity().runOnUiThread(new RefreshItemTask(this));
            }
        } catch (Exception e) {
            AppLogger.logException(e);
            // Any failure resets clickedPosition to -1.
            fragment.clickedPosition = -1;
        }
    }
}
