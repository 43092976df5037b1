/*
 * Track row click handler for the media details list that plays the whole playlist or album
 * starting at the tapped row. It copies each track from the fragment and stamps the copy with the
 * source section, source id, artwork, description and, for albums, the album name. It prepares
 * each copy for playback, then hands the list and row position to the fragment. A song selected
 * analytics event follows; any exception is logged.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.text.TextUtils;
import android.view.View;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.util.AnalyticsEvent;
import com.ixtania.myplay.activity.util.AnalyticsParam;
import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class PlaylistTrackClickListener implements View.OnClickListener {

   final int position;

   final com.ixtania.myplay.activity.ui.fragments.MediaDetailsFragment.MediaDetailsAdapter adapter;

   final Track track;

   PlaylistTrackClickListener(MediaDetailsFragment.MediaDetailsAdapter adapter, int position, Track track) {
      this.adapter = adapter;
      this.position = position;
      this.track = track;
   }

   @Override
   public void onClick(View view) {
      try {

         ArrayList<Track> trackList = adapter.fragment.getTrackList();
         List<Track> tempTrackList = new ArrayList<Track>();
         // Media types other than playlist or album leave the list empty, and playback is still
         // requested with it.
         if (adapter.fragment.mediaItem.getMediaType() == MediaType.PLAYLIST) {
            for (Track t : trackList) {
               Track mt = t.copy();

               // An empty source section leaves the copy's own value in place rather than
               // overwriting it.
               if (!TextUtils.isEmpty(adapter.fragment.sourceSection)) {
                  mt.setSourceSection(adapter.fragment.sourceSection);
               }
               mt.setSourceId(adapter.fragment.sourceId);
               // Artwork comes from the media item when it has one, otherwise from the details;
               // description falls back to an empty string.
               mt.setImageUrl(!TextUtils.isEmpty(adapter.fragment.mediaItem.getArtworkUrl()) ? adapter.fragment.mediaItem.getArtworkUrl() : adapter.fragment.mediaDetails.getImageUrl());
               mt.setDescription(!TextUtils.isEmpty(adapter.fragment.mediaItem.getDescription()) ? adapter.fragment.mediaItem.getDescription() : "");

               // Order differs by branch: here preparation runs after the fields are set, in the
               // album branch before them.
               adapter.fragment.prepareTrackForPlayback(mt);
               tempTrackList.add(mt);
            }

         } else if (adapter.fragment.mediaItem.getMediaType() == MediaType.ALBUM) {
            for (Track t : trackList) {
               Track mt = t.copy();
               adapter.fragment.prepareTrackForPlayback(mt);

               if (!TextUtils.isEmpty(adapter.fragment.sourceSection)) {
                  mt.setSourceSection(adapter.fragment.sourceSection);
               }
               mt.setAlbumName(adapter.fragment.mediaDetails.getAlbumName());
               mt.setSourceId(adapter.fragment.sourceId);
               mt.setImageUrl(!TextUtils.isEmpty(adapter.fragment.mediaItem.getArtworkUrl()) ? adapter.fragment.mediaItem.getArtworkUrl() : adapter.fragment.mediaDetails.getImageUrl());
               mt.setDescription(!TextUtils.isEmpty(adapter.fragment.mediaItem.getDescription()) ? adapter.fragment.mediaItem.getDescription() : "");

               tempTrackList.add(mt);
            }
         }

         // The tapped row's position becomes the start index in the rebuilt list, which keeps
         // getTrackList order.
         adapter.fragment.playTracksFromPosition(tempTrackList, null, adapter.fragment.sourceSection, position);

         Map<String, String> params = new HashMap<>();
         params.put(AnalyticsParam.TitleOfTheSong.toString(), track.getTitle());
         params.put(adapter.fragment.mediaItem.getMediaType().toString(), adapter.fragment.mediaItem.getTitle());
         params.put(AnalyticsParam.Source.toString(), adapter.fragment.source);
         params.put(AnalyticsParam.SubSection.toString(), adapter.fragment.subSection);
         AnalyticsTracker.logEvent(AnalyticsEvent.SongSelectedForPlay.toString(), params);

      } catch (Exception e) {
         AppLogger.logException(e);
      }
   }
}
