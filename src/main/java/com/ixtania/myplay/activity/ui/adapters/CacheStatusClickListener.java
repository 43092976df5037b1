/*
 * Starts playback of a video row's content through the owning adapter when the row's cache-status
 * control is tapped. It looks up the track's cache state using the content id as a string. It acts
 * only when the static HomeActivity instance and its player bar both exist and the state is
 * NOT_CACHED. In that case it resets the row's progress bar before calling playVideo.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.data.audiocaching.CacheStatus;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.ui.MainActivity;

class CacheStatusClickListener implements View.OnClickListener {
  final HomeListingContent content;
  final int position;
  final HomeListingVideoAdapter.VideoViewHolder holder;
  final HomeListingVideoAdapter owner;

  CacheStatusClickListener(HomeListingVideoAdapter owner, HomeListingContent content, HomeListingVideoAdapter.VideoViewHolder holder, int position) {
    this.owner = owner;
    this.content = content;
    this.holder = holder;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    CacheStatus.CacheState state = AudioCacheManager.getTrackCacheState(this.owner.activity, "" + this.content.getId());
    MainActivity home = HomeActivity.instance;
    if(home != null && home.playerBar != null) {
      // CACHED and any state other than NOT_CACHED leave the tap without effect.
      if(state != CacheStatus.CacheState.CACHED) {
        if(state == CacheStatus.CacheState.NOT_CACHED) {
          this.holder.cacheProgressBar.setDefaultWhiteColor(-1, false);
          this.owner.playVideo(this.content, this.position);
        }
      }
    }
  }
}
