/*
 * Player listener for a downloads screen that keeps the playing row's highlight in step with
 * playback. Track loaded, cached and changed events redraw just the rows for the new track and the
 * previously current track. A track change also clears the highlight and reapplies top padding,
 * and a general playback change redraws the whole list. The other events are ignored.
 */
package com.ixtania.myplay.activity.ui.fragments;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixtania.myplay.activity.ads.playback.errors.AdError;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.player.PlayerService;
import com.ixtania.myplay.activity.util.AppLogger;

class QueueNotifier implements PlayerService.PlaybackListener {

   final DownloadsBaseFragment fragment;

   QueueNotifier(DownloadsBaseFragment downloadsFragment) {
      this.fragment = downloadsFragment;
   }

   // Refreshes the row of the given track and the row that was highlighted before.
   private void notifyAdapterForTrack(Track track) {
      AppLogger.log("Notify", "Notify:::::::::: notifyRecyclerAdapterForPosition Called");
      if (fragment.adapter !=null && fragment.recyclerView!=null ){
         LinearLayoutManager mLayoutManager = (LinearLayoutManager) fragment.recyclerView.getLayoutManager();
         int totalPageItem = mLayoutManager.getItemCount();

         // Both positions start at -1, meaning no matching row; a -1 left after the scan skips
         // that notify.
         int prevPosition = -1;
         int currentPosition =  -1;
         // The scan stops at whichever is smaller of the layout manager's count plus one and the
         // size of mediaItems, so the get stays in range.
         for (int i = 0; i <= totalPageItem && fragment.mediaItems.size() > i; i++) {
            try{
               MediaItem item = fragment.mediaItems.get(i);
               if (track.getId() == item.getId()){
                  currentPosition = i;
               } else if (item.getId() == fragment.adapter.getCurrentTrackId() ){
                  if (!(fragment.adapter.getCurrentTrackId() == -1)){
                     prevPosition = i;
                     fragment.adapter.setCurrentTrackId(-1);
                  }
               }
            }catch (Exception e){
               // A failure on one row is printed and the scan moves on to the next.
               e.printStackTrace();
            }
         }
         AppLogger.log("notifyRecyclerAdapterForPosition","notifyRecyclerAdapterForPosition Prev pos:"+prevPosition+" :: Current Pos:"+currentPosition);
         if (prevPosition!=-1){
            fragment.adapter.notifyItemChanged(prevPosition);
         }
         if (currentPosition!=-1){
            fragment.adapter.notifyItemChanged(currentPosition);
         }
      }
   }

   @Override
   public void onAdError(AdError error) {

   }

   @Override
   public void onPlaybackStopped() {

   }

   @Override
   public void onPlaybackError(PlayerService.PlayerError error) {

   }

   @Override
   public void onTrackStarted(Track track) {

   }

   @Override
   public void onTrackLoaded(Track track) {
      AppLogger.log("Notify", "Notify:::::::::: onStartPlayingTrack");
      notifyAdapterForTrack(track);
   }

   @Override
   public void onTrackProgress(Track track, int secondsElapsed) {

   }

   @Override
   public void onTrackCached(Track track) {
      AppLogger.log("Notify", "Notify:::::::::: onFinishPlayingTrack");
      notifyAdapterForTrack(track);
   }

   @Override
   public void onTrackChanged(Track currentTrack) {
      if (fragment.adapter != null) {
         fragment.adapter.setHighlightPosition(-1l);
      }
      notifyAdapterForTrack(currentTrack);
      AppLogger.log("Notify", "Notify:::::::::: onStartLoadingTrack");
      fragment.applyTopPadding();
   }

   @Override
   public void onLoadCancelled() {

   }

   @Override
   public void onPlaybackChanged() {
      AppLogger.log("Notify", "Notify:::::::::: onFinishPlayingQueue");
      if (fragment.adapter != null) {
         fragment.adapter.notifyDataSetChanged();
      }
   }
}
