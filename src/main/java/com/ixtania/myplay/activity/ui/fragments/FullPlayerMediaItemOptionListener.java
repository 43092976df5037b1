/*
 * Turns choices from a media item's option menu in the full player into actions on the
 * FullMusicPlayerFragment it was built with. Track items become Track objects that carry the
 * item's fields and source, and these are queued or played, or, when the playlist panel is open,
 * loaded together into the player bar. Save offline goes through SubscriptionChecker and then logs
 * a context-menu analytics event named after the item's kind. Show details is handed to an
 * activity's onMediaItemOptionSelected. Play now looks up the fragment tagged
 * "drawer_content_action_button_fragment_tag" to choose between fetching the pressed item's album
 * and using the open playlist's items.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.data.audiocaching.SubscriptionChecker;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.ui.listeners.MediaItemOptionListener;
import com.ixtania.myplay.activity.util.AnalyticsAction;
import com.ixtania.myplay.activity.util.AnalyticsCategory;
import com.ixtania.myplay.activity.util.AnalyticsLabel;
import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.ContextMenuSection;
import com.ixtania.myplay.activity.util.DialogHost;
import com.ixtania.myplay.activity.util.GsonProvider;
import com.ixtania.myplay.activity.util.AnalyticsSubSection;
import com.ixtania.myplay.activity.util.SourceSection;

import java.util.ArrayList;
import java.util.List;

class FullPlayerMediaItemOptionListener implements MediaItemOptionListener {
    /**
     * The fragment every handler acts on; it supplies the queue, the player bar, the fragment
     * manager, the cache helper and the activity used below.
     */
    final FullMusicPlayerFragment fragment;

    FullPlayerMediaItemOptionListener(FullMusicPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMediaItemOptionPlayNextSelected(MediaItem mediaItem, int position) {
        // Only tracks are queued; albums, playlists and other types are ignored here.
        if (mediaItem.getMediaType() == MediaType.TRACK) {
            // The constructor takes the item's display fields and ids but not its source, so
            // setSource follows to carry the source over.
            Track track = new Track(mediaItem.getId(), mediaItem.getTitle(),
                    mediaItem.getAlbumName(), mediaItem.getArtistName(), mediaItem.getImageUrl(), mediaItem.getBigImageUrl(), mediaItem.getImages(), mediaItem.getAlbumId()
                    , mediaItem.getSourceSection());
            track.setSource(mediaItem.getSource());
            List<Track> tracks = new ArrayList<Track>();
            tracks.add(track);

            // A one-element list is queued, with the full-player sub-section passed as its label.
            fragment.queueTracks(tracks, AnalyticsSubSection.FullPlayer.toString());
        }
    }

    @Override
    public void onMediaItemOptionRemoveSelected(MediaItem mediaItem, int position) {

    }

    @Override
    public void onMediaItemOptionPlayNowSelected(MediaItem mediaItemLongPressed, int position) {
        if (mediaItemLongPressed.getMediaType() == MediaType.TRACK) {

            // The panel currently shown in the drawer decides how play now behaves; any other
            // fragment, or none, leaves the tap without effect.
            Fragment playerSimilarFragment = fragment.mFragmentManager.findFragmentByTag("drawer_content_action_button_fragment_tag");

            if (playerSimilarFragment instanceof PlayerActionFragment) {
                // For the similar panel, the pressed item's album is requested, and
                // PlayNowCallback receives the result together with the pressed item.
                final MediaItem requestItem = new MediaItem(mediaItemLongPressed.getAlbumId(), "", "", "", "", "", MediaType.ALBUM.toString(), 0, 0l, SourceSection.playersimilar.toString());
                // The album request is marked as coming from the similar_player screen and as
                // music content before it is sent; only its album id, ALBUM type and playersimilar
                // section carry data.
                requestItem.setScreenSource("similar_player");
                requestItem.setMediaContentType(MediaContentType.MUSIC);
                String status = null;
                if (TextUtils.isEmpty(status)) {
                    PlayNowCallback similarTracksCallback = new PlayNowCallback(this, mediaItemLongPressed);
                    fragment.cacheHelper.fetchMediaDetailsForPlayer(requestItem, null, similarTracksCallback);
                }
            } else if (playerSimilarFragment instanceof PlaylistFragment) {

                PlaylistFragment playlistFragment = (PlaylistFragment) playerSimilarFragment;

                // The playlist panel's own item list is used, so the whole list, not only the
                // pressed item, is sent to the player.
                List<MediaItem> mediaItems = playlistFragment.mediaItems;
                // A missing or empty list returns before anything reaches the player.
                if (mediaItems == null || mediaItems.size() == 0) {
                    return;
                }
                List<Track> tracks = new ArrayList<>();
                // Each item becomes a Track in list order and keeps its source, so index i of
                // tracks is built from item i of mediaItems.
                for (int iterator = 0; iterator < mediaItems.size(); iterator++) {
                    MediaItem mediaItem = mediaItems.get(iterator);
                    Track track = new Track(mediaItem.getId(), mediaItem.getTitle(),
                            mediaItem.getAlbumName(), mediaItem.getArtistName(), mediaItem.getImageUrl(), mediaItem.getBigImageUrl(), mediaItem.getImages(), mediaItem.getAlbumId()
                            , mediaItem.getSourceSection());
                    track.setSource(mediaItem.getSource());

                    tracks.add(track);
                }
                if (tracks.size() > 0) {
                    fragment.addTracksToPlayerBar(tracks, null, AnalyticsSubSection.FullPlayer.toString(), position);
                    // When the playlist's details are loaded, they are stored through
                    // AudioCacheManager. The key is the details id as a string with type ALBUM,
                    // and the details are serialized to JSON with the Gson from GsonProvider's
                    // sequence setting.
                    if (playlistFragment.mediaDetails != null) {

                        // Concatenating with an empty string turns the id into text; an id of 42
                        // becomes "42".
                        String playlistID = "" + playlistFragment.mediaDetails.getId();
                        String playlistType = MediaType.ALBUM.toString();
                        Gson gson = GsonProvider.getInstance().getGson(GsonProvider.sequence);
                        String playlistTracks = gson.toJson(playlistFragment.mediaDetails);
                        AudioCacheManager.saveMediaDetails(fragment.getActivity(), playlistID,
                                playlistType, playlistTracks);
                    }
                }
            }
        }
    }

    @Override
    public void onMediaItemOptionSaveOfflineSelected(MediaItem mediaItemLongPressed, int position) {
        AppLogger.log("PlayerBarFragment",
                "Save Offline: " + mediaItemLongPressed.getId());

        // Music content is split by media type; any other content is saved with no Track and
        // logged as a video menu event.
        if (mediaItemLongPressed.getMediaContentType() == MediaContentType.MUSIC) {
            if (mediaItemLongPressed.getMediaType() == MediaType.TRACK) {
                // Only tracks get a Track, built from the item and given its extra info, so
                // saveOffline receives both the item and the track.
                Track track = new Track(mediaItemLongPressed.getId(), mediaItemLongPressed.getTitle(),
                        mediaItemLongPressed.getAlbumName(), mediaItemLongPressed.getArtistName(),
                        mediaItemLongPressed.getImageUrl(), mediaItemLongPressed.getBigImageUrl(),
                        mediaItemLongPressed.getImages(), mediaItemLongPressed.getAlbumId(),
                        mediaItemLongPressed.getSourceSection());
                track.setExtraInfo(mediaItemLongPressed.getExtraInfo());
                SubscriptionChecker.saveOffline(fragment.activity, mediaItemLongPressed, track);
                AnalyticsTracker.logContextMenuEvent(fragment.activity, ContextMenuSection.LongPressMenuSong.toString(), mediaItemLongPressed);
            } else if (mediaItemLongPressed.getMediaType() == MediaType.ALBUM
                    || mediaItemLongPressed.getMediaType() == MediaType.PLAYLIST) {
                // Albums and playlists are saved from the item alone, with a null track, and then
                // logged under their own menu section; music items of any other type do nothing.
                SubscriptionChecker.saveOffline(fragment.activity, mediaItemLongPressed, null);
                if (mediaItemLongPressed.getMediaType() == MediaType.ALBUM) {
                    AnalyticsTracker.logContextMenuEvent(fragment.activity, ContextMenuSection.LongPressMenuAlbum.toString(), mediaItemLongPressed);
                } else if (mediaItemLongPressed.getMediaType() == MediaType.PLAYLIST) {
                    AnalyticsTracker.logContextMenuEvent(fragment.activity, ContextMenuSection.LongPressMenuPlaylist.toString(), mediaItemLongPressed);
                }
            }
        } else {
            SubscriptionChecker.saveOffline(fragment.activity, mediaItemLongPressed, null);
            AnalyticsTracker.logContextMenuEvent(fragment.activity, ContextMenuSection.LongPressMenuVideo.toString(), mediaItemLongPressed);
        }
    }

    @Override
    public void onMediaItemOptionShareSelected(MediaItem mediaItemLongPressed, int position) {

    }

    @Override
    public void onMediaItemOptionViewAlubmSelected(MediaItem mediaItemLongPressed, int position) {

    }

    @Override
    public void onMediaItemOptionAddToQueueSelected(MediaItem mediaItem, int position) {
        // Builds the same single Track as play next, but hands it to playTracks rather than
        // queueTracks, with a null second argument.
        if (mediaItem.getMediaType() == MediaType.TRACK) {
            Track track = new Track(mediaItem.getId(), mediaItem.getTitle(),
                    mediaItem.getAlbumName(), mediaItem.getArtistName(), mediaItem.getImageUrl(), mediaItem.getBigImageUrl(), mediaItem.getImages(), mediaItem.getAlbumId()
                    , mediaItem.getSourceSection());
            track.setSource(mediaItem.getSource());
            List<Track> tracks = new ArrayList<Track>();
            tracks.add(track);
            fragment.playTracks(tracks, null, AnalyticsSubSection.FullPlayer.toString());
        }
    }

    @Override
    public void onMediaItemOptionShowVideoSelected(MediaItem mediaItemLongPressed, int position) {

    }

    @Override
    public void onMediaItemOptionShowDetailsSelected(MediaItem mediaItemLongPressed, int position) {
        try {
            // Needs both the static HomeActivity instance and an attached activity; if either is
            // missing, nothing happens, not even the analytics event.
            if (HomeActivity.instance != null && fragment.getActivity() != null) {
                // A hosting activity that implements DialogHost.ConnectionListener receives the
                // request; otherwise HomeActivity.instance does. In both cases the option is -1
                // with the view-details string.
                if (fragment.getActivity() instanceof DialogHost.ConnectionListener) {
                    ((DialogHost.ConnectionListener) fragment.getActivity())
                            .onMediaItemOptionSelected(-1, mediaItemLongPressed,
                                    fragment.getString(R.string.media_details_custom_dialog_long_click_view_details));
                } else {
                    HomeActivity.instance
                            .onMediaItemOptionSelected(-1, mediaItemLongPressed,
                                    fragment.getString(R.string.media_details_custom_dialog_long_click_view_details));
                }
                AnalyticsTracker.trackEvent(AnalyticsCategory.Player.toString(), AnalyticsAction.ThreeDotsBottom.toString(), AnalyticsLabel.ViewDetails.toString(),0);
            }
        } catch (Exception exception) {
            // Any exception from dispatch or tracking is logged and swallowed, so exceptions do
            // not leave this handler.
            AppLogger.logException(exception);
        }
    }
}
