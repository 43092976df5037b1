/*
 * Playback listener for the my-music screen. Track-loaded, track-cached, track-changed and
 * playback-changed events each make the fragment refresh its recently downloaded section. A track
 * change also refreshes the whole adapter afterwards. Start, progress, cancel, stop, error and
 * ad-error events are ignored.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.ads.playback.errors.AdError;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.player.PlayerService;
import com.ixtania.myplay.activity.util.AppLogger;

class PlayerNotifyListener implements PlayerService.PlaybackListener {
   final MyMusicFragment holder ;
   
   
   
PlayerNotifyListener(MyMusicFragment myMusicFragment) 
{
this.holder=myMusicFragment;
}

/**
 * Each handled event goes through this helper. It logs and then calls
 * notifyRecentlyDownloadedChanged; it does not read the track, so null is accepted.
 */
private void notifyRecyclerAdapter(Track track)
{
	  AppLogger.info("Notify",  "Notify:::::::::: notifyRecyclerAdapterForPosition Called" );
	  holder.notifyRecentlyDownloadedChanged();
}
	@Override
	public void onTrackLoaded(Track track) {
		AppLogger.info("Notify",  "Notify:::::::::: onStartPlayingTrack" );
		
		  notifyRecyclerAdapter(track);
	
		
	}

	@Override
	public void onTrackCached(Track track) {
		
		AppLogger.info("Notify",  "Notify:::::::::: onFinishPlayingTrack" );
		
		  notifyRecyclerAdapter(track);
	

	}

	@Override
	public void onTrackStarted(Track track) {
	}

	@Override
	public void onTrackProgress(Track track, int progress) {
	
	}

	@Override
	public void onTrackChanged(Track track) {
		
		  // A track change refreshes the section first, then the whole list.
		  notifyRecyclerAdapter(track);
		  AppLogger.info("Notify",  "Notify:::::::::: onStartLoadingTrack" );
		
  		   // Runs after the section refresh, so a track change triggers two refreshes in that
  		   // order.
  		   holder.refreshAdapter();
	}
	@Override
	public void onLoadCancelled() {
		
	}


	@Override
	public void onPlaybackError(PlayerService.PlayerError errorType) {
	}

	
	@Override
	public void onAdError(AdError adError) {
		
	}

	@Override
	public void onPlaybackStopped() {
		
	}

	@Override
	public void onPlaybackChanged() 
	{
		AppLogger.info("Notify",  "Notify:::::::::: onFinishPlayingQueue" );
		  // No track accompanies this event, so null is passed, which the helper accepts.
		  notifyRecyclerAdapter(null);
	  }
}
