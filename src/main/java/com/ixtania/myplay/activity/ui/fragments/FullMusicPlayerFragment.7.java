package com.ixtania.myplay.activity.ui.fragments;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.MediaUrlResolver;
import com.ixtania.myplay.activity.data.dao.ixtania.ArtistFollow;
import com.ixtania.myplay.activity.data.dao.ixtania.BaseIxtaniaResponse;
import com.ixtania.myplay.activity.data.dao.ixtania.Discover;
import com.ixtania.myplay.activity.data.dao.ixtania.DiscoverSearchResultIndexer;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaTrackDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.data.dao.ixtania.MusicCategoriesResponse;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.player.MusicService;
import com.ixtania.myplay.activity.player.PlaybackMode;
import com.ixtania.myplay.activity.player.PlayerService;
import com.ixtania.myplay.activity.ui.MainActivity;
import com.ixtania.myplay.activity.ui.widgets.ActiveButton;
import com.ixtania.myplay.activity.ui.widgets.GlymphTextView;
import com.ixtania.myplay.activity.util.AnalyticsUtil;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.AppboyEventHelper;
import com.ixtania.myplay.activity.util.FullPlayerSettingsPopup;
import com.ixtania.myplay.activity.util.OptionsPopup2;
import com.ixtania.myplay.activity.util.OptionsPopup3;
import com.ixtania.myplay.activity.util.PlaybackProgressTimer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Full-screen player controls. Network results for all of its requests (details, favorites,
 * follows, discover) come back through the single onSuccess callback and are routed by status
 * code.
 */
