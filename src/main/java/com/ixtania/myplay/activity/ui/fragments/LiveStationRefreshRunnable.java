/*
 * Runnable that alternates the radio details screen between the coming-up-next entry and the
 * currently playing live station. It reschedules itself through the fragment's handler while the
 * player is in live-station mode. It reads and flips the fragment's showingCurrentStation flag,
 * clears detailsShown when switching away, and stops the cycle by removing the fragment's
 * refreshRunnable once live-station playback ends.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.os.Bundle;

import com.ixtania.myplay.activity.data.dao.ixtania.LiveStationDetails;
import com.ixtania.myplay.activity.player.MusicService;
import com.ixtania.myplay.activity.player.PlaybackMode;
import com.ixtania.myplay.activity.ui.MainActivity;
import com.ixtania.myplay.activity.util.AppLogger;

class LiveStationRefreshRunnable implements Runnable {
	
	
	final RadioDetailsFragment fragment;
	
	

	LiveStationRefreshRunnable(RadioDetailsFragment radioDetailsFragment) {
		this.fragment=radioDetailsFragment;
		
	}
	// Switches between the coming-up-next and the current station details every 10 seconds.
	@Override
	public void run() {
		try
		{
			// A null playerService or any other play mode ends the cycle in the else branch.
			if (MusicService.playerService != null && MusicService.playerService.getPlayMode() == PlaybackMode.LIVE_STATION_RADIO) {
				if(fragment.showingCurrentStation){
					try{
						// The flag is flipped before the details are shown, so even if showing
						// throws, the next run still switches to the current station.
						fragment.showingCurrentStation = false;
						fragment.detailsShown = false;
						if (fragment.comingUpNext != null) {
							fragment.showStationDetails(fragment.comingUpNext, false);
						} else {
							// When the fragment has no comingUpNext, the serialized
							// extra_coming_up_next argument is used. If neither exists, nothing is
							// shown on this pass.
							Bundle arguments = fragment.getArguments();
							if (arguments != null) {
								LiveStationDetails liveStationDetails = (LiveStationDetails) arguments.getSerializable("extra_coming_up_next");
								if (liveStationDetails != null) {
									fragment.showStationDetails(liveStationDetails, false);
								}
							}
						}
						
						
					} catch (Exception e) {
						AppLogger.logException(e);
					}
				} 
				else
				{
					try
					{
						fragment.showingCurrentStation = true;
						// The fragment's activity must be a MainActivity. A failed cast or missing
						// details is caught and logged, with the flag already set true.
						PlayerBarFragment playerBarFragment = ((MainActivity) fragment.getActivity()).getPlayerBar();
						fragment.showStationDetails(playerBarFragment.liveStationDetails, true);
					} catch (Exception e) {
						AppLogger.logException(e);
					}
				}
				// Posts the fragment's refreshRunnable field rather than this object, so the
				// ten-second cycle continues only through that field.
				fragment.handler.postDelayed(fragment.refreshRunnable, 10000L);
			} else {
				fragment.handler.removeCallbacks(fragment.refreshRunnable);
			}
		
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
