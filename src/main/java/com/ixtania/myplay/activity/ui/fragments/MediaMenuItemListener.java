/*
 * Handles picks from the media details options popup by comparing the chosen label with the
 * fragment's localized menu strings and running the matching action on the wrapped
 * MediaDetailsFragment. Add to queue and play next build Track lists from the fragment's mediaItem
 * or its loaded mediaDetails and hand them to the MainActivity player bar. Every other action
 * first checks login, showing the login screen when it fails, then opens an activity, dialog or
 * fragment screen. All state read and written lives in the fragment, so its mediaItem,
 * mediaDetails, trackDetails, sourceSection, subSection and source must be set before an option
 * can be picked.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.Intent;
import android.text.TextUtils;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.MediaUrlResolver;
import com.ixtania.myplay.activity.share.ShareDialogFactory;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.ui.DownloadConnectingActivity;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.ui.MainActivity;
import com.ixtania.myplay.activity.ui.TrendNowActivity;
import com.ixtania.myplay.activity.ui.dialogs.EditPlaylistNameDialog;
import com.ixtania.myplay.activity.util.ActionParam;
import com.ixtania.myplay.activity.util.AnalyticsAction;
import com.ixtania.myplay.activity.util.AnalyticsCategory;
import com.ixtania.myplay.activity.util.AnalyticsLabel;
import com.ixtania.myplay.activity.util.AnalyticsParam;
import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.ContentSearchType;
import com.ixtania.myplay.activity.util.OptionsPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes the fragment's package-visible fields directly rather than keeping copies, so
 * changes made here are seen by the fragment at once.
 */
class MediaMenuItemListener implements OptionsPopup.OptionSelectedListener {
    final MediaDetailsFragment fragment;

    MediaMenuItemListener(MediaDetailsFragment mediaDetailsFragment) {
        fragment = mediaDetailsFragment;
    }

    /**
     * Position-based picks are ignored; only the label-based onItemSelected callback acts.
     */
    @Override
    public void onOptionPicked(int position) {
    }