public class FullMusicPlayerFragment extends BaseFragment2 implements View.OnClickListener, ServiceConnection,
        PlayerService.PlayerStateListener, PlaybackProgressTimer.OnNetworkResultListener,
        ResponseListener, FavoritesFragment.FavoriteListener, PlayerService.ErrorListener,
        PlayerService.OnQueueChangeListener, SeekBar.OnSeekBarChangeListener,
        FullPlayerSettingsPopup.SettingsSelectionListener, OptionsPopup2.OptionSelectedListener,
        OptionsPopup3.OptionSelectedListener {

    public PlayerService playerService;
    public static int DEFAULT_STATE = 1;

    MediaTrackDetails trackDetails;
    Discover discover;
    FragmentActivity activity;

    Bitmap artwork;
    TextView timeText;
    TextView currentTimeView;
    private d.m.a.b_2 localBroadcastManager;
    View rootView;

    private Object castButtonHolder;

    Handler handler2;
    Runnable updateRunnable;
    DataManager cacheHelper;
    private ActiveButton shuffleButton;
    MediaDetailsLoader contentFragment;
    boolean isUserSeeking;
    boolean isDetailsLoaded;

    private RelativeLayout bottomLayout2;

    private GlymphTextView favoriteIcon;

    private final boolean isFirstLaunch;
    private final long creationTime;

    private DiscoverSearchResultIndexer searchIndexer;
    private MusicCategoriesResponse categoriesResponse;

    ImageView albumArtView;
    private String currentKey;
    private Runnable defaultRunnable;

    /**
     * Reacts to headset plug changes. Only an unplug after registration has a visible effect: the
     * play/pause icon is refreshed and a toast is shown.
     */
    private class HeadsetPlugReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // ACTION_HEADSET_PLUG is a sticky broadcast, so registering this receiver delivers the
            // last known state right away. Skipping that initial delivery keeps a stale
            // "unplugged" state from showing a toast the moment the receiver is registered.
            if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG) && !isInitialStickyBroadcast()) {
                // The platform sends 0 for unplugged and 1 for plugged. A missing "state" extra
                // reads as -1 and falls through to default, where it is ignored.
                switch (intent.getIntExtra("state", -1)) {
                case 0:
                    AppLogger.logInfo("PlayerBarFragment", "Headset unplugged");
                    try {
                        // The icon refresh and toast are wrapped so that a view torn down while
                        // the broadcast was in flight is logged instead of crashing the receiver.
                        updatePlayPauseIcon();
                        Toast.makeText(context, "Headset unplugged", Toast.LENGTH_SHORT).show();
                    } catch (Exception ex) {
                        AppLogger.logException(ex);
                    }
                    break;
                case 1:
                    AppLogger.logInfo("PlayerBarFragment", "Headset plugged");
                    break;
                default:
                }
            }
        }
    }

    /**
     * Handles the result of every request this fragment starts, branching on statusCode. Each
     * branch catches its own failures. An exception escaping a branch returns before
     * dismissLoadingDialog, so the loading dialog then stays up.
     */
    @SuppressLint("NewApi")
    @Override
    public void onSuccess(int statusCode, Map<String, Object> results) {
        // Hiding the progress bar comes first and applies to every status code. If the activity is
        // null or the view is gone, the stack trace is printed and handling goes on.
        try {
            activity.findViewById(R.id.progressbar).setVisibility(View.GONE);
        } catch (Exception e1) {
            try {
                e1.printStackTrace();
            } catch (Exception e2) {
                return;
            }
        }
        try {
            // media details loaded
            if (statusCode == 200015) {
                AppLogger.logInfo("PlayerBarFragment", "Success loading media details");

                // When the player reports state 0, the loaded details are discarded and the state
                // is reset. None of the detail or playback steps below run.
                if (playerService != null && getPlayerState() == 0) {
                    resetPlayerState();
                    return;
                }

                try {
                    // This is replaced even with null. A null result takes the branch that
                    // refreshes and drops contentFragment.
                    this.trackDetails = (MediaTrackDetails) results.get("response_key_media_details");
                    saveTopArtistsRadio();
                    // check if details are loaded after the track that has been played before details returned
                    if (playerService.getCurrentTrack().details == null && playerService.getCurrentTrack() != null
                            && playerService.getCurrentTrack().getId() == trackDetails.getId()) {
                        playerService.getCurrentTrack().details = trackDetails;
                    }
                    if (trackDetails != null) {
                        // Media data is copied over only when the track has no resolvable URL and
                        // the details do. An existing URL is never replaced.
                        if (TextUtils.isEmpty(MediaUrlResolver.resolve(playerService.getCurrentTrack().getMediaUrl()))
                                && !TextUtils.isEmpty(MediaUrlResolver.resolve(trackDetails.getMediaUrl()))) {
                            playerService.getCurrentTrack().setMediaData(trackDetails.getMediaData());
                        }

                        if (this.contentFragment != null) {
                            this.contentFragment.setDetails(this.trackDetails);
                        }
                    } else if (this.contentFragment != null) {
                        refreshOnResume();
                        this.contentFragment = null;
                    }

                    // Only the UI updates are gated on the fragment and activity being alive.
                    // startPlaybackIfNeeded below runs regardless.
                    if (!isDetached() && !isRemoving() && activity != null && !activity.isFinishing()) {
                        if (playerService.getPlayMode() == PlaybackMode.MUSIC) {
                            updateDetailsButtons(trackDetails);
                        }
                        updateCacheState();
                    }
                    startPlaybackIfNeeded();

                } catch (Exception e) {
                    AppLogger.logError("PlayerBarFragment:2955", e.toString());
                } catch (Error e) {
                    AppLogger.logError("PlayerBarFragment:2955", e.toString());
                }
            // item removed from favorites
            } else if (statusCode == 200202) {

                BaseIxtaniaResponse response = (BaseIxtaniaResponse) results
                        .get("result_key_remove_from_favorite");
                Track currentTrack = playerService.getCurrentTrack();

                // The control may be null if the screen is destroyed.
                if (!isRemoving() && activity != null && !activity.isFinishing()) {

                    // Favorite add and remove responses count code 1 as success. Follow responses
                    // use 200 instead.
                    if (response.getCode() == 1) {
                        AppUtils.makeToast(activity, response.getMessage(), Toast.LENGTH_LONG).show();
                        MediaItem mediaItem = new MediaItem(currentTrack.getId(), currentTrack.getTitle(),
                                currentTrack.getAlbumName(), currentTrack.getArtistName(), getTrackId(currentTrack),
                                currentTrack.getImageUrl(), MediaType.TRACK.toString().toLowerCase(), 0, 0,
                                currentTrack.getAlbumId(), currentTrack.getCategory(), currentTrack.sourcesection);
                        mediaItem.setStandalone(currentTrack.isStandalone());

                        if (currentTrack.isStandalone()) {
                            if (trackDetails != null) {
                                // For analytics, tracks started from an album or playlist are
                                // logged as TRACK. Other sources are logged with their own source
                                // type.
                                AppboyEventHelper.logFavouriteMedia(getActivity(), AppboyEventHelper.favourited,
                                        MediaType.TRACK, trackDetails, currentTrack.getSourceItem());
                            }
                        } else {
                            if (trackDetails != null) {
                                AppboyEventHelper
                                        .logFavouriteMedia(
                                                getActivity(),
                                                AppboyEventHelper.favourited,
                                                currentTrack.getSourceType() == MediaType.ALBUM
                                                        || currentTrack.getSourceType() == MediaType.PLAYLIST
                                                        ? MediaType.TRACK
                                                        : currentTrack.getSourceType(), trackDetails,
                                                currentTrack.getSourceItem());
                            }
                        }

                        // The count is adjusted locally instead of being re-fetched. It is skipped
                        // when details have not loaded, and then the broadcast below carries no
                        // count.
                        if (trackDetails != null) {
                            trackDetails.setFavoriteCount(trackDetails.getFavoriteCount() - 1);
                        }
                        playerService.getCurrentTrack().setFavorite(false);
                        updateTrackRating(false, playerService.getCurrentTrack());

                        // Other screens listen for this local broadcast to sync favorite state.
                        // Receivers must cope with a missing count extra.
                        Intent intent = new Intent("action_media_item__favorite_state_changed");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("extra_media_item", mediaItem);
                        bundle.putBoolean("extra_media_item_favorite_is_favorite", false);
                        bundle.putBoolean("extra_media_item_favorite_is_podcast", true);
                        if (trackDetails != null) {
                            bundle.putInt("extra_media_item_favorite_count", trackDetails.getFavoriteCount());
                        }
                        intent.putExtras(bundle);
                        localBroadcastManager.a(intent);

                        if (playerService != null)
                            playerService.disablePlayerFlag();
                    } else {
                        if (currentTrack != null && currentTrack.getTitle() != null)
                            AppUtils.makeToast(
                                    activity,
                                    getResources().getString(R.string.favorite_error_removing,
                                            currentTrack.getTitle()),
                                    Toast.LENGTH_LONG).show();
                    }
                }
                favoriteIcon.setClickable(true);

            // discover items loaded
            } else if (statusCode == 200032) {
                try {
                    this.searchIndexer = (DiscoverSearchResultIndexer) results
                            .get("result_key_discover_search_result_indexer");

                    List items = (List) results.get("result_key_media_items");

                    // The "discover_used" marker is written once. The set is saved only when the
                    // marker is newly added.
                    Set<String> discoverPref = AppUtils.loadStringSet();
                    if (!discoverPref.contains("discover_used")) {
                        discoverPref.add("discover_used");
                        AppUtils.saveStringSet(discoverPref);
                    }
                    // The previous discoverData is copied into discoverPlaylist before being
                    // overwritten. Reversing these two steps would put the new discover data in
                    // both fields.
                    if (MusicService.playerService != null && MusicService.playerService.discoverData != null)
                        MusicService.playerService.discoverPlaylist = MusicService.playerService.discoverData.copy();

                    if (MusicService.playerService != null)
                        MusicService.playerService.discoverData = discover.copy();
                    // This assumes the host is MainActivity. A ClassCastException is caught and
                    // logged below, and nothing plays.
                    final PlayerBarFragment playerBar = ((MainActivity) activity).getPlayerBar();
                    if (playerBar != null) {
                        playerBar.setDiscover(discover);
                        // Items are tagged with "discover_player_right" before being queued in
                        // DISCOVERY_MUSIC mode.
                        playerBar.playTracksWithMode(AppUtils.tagMediaItems(items, "discover_player_right"),
                                PlaybackMode.DISCOVERY_MUSIC);
                    }
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            // artist unfollowed
            } else if (statusCode == 200417) {

                try {
                    ArtistFollow response = (ArtistFollow) results.get("key_follow");
                    Track currentTrack = playerService.getCurrentTrack();

                    // The control may be null if the screen is destroyed.
                    if (!isRemoving() && activity != null && !activity.isFinishing()) {

                        // Follow and unfollow responses count only code 200 as success. A null
                        // response takes the error toast path.
                        if (response != null
                                && response.getCode() == 200) {
                            AppUtils.makeToast(
                                    activity,
                                    getResources().getString(R.string.unfollow_artist_toast_new) + " "
                                            + currentTrack.getArtistName(), Toast.LENGTH_LONG).show();
                            MediaItem mediaArtist = null;
                            // The artist item is attached only when the track was started from an
                            // artist source whose source item is a MediaItem. Otherwise the extra
                            // is left out.
                            if (currentTrack.getSourceType() == MediaType.ARTIST_OLD) {

                                if (currentTrack.getSourceItem() != null
                                        && currentTrack.getSourceItem() instanceof MediaItem) {
                                    mediaArtist = (MediaItem) currentTrack.getSourceItem();
                                }
                            }
                            MediaItem mediaItem = new MediaItem(currentTrack.getId(), currentTrack.getTitle(),
                                    currentTrack.getAlbumName(), currentTrack.getArtistName(),
                                    getTrackId(currentTrack), currentTrack.getImageUrl(),
                                    MediaType.TRACK.toString().toLowerCase(), 0, 0, currentTrack.getAlbumId(),
                                    currentTrack.getCategory(), currentTrack.sourcesection);
                            AppboyEventHelper.logFavouriteMedia(getActivity(), AppboyEventHelper.favourited,
                                    MediaType.ARTIST_OLD, null, currentTrack.getSourceItem());

                            if (trackDetails != null) {
                                trackDetails.setFavoriteCount(trackDetails.getFavoriteCount() - 1);
                            }
                            playerService.getCurrentTrack().setFavorite(false);
                            updateTrackRating(false, playerService.getCurrentTrack());
                            Intent intent = new Intent("action_media_item__favorite_state_changed");
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("extra_media_item", mediaItem);
                            if (mediaArtist != null) {
                                bundle.putSerializable("extra_media_item_artist", mediaArtist);
                            }
                            bundle.putBoolean("extra_media_item_favorite_is_favorite", false);
                            if (trackDetails != null) {
                                bundle.putInt("extra_media_item_favorite_count", trackDetails.getFavoriteCount());
                            }
                            intent.putExtras(bundle);
                            localBroadcastManager.a(intent);

                        } else {
                            if (currentTrack != null && currentTrack.getTitle() != null)
                                AppUtils.makeToast(activity, getResources().getString(R.string.follow_error_removing),
                                        Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    AppLogger.logException(e);
                }

                favoriteIcon.setClickable(true);

            // artist followed
            } else if (statusCode == 200414) {

                try {
                    ArtistFollow response = (ArtistFollow) results
                            .get("key_follow");
                    Track currentTrack = playerService.getCurrentTrack();

                    // The control may be null if the screen is destroyed.
                    if (!isDetached() && !isRemoving() && activity != null && !activity.isFinishing()) {

                        if (response != null
                                && response.getCode() == 200) {
                            AppUtils.makeToast(
                                    activity,
                                    getResources().getString(R.string.follow_artist_toast_new) + " "
                                            + currentTrack.getArtistName(), Toast.LENGTH_LONG).show();
                            AppboyEventHelper.logMediaDetails(getActivity(), AppboyEventHelper.favourited,
                                    MediaType.ARTIST_OLD, null, currentTrack.getSourceItem(), null);

                            // Counters and favorite flags change only when the loaded details
                            // belong to the current track. Otherwise another track's count would
                            // be bumped.
                            if (trackDetails != null && trackDetails.getId() == currentTrack.getId()) {
                                MediaItem mediaArtist = null;
                                if (currentTrack.getSourceType() == MediaType.ARTIST_OLD) {
                                    if (currentTrack.getSourceItem() != null
                                            && currentTrack.getSourceItem() instanceof MediaItem) {
                                        mediaArtist = (MediaItem) currentTrack.getSourceItem();
                                    }
                                }
                                MediaItem mediaItem = new MediaItem(currentTrack.getId(), currentTrack.getTitle(),
                                        currentTrack.getAlbumName(), currentTrack.getArtistName(),
                                        getTrackId(currentTrack), currentTrack.getImageUrl(),
                                        MediaType.TRACK.toString().toLowerCase(), 0, 0, currentTrack.getAlbumId(),
                                        currentTrack.getCategory(), currentTrack.getSource());

                                // The local state changes are in their own try, so the broadcast
                                // below still goes out if one of them throws.
                                try {
                                    trackDetails.setFavoriteCount(trackDetails.getFavoriteCount() + 1);
                                    trackDetails.setFavorite(true);
                                    playerService.getCurrentTrack().setFavorite(true);
                                    updateTrackRating(true, playerService.getCurrentTrack());
                                } catch (Exception ex) {
                                    AppLogger.logError(getClass().getName() + ":3029", ex.toString());
                                }

                                Intent intent = new Intent("action_media_item__favorite_state_changed");
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("extra_media_item", mediaItem);
                                if (mediaArtist != null) {
                                    bundle.putSerializable("extra_media_item_artist", mediaArtist);
                                }
                                bundle.putBoolean("extra_media_item_favorite_is_favorite", true);
                                if (trackDetails != null) {
                                    bundle.putInt("extra_media_item_favorite_count", trackDetails.getFavoriteCount());
                                }
                                intent.putExtras(bundle);
                                localBroadcastManager.a(intent);

                                if (mediaArtist != null) {
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    map.put("artist_name", mediaArtist.getTitle());
                                    AnalyticsUtil.logEventWithParams("follow_artist", map);
                                }
                            }

                            // After a successful follow the artist tracks are requested again. In
                            // TOP_ARTISTS_RADIO mode the key is the static lastUpdateTime; in
                            // every other mode it is the current track id.
                            if (getPlayMode() == PlaybackMode.TOP_ARTISTS_RADIO)
                                cacheHelper.fetchArtistTracks(lastUpdateTime + "",
                                        "ondemandradio", "favorite", this);
                            else
                                cacheHelper.fetchArtistTracks(currentTrack.getId() + "",
                                        "song", "favorite", this);

                        } else {
                            if (currentTrack != null && currentTrack.getTitle() != null)
                                AppUtils.makeToast(activity, getResources().getString(R.string.follow_error_saving),
                                        Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                }

                // This runs after the try whatever the response or screen state. Failures inside
                // the try above are swallowed with no log.
                favoriteIcon.setClickable(true);

            // item added to favorites
            } else if (statusCode == 200201) {

                try {
                    BaseIxtaniaResponse response = (BaseIxtaniaResponse) results
                            .get("result_key_add_to_favorite");
                    Track currentTrack = playerService.getCurrentTrack();

                    // The control may be null if the screen is destroyed.
                    if (!isDetached() && !isRemoving() && activity != null && !activity.isFinishing()) {
                        if (response.getCode() == 1) {
                            AppUtils.makeToast(activity, response.getMessage(), Toast.LENGTH_LONG).show();
                            // sourceSection is derived as follows. "mood_radio" gives
                            // "radio_mood". For "radio", or "Recently Played" with a source item,
                            // an era item gives "radio_era" and an artist item gives
                            // "radio_artist". Anything else leaves it null.
                            String sourceSection = null;
                            if (currentTrack.getSource().equals("mood_radio"))
                                sourceSection = "radio_mood";
                            else if (currentTrack.getSource().equals("radio")) {
                                MediaItem mediaItem = (MediaItem) currentTrack.getSourceItem();
                                if (mediaItem != null && mediaItem.isEra())
                                    sourceSection = "radio_era";
                                else if (mediaItem != null && mediaItem.getMediaType() == MediaType.ARTIST_OLD)
                                    sourceSection = "radio_artist";
                            } else if (currentTrack.getSourceItem() != null
                                    && currentTrack.getSource().equals("Recently Played")) {
                                MediaItem mediaItem = (MediaItem) currentTrack.getSourceItem();
                                if (mediaItem != null && mediaItem.isEra())
                                    sourceSection = "radio_era";
                                else if (mediaItem != null && mediaItem.getMediaType() == MediaType.ARTIST_OLD)
                                    sourceSection = "radio_artist";
                            }

                            if (currentTrack.isStandalone()) {
                                if (trackDetails != null) {
                                    // Content type "110" is logged as PODCAST, and every other
                                    // standalone track as TRACK.
                                    if (currentTrack.getContentType() != null
                                            && currentTrack.getContentType().equalsIgnoreCase("110")) {
                                        AppboyEventHelper.logMediaDetails(getActivity(), AppboyEventHelper.favourited,
                                                MediaType.PODCAST, trackDetails, currentTrack.getSourceItem(),
                                                sourceSection);
                                    } else {
                                        AppboyEventHelper.logMediaDetails(getActivity(), AppboyEventHelper.favourited,
                                                MediaType.TRACK, trackDetails, currentTrack.getSourceItem(),
                                                sourceSection);
                                    }
                                }
                            } else {
                                if (trackDetails != null) {
                                    // Tracks from artist, album or playlist sources log as TRACK.
                                    // Otherwise content type "110" logs as PODCAST, and the rest
                                    // use the track's source type.
                                    AppboyEventHelper
                                            .logMediaDetails(
                                                    getActivity(),
                                                    AppboyEventHelper.favourited,
                                                    currentTrack.getSourceType() == MediaType.ARTIST_OLD
                                                            || currentTrack.getSourceType() == MediaType.ALBUM
                                                            || currentTrack.getSourceType() == MediaType.PLAYLIST
                                                            ? MediaType.TRACK
                                                            : trackDetails.getContentType() != null
                                                            && trackDetails.getContentType().equalsIgnoreCase("110")
                                                            ? MediaType.PODCAST
                                                            : currentTrack.getSourceType(), trackDetails,
                                                    currentTrack.getSourceItem(), sourceSection);
                                }
                            }

                            if (trackDetails != null && trackDetails.getId() == currentTrack.getId()) {
                                MediaItem mediaItem = new MediaItem(currentTrack.getId(), currentTrack.getTitle(),
                                        currentTrack.getAlbumName(), currentTrack.getArtistName(),
                                        getTrackId(currentTrack), currentTrack.getImageUrl(),
                                        MediaType.TRACK.toString().toLowerCase(), 0, 0, currentTrack.getAlbumId(),
                                        currentTrack.getCategory(), currentTrack.getSource());
                                mediaItem.setStandalone(currentTrack.isStandalone());

                                try {
                                    trackDetails.setFavoriteCount(trackDetails.getFavoriteCount() + 1);
                                    trackDetails.setFavorite(true);
                                    playerService.getCurrentTrack().setFavorite(true);
                                    updateTrackRating(true, playerService.getCurrentTrack());
                                } catch (Exception ex) {
                                    AppLogger.logError(getClass().getName() + ":3029", ex.toString());
                                }

                                Intent intent = new Intent("action_media_item__favorite_state_changed");
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("extra_media_item", mediaItem);
                                bundle.putBoolean("extra_media_item_favorite_is_favorite", true);
                                if (trackDetails != null) {
                                    bundle.putInt("extra_media_item_favorite_count", trackDetails.getFavoriteCount());
                                }
                                intent.putExtras(bundle);
                                localBroadcastManager.a(intent);
                                if (playerService != null)
                                    playerService.disablePlayerFlag();
                            }

                            // This second broadcast carries no media item and no count. It is sent
                            // for content type "110" even when the details belong to another
                            // track.
                            if (currentTrack != null && currentTrack.getContentType() != null
                                    && currentTrack.getContentType().equalsIgnoreCase("110")) {
                                Intent intent = new Intent("action_media_item__favorite_state_changed");
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("extra_media_item_favorite_is_favorite", true);
                                bundle.putBoolean("extra_media_item_favorite_is_podcast", true);
                                intent.putExtras(bundle);
                                localBroadcastManager.a(intent);
                            }

                            // Same re-fetch as after a follow: in TOP_ARTISTS_RADIO mode the key
                            // is lastUpdateTime, otherwise the current track id.
                            if (getPlayMode() == PlaybackMode.TOP_ARTISTS_RADIO)
                                cacheHelper.fetchArtistTracks(lastUpdateTime + "",
                                        "ondemandradio", "favorite", this);
                            else
                                cacheHelper.fetchArtistTracks(currentTrack.getId() + "",
                                        "song", "favorite", this);

                        } else {
                            if (currentTrack != null && currentTrack.getTitle() != null)
                                AppUtils.makeToast(
                                        activity,
                                        getResources().getString(R.string.favorite_error_saving,
                                                currentTrack.getTitle()),
                                        Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                }
                favoriteIcon.setClickable(true);

            // favorite state of a content item
            } else if (statusCode == 200423) {
                try {
                    // The icon is re-enabled before any unboxing. A missing "success",
                    // "content_id" or "user_fav" key throws, and the icon must still end up
                    // clickable.
                    favoriteIcon.setClickable(true);
                    boolean isSuccess = (Boolean) results.get("success");
                    long contentId = (Long) results.get("content_id");
                    if (isSuccess) {
                        boolean isFavorite = false;
                        int userFavorite = (Integer) results.get("user_fav");
                        // Only a value of exactly 1 marks the item as a favorite. Any other value,
                        // for example 0 or 2, leaves it unmarked.
                        if (userFavorite != 0 && userFavorite == 1) {
                            isFavorite = true;
                        }
                        // The result is applied only if it is for the track still playing. A reply
                        // for a track that was skipped meanwhile is ignored.
                        if (playerService.getCurrentTrack().getId() == contentId) {
                            playerService.getCurrentTrack().setFavorite(isFavorite);
                            updateFavoriteIcon();
                            updateTrackRating(isFavorite, playerService.getCurrentTrack());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            // Returning here skips dismissLoadingDialog below.
            return;
        }
        try {
            dismissLoadingDialog();

        } catch (Exception e2) {
        }
    }

    /**
     * This is static, so it is shared by every instance of this fragment.
     */
    private static long lastUpdateTime;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void startProgressUpdates() {
        try {
            if (defaultRunnable != null) {
                // Each call posts defaultRunnable once, 2000 ms (2 s) later. Nothing is posted
                // while it is null.
                handler2.postDelayed(defaultRunnable, 2000);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Binds the settings button's controls. A missing rootView or button only prints a stack
     * trace.
     */
    public void showSettingsMenu() {
        try {
            bindControls(rootView.findViewById(R.id.main_player_bar_button_settings));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showMediaRouteButton() {
        // When casting is unavailable the cast button is left untouched.
        if (AppUtils.isCastAvailable(activity)) {
            try {
                // The cast button view is looked up only once and then cached. If rootView is
                // still null, the lookup is retried on the next call.
                if (castButtonHolder == null) {
                    if (rootView != null) {
                        castButtonHolder = rootView.findViewById(R.id.media_route_button);
                    }
                }
                getMediaRouteButton().setVisibility(View.VISIBLE);

            } catch (Exception exception) {
                AppLogger.logException(exception);
            }
        }
    }

    void scheduleUpdate() {
        // Updates are scheduled only in MUSIC and DISCOVERY_MUSIC modes.
        if (getPlayMode() != PlaybackMode.MUSIC && getPlayMode() != PlaybackMode.DISCOVERY_MUSIC)
            return;
        // Each call queues another run 6000 ms (6 s) later. Calling this twice without removing
        // callbacks leaves two pending runs.
        handler2.postDelayed(updateRunnable, 6000);
    }

    /**
     * This is static, so it is shared by every instance of this fragment.
     */
    private static long lastSeekTime;

}
