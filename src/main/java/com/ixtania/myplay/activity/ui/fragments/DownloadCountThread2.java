/*
 * Background thread that counts how many tracks of one offline album are fully cached. When the
 * count is above zero it shows it next to the album's total track count. It then stores the count
 * in the adapter's offlineCounts map under the album id. Errors are logged and leave the map
 * unchanged.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.widget.TextView;

import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.data.audiocaching.CacheStatus;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaSetDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.SourceSection;

import java.util.List;

class DownloadCountThread2 extends Thread {
    final DownloadsAlbumsFragment2.DownloadsAdapter adapter;
    final MediaSetDetails details;
    final TextView countView;

    DownloadCountThread2(DownloadsAlbumsFragment2.DownloadsAdapter adapter, MediaSetDetails mediaSetDetails, TextView textView) {
        this.adapter = adapter;
        this.details = mediaSetDetails;
        this.countView = textView;
    }

    @Override
    public void run() {
        super.run();
        try {
            int count = 0;
            AppLogger.log("getDownloadCount ::: " + this.details.getTitle());
            List<Track> offlineAlbumTrackItems = this.details.getTracks(SourceSection.offlinealbum.toString());
            // A null or empty track list gives a count of zero, which is still stored in
            // offlineCounts.
            if (offlineAlbumTrackItems != null && offlineAlbumTrackItems.size() > 0) {
                for (Track track : offlineAlbumTrackItems) {
                    CacheStatus.CacheState state = AudioCacheManager.getTrackCacheState(this.adapter.fragment.getContext(), String.valueOf(track.getId()));
                    // Only the CACHED state counts, and every other cache state is passed over.
                    if (state == CacheStatus.CacheState.CACHED) {
                        count++;
                    }
                }
            }
            AppLogger.log("getDownloadCount ::: " + this.details.getTitle() + " ::: " + count);
            // For an album of 10 tracks with 3 cached, showOfflineCount receives 10 and 3. With
            // none cached, the view is left untouched.
            if (count > 0) {
                this.adapter.showOfflineCount(this.countView, this.details.getTrackCount(), count);
            }
            this.adapter.offlineCounts.put(this.details.getId(), count);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }
}