    @Override
    public void onItemSelected(String argument) {
        // The whole dispatch is wrapped so that any exception, such as from the MainActivity casts
        // or from details that are not loaded, is logged instead of escaping the popup callback.
        try {
            // Does nothing when the fragment is detached or its activity is finishing, since every
            // branch needs the activity for strings, casts or starting screens.
            if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                // Labels are fetched on each call and compared with equals, so the argument must
                // be exactly the localized string the popup showed; a label that matches none of
                // them does nothing.
                String addToQueue = fragment.getString(R.string.media_details_custom_dialog_long_click_add_to_queue);
                String trendNow = fragment.getString(R.string.full_player_setting_menu_Trend_This);
                String share = fragment.getString(R.string.video_player_setting_menu_share);
                String comments = fragment.getString(R.string.video_player_setting_menu_comments);
                String video = fragment.getString(R.string.music_detial_3dot_for_video);
                String download = fragment.getString(R.string.general_download);
                String playnext = fragment.getResources().getString(R.string.music_detial_3dot_for_playnext);
                String viewAlbum = fragment.getResources().getString(R.string.music_detial_3dot_for_viewalbum);
                String edit = fragment.getResources().getString(R.string.media_details_custom_dialog_long_click_edit);
                // tmpSource holds the subsection only when its lowercase form contains "top": a
                // subsection "Top Charts" becomes the analytics label below, while "Recent" leaves
                // it null and the label falls back to Playlist or Album.
                String tmpSource = null;
                if (!TextUtils.isEmpty(fragment.subSection) && fragment.subSection.toLowerCase().contains("top")) {
                    tmpSource = fragment.subSection;
                }
                List<Track> playlistTracks;
                // Add to queue applies only to MUSIC content. A single track is wrapped in a new
                // Track; playlists and albums take their tracks from the loaded details.
                if (argument.equals(addToQueue)) {
                    // Non-music content falls through with no action.
                    if (fragment.mediaItem.getMediaContentType() == MediaContentType.MUSIC) {
                        if (fragment.mediaItem.getMediaType() == MediaType.TRACK) {
                            // The track is built from the list item's own fields, with
                            // sourceSection passed to the constructor; attribution fields are then
                            // overwritten below.
                            Track track = new Track(fragment.mediaItem.getId(), fragment.mediaItem.getTitle(), fragment.mediaItem.getAlbumName(), fragment.mediaItem.getArtistName(), fragment.mediaItem.getImageUrl(), fragment.mediaItem.getBigImageUrl(), fragment.mediaItem.getImages(), fragment.mediaItem.getAlbumId(), fragment.sourceSection);
                            // Artist falls back to trackDetails when the item has none, so
                            // trackDetails must be loaded in that case; album falls back to an
                            // empty string rather than null.
                            track.setArtistName(!TextUtils.isEmpty(fragment.mediaItem.getArtistName()) ? fragment.mediaItem.getArtistName() : fragment.trackDetails.getArtistName());
                            track.setAlbumName(!TextUtils.isEmpty(fragment.mediaItem.getAlbumName()) ? fragment.mediaItem.getAlbumName() : "");
                            track.setSource(fragment.source);
                            track.setSourcePosition(fragment.mediaItem.getSourcePosition());
                            // Search results always report position 1 and carry the subsection as
                            // source tag, replacing the item's own position.
                            if (fragment.sourceSection.equals(ContentSearchType.Search.toString())) {
                                track.setSourcePosition(1);
                                track.setSourceTag(fragment.subSection);
                            }
                            // playTracks takes a list, so the single track is wrapped in a
                            // one-element list.
                            List<Track> tracks = new ArrayList();
                            tracks.add(track);
                            ((MainActivity) fragment.getActivity()).playerBar.playTracks(tracks, null, fragment.sourceSection);
                        } else {
                            // Playlist and album tracks come from mediaDetails for the current
                            // sourceSection; for any other media type the list reaches the player
                            // without the per-track changes below.
                            playlistTracks = fragment.mediaDetails.getTracks(fragment.sourceSection);
                            if (fragment.mediaItem.getMediaType() == MediaType.PLAYLIST) {
                                // Stores the loaded details id on the item as its playlist id
                                // before the tracks are queued.
                                fragment.mediaItem.setPlaylistId(String.valueOf(fragment.mediaDetails.getId()));
                                // Every playlist track is prepared by the fragment, gets the
                                // subsection as source tag whether or not the source is search,
                                // and gets artist, album and source fallbacks like a single track,
                                // with artist falling back to the details' artist.
                                for (Track playlistTrack : playlistTracks) {
                                    fragment.prepareTrackForPlayback(playlistTrack);
                                    playlistTrack.setSourceTag(fragment.subSection);
                                    playlistTrack.setArtistName(!TextUtils.isEmpty(fragment.mediaItem.getArtistName()) ? fragment.mediaItem.getArtistName() : fragment.mediaDetails.getArtistName());
                                    playlistTrack.setAlbumName(!TextUtils.isEmpty(fragment.mediaItem.getAlbumName()) ? fragment.mediaItem.getAlbumName() : "");
                                    playlistTrack.setSource(fragment.source);
                                    playlistTrack.setSourcePosition(fragment.mediaItem.getSourcePosition());
                                    if (fragment.sourceSection.equals(ContentSearchType.Search.toString())) {
                                        playlistTrack.setSourcePosition(1);
                                    }
                                }
                                // The event is sent once per action rather than per track, and
                                // only for search.
                                if (fragment.sourceSection.equals(ContentSearchType.Search.toString())) {
                                    AnalyticsTracker.trackEvent(AnalyticsCategory.Search.toString(), AnalyticsAction.SearchRecentTappedToPlay.toString(), TextUtils.isEmpty(tmpSource) ? AnalyticsLabel.Playlist.toString() : tmpSource, 0);
                                }
                            } else if (fragment.mediaItem.getMediaType() == MediaType.ALBUM) {
                                for (Track playlistTrack : playlistTracks) {
                                    fragment.prepareTrackForPlayback(playlistTrack);
                                    playlistTrack.setSourceTag(fragment.subSection);
                                    // Album tracks also get the details' album name as collection
                                    // name; playlist tracks do not.
                                    playlistTrack.setCollectionName(fragment.mediaDetails.getAlbumName());
                                    playlistTrack.setArtistName(!TextUtils.isEmpty(fragment.mediaItem.getArtistName()) ? fragment.mediaItem.getArtistName() : fragment.mediaDetails.getArtistName());
                                    playlistTrack.setAlbumName(!TextUtils.isEmpty(fragment.mediaItem.getAlbumName()) ? fragment.mediaItem.getAlbumName() : "");
                                    playlistTrack.setSource(fragment.source);
                                    playlistTrack.setSourcePosition(fragment.mediaItem.getSourcePosition());
                                    if (fragment.sourceSection.equals(ContentSearchType.Search.toString())) {
                                        playlistTrack.setSourcePosition(1);
                                    }
                                }
                                if (fragment.sourceSection.equals(ContentSearchType.Search.toString())) {
                                    AnalyticsTracker.trackEvent(AnalyticsCategory.Search.toString(), AnalyticsAction.SearchRecentTappedToPlay.toString(), TextUtils.isEmpty(tmpSource) ? AnalyticsLabel.Album.toString() : tmpSource, 0);
                                }
                            }
                            ((MainActivity) fragment.getActivity()).playerBar.playTracks(playlistTracks, null, fragment.sourceSection);
                            // Only the collection path calls refreshQueue after handing the tracks
                            // over; the single-track path does not.
                            fragment.refreshQueue();
                        }
                    }
                } else if (argument.equals(playnext)) {
                    // Mirrors add to queue but hands tracks to playNextTracks, copies the album
                    // name as is with no empty-string fallback, and never overrides the artist.
                    if (fragment.mediaItem.getMediaContentType() == MediaContentType.MUSIC) {
                        if (fragment.mediaItem.getMediaType() == MediaType.TRACK) {
                            Track nextTrack = new Track(fragment.mediaItem.getId(), fragment.mediaItem.getTitle(), fragment.mediaItem.getAlbumName(), fragment.mediaItem.getArtistName(), fragment.mediaItem.getImageUrl(), fragment.mediaItem.getBigImageUrl(), fragment.mediaItem.getImages(), fragment.mediaItem.getAlbumId(), fragment.sourceSection);
                            nextTrack.setSource(fragment.source);
                            nextTrack.setAlbumName(fragment.mediaItem.getAlbumName());
                            nextTrack.setSourcePosition(fragment.mediaItem.getSourcePosition());
                            // Only the play-next track carries the item's content type id.
                            nextTrack.setContentTypeId(fragment.mediaItem.getTypeId());
                            // A null sourceSection skips the search override here instead of
                            // throwing.
                            if (fragment.sourceSection != null && fragment.sourceSection.equals(ContentSearchType.Search.toString())) {
                                nextTrack.setSourcePosition(1);
                                nextTrack.setSourceTag(fragment.subSection);
                            }
                            List<Track> tracks = new ArrayList();
                            tracks.add(nextTrack);
                            ((MainActivity) fragment.getActivity()).playerBar.playNextTracks(tracks, fragment.sourceSection);
                        } else {
                            playlistTracks = fragment.mediaDetails.getTracks(fragment.sourceSection);
                            if (fragment.mediaItem.getMediaType() == MediaType.PLAYLIST) {
                                fragment.mediaItem.setPlaylistId(String.valueOf(fragment.mediaDetails.getId()));
                                // Unlike add to queue, playlist tracks get the subsection tag only
                                // when the source is search.
                                for (Track playlistTrack : playlistTracks) {
                                    fragment.prepareTrackForPlayback(playlistTrack);
                                    playlistTrack.setSource(fragment.source);
                                    playlistTrack.setSourcePosition(fragment.mediaItem.getSourcePosition());
                                    playlistTrack.setAlbumName(fragment.mediaItem.getAlbumName());
                                    if (fragment.sourceSection.equals(ContentSearchType.Search.toString())) {
                                        playlistTrack.setSourcePosition(1);
                                        playlistTrack.setSourceTag(fragment.subSection);
                                    }
                                    fragment.prepareTrackForPlayback(playlistTrack);
                                }
                                if (fragment.sourceSection.equals(ContentSearchType.Search.toString())) {
                                    AnalyticsTracker.trackEvent(AnalyticsCategory.Search.toString(), AnalyticsAction.SearchRecentTappedToPlay.toString(), TextUtils.isEmpty(tmpSource) ? AnalyticsLabel.Playlist.toString() : tmpSource, 0);
                                }
                            } else if (fragment.mediaItem.getMediaType() == MediaType.ALBUM) {
                                for (Track playlistTrack : playlistTracks) {
                                    fragment.prepareTrackForPlayback(playlistTrack);
                                    playlistTrack.setSource(fragment.source);
                                    playlistTrack.setSourcePosition(fragment.mediaItem.getSourcePosition());
                                    playlistTrack.setAlbumName(fragment.mediaItem.getAlbumName());
                                    if (fragment.sourceSection.equals(ContentSearchType.Search.toString())) {
                                        playlistTrack.setSourcePosition(1);
                                        playlistTrack.setSourceTag(fragment.subSection);
                                    }
                                    // Collection name is set after the search check, from the
                                    // details' album name.
                                    playlistTrack.setCollectionName(fragment.mediaDetails.getAlbumName());
                                }
                                if (fragment.sourceSection.equals(ContentSearchType.Search.toString())) {
                                    AnalyticsTracker.trackEvent(AnalyticsCategory.Search.toString(), AnalyticsAction.SearchRecentTappedToPlay.toString(), TextUtils.isEmpty(tmpSource) ? AnalyticsLabel.Album.toString() : tmpSource, 0);
                                }
                            }
                            ((MainActivity) fragment.getActivity()).playerBar.playNextTracks(playlistTracks, fragment.sourceSection);
                            fragment.refreshQueue();
                        }
                    }
                } else if (argument.equals(trendNow)) {
                    // Sets the host's launchingFromPlayer flag only for logged-in users, then
                    // starts TrendNowActivity with the whole mediaItem under the
                    // extra_data_media_item key.
                    if (AppUtils.isUserLoggedIn()) {
                        ((MainActivity) fragment.getActivity()).launchingFromPlayer = true;
                        Intent intent = new Intent(fragment.appContext, TrendNowActivity.class);
                        intent.putExtra("extra_data_media_item", fragment.mediaItem);
                        fragment.getActivity().startActivity(intent);
                    } else {
                        AppUtils.showLogin(fragment.getActivity());
                    }
                } else if (argument.equals(download)) {
                    if (AppUtils.isUserLoggedIn()) {
                        ((MainActivity) fragment.getActivity()).launchingFromPlayer = true;
                        Intent intent = new Intent(fragment.appContext, DownloadConnectingActivity.class);
                        // Download passes the item under extra_media_item, a different key from
                        // the trend screen's, so each receiving activity must read its own key.
                        intent.putExtra("extra_media_item", fragment.mediaItem);
                        fragment.getActivity().startActivity(intent);
                    } else {
                        AppUtils.showLogin(fragment.getActivity());
                    }
                } else if (argument.equals(video)) {
                    if (AppUtils.isUserLoggedIn()) {
                        fragment.openVideoItem();
                    } else {
                        AppUtils.showLogin(fragment.getActivity());
                    }
                } else if (argument.equals(share)) {
                    if (AppUtils.isUserLoggedIn()) {
                        Map<String, Object> data = new HashMap<>();
                        // Title is the item title unless the item is an album with a non-empty
                        // subtitle; for an album with subtitle "X" both title_data and
                        // sub_title_data become "X".
                        if (fragment.mediaItem.getMediaType() != MediaType.ALBUM || TextUtils.isEmpty(fragment.mediaItem.getSubtitle())) {
                            data.put("title_data", fragment.mediaItem.getTitle());
                        } else {
                            data.put("title_data", fragment.mediaItem.getSubtitle());
                        }
                        data.put("sub_title_data", fragment.mediaItem.getSubtitle());
                        String[] newIconImageUrls;
                        // Tracks take their thumbnail from trackDetails images and pass 2, other
                        // types take it from the item's own images and pass 0; only the first
                        // resolved URL is used, and thumb_url_data is left out when the array is
                        // null or empty.
                        if (fragment.mediaItem.getMediaType() == MediaType.TRACK) {
                            newIconImageUrls = MediaUrlResolver.getImageUrls(fragment.trackDetails.getImages(), 2, fragment.dataManager.getDensityName());
                            if (!(newIconImageUrls == null || newIconImageUrls.length <= 0)) {
                                data.put("thumb_url_data", newIconImageUrls[0]);
                            }
                        } else {
                            newIconImageUrls = MediaUrlResolver.getImageUrls(fragment.mediaItem.getImages(), 0, fragment.dataManager.getDensityName());
                            if (!(newIconImageUrls == null || newIconImageUrls.length <= 0)) {
                                data.put("thumb_url_data", newIconImageUrls[0]);
                            }
                        }
                        // The map carries the media type enum and numeric values next to strings,
                        // which is why it is typed Object.
                        data.put("media_type_data", fragment.mediaItem.getMediaType());
                        data.put("track_number_data", fragment.mediaItem.getTrackNumber());
                        data.put("content_id_data", fragment.mediaItem.getId());
                        // The share event is logged before the dialog is created, so it is
                        // recorded even if showing the dialog then throws.
                        Map<String, String> eventData = new HashMap();
                        eventData.put(AnalyticsParam.SourceSection.toString(), fragment.sourceSection);
                        eventData.put(ActionParam.ActionTaken.toString(), ActionParam.Share.toString());
                        AnalyticsTracker.logEvent(fragment.eventName, eventData);
                        // The dialog is shown on the activity's support fragment manager under the
                        // tag ShareDialogFragment.
                        androidx.fragment.app.FragmentManager fragmentManager = fragment.getActivity().getSupportFragmentManager();
                        ShareDialogFactory.newInstance(data, fragment.eventName).show(fragmentManager, "ShareDialogFragment");
                    } else {
                        AppUtils.showLogin(fragment.getActivity());
                    }
                } else if (argument.equals(comments)) {
                    if (AppUtils.isUserLoggedIn()) {
                        // Comments open only when the matching details are loaded and
                        // lastPagePosition is non-negative; for any other media type, or when
                        // these checks fail, the option does nothing.
                        if (fragment.mediaItem.getMediaType() == MediaType.ALBUM || fragment.mediaItem.getMediaType() == MediaType.PLAYLIST) {
                            if (fragment.mediaDetails != null && fragment.lastPagePosition >= 0) {
                                fragment.openComments(fragment.mediaItem, fragment.lastPagePosition);
                            }
                        } else if (fragment.mediaItem.getMediaType() == MediaType.TRACK && fragment.trackDetails != null && fragment.lastPagePosition >= 0) {
                            fragment.openComments(fragment.mediaItem, fragment.lastPagePosition);
                        }
                    } else {
                        AppUtils.showLogin(fragment.getActivity());
                    }
                } else if (argument.equals(viewAlbum)) {
                    if (AppUtils.isUserLoggedIn()) {
                        // A null type id, or any value other than "110" compared ignoring case,
                        // opens the album; "110" calls showPodcastDetail on HomeActivity.instance
                        // instead, and does nothing when that instance is null.
                        if (fragment.mediaItem.getTypeId() == null || !fragment.mediaItem.getTypeId().equalsIgnoreCase("110")) {
                            fragment.openAlbum();
                        } else if (HomeActivity.instance != null) {
                            HomeActivity.instance.showPodcastDetail(fragment.mediaItem, false);
                        }
                    } else {
                        AppUtils.showLogin(fragment.getActivity());
                    }
                } else if (argument.equals(edit)) {
                    if (AppUtils.isUserLoggedIn()) {
                        // Opens the rename dialog on the fragment's playlist field; only the label
                        // and login gate it, not the media type.
                        new EditPlaylistNameDialog(fragment.getActivity(), fragment.playlist, true).show();
                    } else {
                        AppUtils.showLogin(fragment.getActivity());
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }
}
