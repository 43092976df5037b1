/*
 * Handles the play button on the media details screen. Both play buttons are disabled and
 * EnableButtonsRunnable is scheduled two seconds later. Albums and playlists play the details'
 * track list from position 0 and log a play-all event, plus a search event when opened from
 * search. Any other media item is wrapped in a single Track, tied to a playlist item from the
 * activity intent when present, played, and logged as a song selection.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ixtania.myplay.activity.data.dao.ixtania.PlaylistItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.util.AnalyticsAction;
import com.ixtania.myplay.activity.util.AnalyticsCategory;
import com.ixtania.myplay.activity.util.AnalyticsEvent;
import com.ixtania.myplay.activity.util.AnalyticsLabel;
import com.ixtania.myplay.activity.util.AnalyticsParam;
import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.ActionParam;
import com.ixtania.myplay.activity.util.ContentSearchType;
import com.ixtania.myplay.activity.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class PlayClickListener2 implements View.OnClickListener {
    final MediaDetailsFragment host;
    final ImageView playButton;
    final ImageView playAllButton;

    PlayClickListener2(MediaDetailsFragment host, ImageView playButton, ImageView playAllButton) {
        this.host = host;
        this.playButton = playButton;
        this.playAllButton = playAllButton;
    }

    @Override
    public void onClick(View v) {

        // Both buttons stay disabled for 2000 ms, which blocks repeated taps from starting
        // playback twice.
        playButton.setEnabled(false);
        playAllButton.setEnabled(false);
        host.handler.postDelayed(new EnableButtonsRunnable(this), 2000);

        if (host.mediaItem.getMediaType() == MediaType.ALBUM || host.mediaItem.getMediaType()
                == MediaType.PLAYLIST) {
            // Title fallback order: the item's collection name, then the details title, then an
            // empty string.
            String title = "";
            if (!TextUtils.isEmpty(host.mediaItem.getCollectionName())) {
                title = host.mediaItem.getCollectionName();
            }
            if (TextUtils.isEmpty(title) && host.mediaDetails != null){
                title = host.mediaDetails.getTitle();
            }
            // getTracks is evaluated twice, once as a null check and once for playback; when the
            // details are not loaded, nothing plays but the analytics below are still logged.
            if (host.mediaDetails != null && host.mediaDetails.getTracks(host.sourceSection, host.sourceId,
                    host.mediaItem.getPlayingSourceType(), title, host.mediaItem) != null) {
                host
                        .playTracksFromPosition(host.mediaDetails.getTracks(host.sourceSection, host.sourceId,
                                host.mediaItem.getPlayingSourceType(), title, host.mediaItem), host.eventName, host.sourceSection, 0);
            }
            Map<String, String> eventValues = new HashMap<>();
            eventValues.put(
                    AnalyticsParam.SourceSection.toString(),
                    host.sourceSection);
            eventValues
                    .put(ActionParam.ActionTaken.toString(),
                            ActionParam.PlayAll
                                    .toString());
            eventValues
                    .put(ActionParam.PlayAllTapped.toString(),
                            ActionParam.yes
                                    .toString());
            AnalyticsTracker.logEvent(host.eventName, eventValues);

            if (host.sourceSection.equals(ContentSearchType.Search.toString())) {
                String suffix = null;
                // The subsection becomes the label only when it contains "top" in any case; for
                // example "Top Results" is used as is, and anything else falls back to Album or
                // Playlist.
                if (!TextUtils.isEmpty(host.subSection) && host.subSection.toLowerCase().contains("top")) {
                    suffix = host.subSection;
                }
                if (host.mediaItem.getMediaType() == MediaType.ALBUM) {
                    AnalyticsTracker.trackEvent(AnalyticsCategory.Search.toString(),
                            AnalyticsAction.SearchRecentTappedToPlay.toString(),
                            (TextUtils.isEmpty(suffix) ? AnalyticsLabel.Album.toString() : suffix), 0);
                } else {
                    AnalyticsTracker.trackEvent(AnalyticsCategory.Search.toString(),
                            AnalyticsAction.SearchRecentTappedToPlay.toString(),
                            (TextUtils.isEmpty(suffix) ? AnalyticsLabel.Playlist.toString() : suffix), 0);

                }
            }

        } else {
            String title = "";
            if (!TextUtils.isEmpty(host.mediaItem.getCollectionName())) {
                title = host.mediaItem.getCollectionName();
            }
            // The single track is built from the media item's fields, tagged with the current
            // source section.
            Track track = new Track(host.mediaItem.getId(), host.mediaItem.getTitle(), host.mediaItem.getAlbumName(), host.mediaItem.getArtistName(), host.mediaItem.getImageUrl(), host.mediaItem.getBigImageUrl(), host.mediaItem.getImages(), host.mediaItem.getAlbumId(), host.sourceSection);
            track.setPlayingSourceType(host.mediaItem.getPlayingSourceType());
            track.setSourceId(host.sourceId);
            track.setContentTag(host.mediaItem.getContentTag());
            track.setCollectionName(title);
            track.setExtraInfo(host.mediaItem.getExtraInfo());
            // The playlist item comes from the hosting activity's intent extra and is cast to
            // PlaylistItem.
            PlaylistItem playlistItem = (PlaylistItem) host.getActivity().getIntent().getSerializableExtra("EXTRA_PLAYLIST_ITEM");
            if(playlistItem !=null){
                track.setSourceItem(playlistItem);
            }
            track.setSearchTag(host.subSection);
            List<Track> trackList = new ArrayList<>();
            trackList.add(track);
            // A one-element list played from position 0.
            host.playTracksFromPosition(trackList, host.eventName, host.sourceSection, 0);
            Map<String, String> eventValues = new HashMap<>();
            eventValues.put(AnalyticsParam.TitleOfTheSong.toString(), host.mediaItem.getTitle());
            // The media type's name is used as the key, with the title as its value.
            eventValues.put(host.mediaItem.getMediaType().toString(), host.mediaItem.getTitle());
            eventValues.put(AnalyticsParam.Source.toString(), host.source);
            eventValues.put(AnalyticsParam.SubSection.toString(), host.subSection);
            AnalyticsTracker.logEvent(AnalyticsEvent.SongSelectedForPlay.toString(), eventValues);
        }

    }
}
