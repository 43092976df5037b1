/*
 * Click handler for sharing lyrics. It reads the lyrics shown in the fragment and needs non-empty
 * text and a current track in the player service. With both present, it logs a share analytics
 * event and opens the share screen with the current line, the track and the lyrics. Otherwise it
 * shows a short "not available" toast.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ixtania.myplay.activity.player.MusicService;
import com.ixtania.myplay.activity.player.PlayerService;
import com.ixtania.myplay.activity.ui.ShareLyricsActivityNew;
import com.ixtania.myplay.activity.util.AnalyticsAction;
import com.ixtania.myplay.activity.util.AnalyticsCategory;
import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.AppUtils;

class LyricsShareClickListener implements View.OnClickListener 
{
	final LyricsFragment outer;
	
	LyricsShareClickListener(LyricsFragment outer){
		this.outer=outer;
	}
	
	@Override
	public void onClick(View v) {
		// Trimming makes whitespace-only text count as empty, so it is rejected below.
		String lyrics= outer.lyricsText.getText().toString().trim();
		
		if(TextUtils.isEmpty(lyrics)){
			AppUtils.makeToast(outer.getActivity(), 
					"Lyrics not available.", Toast.LENGTH_SHORT).show();
			return;
		}
		PlayerService playerService = MusicService.playerService;
		// Both the static player service and its current track must be non-null. If either is
		// missing, the user gets the same toast as for empty lyrics.
		if (playerService != null && playerService.getCurrentTrack() != null){
			AnalyticsTracker.trackEvent(
					AnalyticsCategory.DynamicLyrics.toString(),
					AnalyticsAction.Share_Initiated.toString(), "",
					0);
			Intent shareLyricsIntent = new Intent(outer.getActivity(), ShareLyricsActivityNew.class);
			shareLyricsIntent.putExtra("last_position", outer.currentLine);
			shareLyricsIntent.putExtra("track", MusicService.playerService.getCurrentTrack());
			shareLyricsIntent.putExtra("lyrics", lyrics);
			outer.startActivity(shareLyricsIntent);
		} else {
			AppUtils.makeToast(outer.getActivity(), 
					"Lyrics not available.", Toast.LENGTH_SHORT).show();
		}
	}
}
