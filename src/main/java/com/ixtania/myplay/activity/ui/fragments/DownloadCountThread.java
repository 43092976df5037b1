/*
 * Counts, off the main thread, how many tracks of one offline album are cached, then reports the
 * count to the downloads adapter. The adapter's fragment supplies the context for each cache
 * lookup. A positive count is also passed to the subtitle view through the adapter's
 * updateTextOnUi. The count is stored in the adapter's offlineCounts under the album id, zero
 * included.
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

class DownloadCountThread extends Thread{
    final MediaSetDetails details;
    final DownloadsAlbumsFragment.DownloadsAdapter adapter;
    final TextView textViewSubTitle;

    DownloadCountThread(DownloadsAlbumsFragment.DownloadsAdapter downloadsAdapter, MediaSetDetails mediaSetDetails, TextView textViewSubTitle) {
        this.adapter=downloadsAdapter;
        this.details=mediaSetDetails;
        this.textViewSubTitle=textViewSubTitle;
    }

    @Override
    public void run() {
        super.run();
        try {
            AppLogger.log("getDownloadCount ::: "+details.getTitle());
            List<Track> tracks = details.getTracks(SourceSection.offlinealbum.toString());
            int count =0;
            // A null or empty track list leaves count at 0, so the subtitle is not touched but 0
            // is still recorded.
            if (tracks!=null && tracks.size()>0){
                for (Track track:tracks){
                    // Any cache state other than CACHED is not counted.
                    if (AudioCacheManager.getTrackCacheState(adapter.fragment.getContext(),
                            String.valueOf(track.getId())) == CacheStatus.CacheState.CACHED){
                        count++;
                    }
                }
            }
            AppLogger.log("getDownloadCount ::: "+details.getTitle() +" ::: "+count);
            if (count>0){
                adapter.updateTextOnUi(this.textViewSubTitle, details.getTrackCount(), count);
            }
            adapter.offlineCounts.put(details.getId(), count);
        }catch (Exception ex){
            AppLogger.logException(ex);
        }
    }
}
