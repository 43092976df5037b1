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

/**
 * Plays the detail list starting at the tapped row, with each track stamped with this collection's
 * context.
 */
class PlaylistTrackClickListener implements View.OnClickListener {

   final int position;

   final com.ixtania.myplay.activity.ui.fragments.MediaDetailsFragment.MediaDetailsAdapter holder;

   final Track track;

   PlaylistTrackClickListener(MediaDetailsFragment.MediaDetailsAdapter adapter, int position, Track track) {
      this.holder = adapter;
      this.position = position;
      this.track = track;
   }

   @Override
   public void onClick(View view) {
      try {

         ArrayList<Track> trackList = holder.fragment.getTrackList();
         List<Track> tempTrackList = new ArrayList<Track>();
         // Only playlists and albums fill tempTrackList. Other media types pass an empty list to
         // playback.
         if (holder.fragment.mediaItem.getMediaType() == MediaType.PLAYLIST) {
            for (Track t : trackList) {
               Track mt = t.copy();

               // The fragment's sourceSection replaces a track's value only when it is non-empty.
               if (!TextUtils.isEmpty(holder.fragment.sourceSection)) {
                  mt.setSourceSection(holder.fragment.sourceSection);
               }
               mt.setSourceId(holder.fragment.sourceId);
               // Artwork falls back to the details image when the item has none, and description
               // falls back to "".
               mt.setImageUrl(!TextUtils.isEmpty(holder.fragment.mediaItem.getArtworkUrl()) ? holder.fragment.mediaItem.getArtworkUrl() : holder.fragment.mediaDetails.getImageUrl());
               mt.setDescription(!TextUtils.isEmpty(holder.fragment.mediaItem.getDescription()) ? holder.fragment.mediaItem.getDescription() : "");

               holder.fragment.prepareTrackForPlayback(mt);
               tempTrackList.add(mt);
            }

         } else if (holder.fragment.mediaItem.getMediaType() == MediaType.ALBUM) {
            for (Track t : trackList) {
               Track mt = t.copy();
               holder.fragment.prepareTrackForPlayback(mt);

               if (!TextUtils.isEmpty(holder.fragment.sourceSection)) {
                  mt.setSourceSection(holder.fragment.sourceSection);
               }
               // Album tracks also take their album name from mediaDetails.
               mt.setAlbumName(holder.fragment.mediaDetails.getAlbumName());
               mt.setSourceId(holder.fragment.sourceId);
               mt.setImageUrl(!TextUtils.isEmpty(holder.fragment.mediaItem.getArtworkUrl()) ? holder.fragment.mediaItem.getArtworkUrl() : holder.fragment.mediaDetails.getImageUrl());
               mt.setDescription(!TextUtils.isEmpty(holder.fragment.mediaItem.getDescription()) ? holder.fragment.mediaItem.getDescription() : "");

               tempTrackList.add(mt);
            }
         }

         // position is the adapter row index given at construction and is used as an index into
         // tempTrackList.
         holder.fragment.playTracksFromPosition(tempTrackList, null, holder.fragment.sourceSection, position);

         Map<String, String> params = new HashMap<>();
         params.put(AnalyticsParam.TitleOfTheSong.toString(), track.getTitle());
         // The key here is the media type's string, not an AnalyticsParam name.
         params.put(holder.fragment.mediaItem.getMediaType().toString(), holder.fragment.mediaItem.getTitle());
         params.put(AnalyticsParam.Source.toString(), holder.fragment.source);
         params.put(AnalyticsParam.SubSection.toString(), holder.fragment.subSection);
         AnalyticsTracker.logEvent(AnalyticsEvent.SongSelectedForPlay.toString(), params);

      } catch (Exception e) {
         AppLogger.logException(e);
      }
   }
}
