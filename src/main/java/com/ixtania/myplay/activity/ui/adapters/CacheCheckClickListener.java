/*
 * Starts playback for a song row whose track is not yet cached. On a tap it looks up the cache
 * state of the content's id. It acts only when the home activity instance exists, that instance
 * has a player service, and the state is NOT_CACHED. In that case it resets the row's cache
 * progress bar and asks the owning adapter to play the content at this position. A cached, failed
 * or any other state does nothing.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.IxtaniaApplication;
import com.ixtania.myplay.activity.data.audiocaching.CacheStatus;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.ui.MainActivity;
import com.ixtania.myplay.activity.util.AppLogger;

class CacheCheckClickListener implements View.OnClickListener {
    final HomeListingContent content;
    final HomeListingAdapter3 owner;
    final HomeListingAdapter3.SongViewHolder holder;
    final int position;

    CacheCheckClickListener(HomeListingAdapter3 owner, HomeListingContent content, HomeListingAdapter3.SongViewHolder holder, int position) {
        this.owner = owner;
        this.content = content;
        this.holder = holder;
        this.position = position;
    }

    public void onClick(View view) {
        AppLogger.log("jordan dl", "3");
        // The cache is keyed by the id as a decimal string, which appending to an empty string
        // produces.
        CacheStatus.CacheState cachestate = AudioCacheManager.getTrackCacheState(IxtaniaApplication.getContext(), (new StringBuilder()).append("").append(content.getId()).toString());
        MainActivity mainActivity = HomeActivity.instance;
        if (mainActivity != null && mainActivity.getPlayerService() != null && cachestate != CacheStatus.CacheState.CACHED && cachestate == CacheStatus.CacheState.NOT_CACHED) {
            holder.cacheProgress.setDefaultWhiteColor(-1, false);
            owner.playContent(content, position);
        }
    }
}
