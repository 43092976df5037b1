/*
 * Play button handler for a row of the media details list. It reads the row's track from the tag
 * on the clicked view's grandparent and plays it as a one-track list through the fragment. It then
 * logs a song selected event with the song title, media item title, source and subsection.
 * Exceptions are printed and the click does nothing further.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.player.MusicService;
import com.ixtania.myplay.activity.player.PlaybackMode;
import com.ixtania.myplay.activity.util.AnalyticsEvent;
import com.ixtania.myplay.activity.util.AnalyticsParam;
import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class PlayButtonClickListener implements View.OnClickListener {

   final int position;

   final com.ixtania.myplay.activity.ui.fragments.MediaDetailsFragment.MediaDetailsAdapter adapter;

   PlayButtonClickListener(MediaDetailsFragment.MediaDetailsAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
   }

   @Override
   public void onClick(View v) {
      try {
         AppLogger.info("MediaDetailsFragment", "Play button was clicked");
         // The button must sit two levels below the row view that carries the track under
         // view_tag_object; otherwise the cast or lookup fails and is caught.
         Track track = (Track) ((View) v.getParent().getParent()).getTag(R.id.view_tag_object);
         List<Track> tracks = new ArrayList<Track>();
         tracks.add(track);
         // If the music player already has this track as its current one, it is played again from
         // position 0 with the fragment's source section; every other case starts it with null
         // extra arguments.
         if (MusicService.playerService != null && MusicService.playerService.getPlayMode() == PlaybackMode.MUSIC) {
            if (MusicService.playerService.getCurrentTrack() != null && MusicService.playerService.getCurrentTrack().getId() == track.getId()) {
               adapter.fragment.playTracksFromPosition(tracks, null, adapter.fragment.sourceSection, 0);
            } else {
               adapter.fragment.playTracks(tracks, null, null);
            }
         } else {
            adapter.fragment.playTracks(tracks, null, null);
         }

         Map<String, String> params = new HashMap<>();
         params.put(AnalyticsParam.TitleOfTheSong.toString(), track.getTitle());
         params.put(adapter.fragment.mediaItem.getMediaType().toString(), adapter.fragment.mediaItem.getTitle());
         params.put(AnalyticsParam.Source.toString(), adapter.fragment.source);
         params.put(AnalyticsParam.SubSection.toString(), adapter.fragment.subSection);
         AnalyticsTracker.logEvent(AnalyticsEvent.SongSelectedForPlay.toString(), params);

      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
