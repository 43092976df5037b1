package com.ixtania.myplay.activity.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.mediarouter.media.MediaRouter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.cast.CastDevice;
import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.data.dao.ixtania.Discover;
import com.ixtania.myplay.activity.data.dao.ixtania.LiveStationDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaTrackDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.player.MusicService;
import com.ixtania.myplay.activity.player.PlayQueue;
import com.ixtania.myplay.activity.player.PlaybackMode;
import com.ixtania.myplay.activity.player.PlayerService;
import com.ixtania.myplay.activity.ui.widgets.ActiveButton;
import com.ixtania.myplay.activity.ui.widgets.GlymphTextView;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.FullPlayerSettingsPopup;
import com.ixtania.myplay.activity.util.OptionsPopup2;
import com.ixtania.myplay.activity.util.OptionsPopup3;
import com.ixtania.myplay.activity.util.PlaybackProgressTimer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

    public class FullMusicPlayerFragment extends BaseFragment2 implements View.OnClickListener, ServiceConnection,
            PlayerService.PlayerStateListener, PlaybackProgressTimer.OnNetworkResultListener, ResponseListener,
            FavoriteFragment.FavoriteListener,PlayerService.ErrorListener, PlayerService.OnQueueChangeListener, SeekBar.OnSeekBarChangeListener,
            FullPlayerSettingsPopup.SettingsSelectionListener, OptionsPopup2.OptionSelectedListener, OptionsPopup3.OptionSelectedListener {

        /**
         * The pager compares pages against these values. MODE_PLAYLIST marks LyricsFragment,
         * DEFAULT_STATE FullPlayerPagerFragment, PAGE_TYPE_LYRICS TabFragment and
         * PAGE_TYPE_SIMILAR DiscoveryOptionsFragment, so the values must stay distinct.
         */
        public static int MODE_PLAYLIST = 0;
        public static int DEFAULT_STATE = 1;
        public static int PAGE_TYPE_LYRICS = 2;
        public static int PAGE_TYPE_SIMILAR = 3;

        /**
         * Media router callback that tracks the available cast routes.
         */
        private class MediaRouterCallback extends MediaRouter.Callback {

            @Override
            public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo route) {
                AppLogger.log("PlayerBarFragment", "MyMediaRouterCallback onRouteAdded");
                // Paired with the decrement in onRouteRemoved so dimState follows the route count.
                // The increment happens first, so showMediaRouteButton runs with the new count.
                dimState++;
                showMediaRouteButton();
            }

            @Override
            public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo route) {
                AppLogger.log("PlayerBarFragment", "MyMediaRouterCallback onRouteRemoved");
                dimState--;
                updateCastState();
            }

            @Override
            public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
                AppLogger.log("PlayerBarFragment", "MyMediaRouterCallback onRouteSelected");
                // Holds the selected cast device until onRouteUnselected clears it.
                castButtonView = CastDevice.getFromBundle(route.getExtras());
            }

            @Override
            public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo route) {
                AppLogger.log("PlayerBarFragment", "MyMediaRouterCallback onRouteUnselected: info=" + route);
                castButtonView = null;
            }
        }

        /**
         * Used to receive changes in Headset plug state.
         */
        private class HeadsetPlugReceiver extends android.content.BroadcastReceiver {
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // ACTION_HEADSET_PLUG is a sticky broadcast, so registering the receiver
                // immediately delivers the last plug state. Skipping that initial delivery keeps
                // the icon refresh and toast for real plug changes only. A missing "state" extra
                // reads as -1 and falls through to the no-op default.
                if (action.equals(Intent.ACTION_HEADSET_PLUG) && !isInitialStickyBroadcast()) {
                    int state = intent.getIntExtra("state", -1);
                    switch (state) {
                        case 0:
                            AppLogger.log("PlayerBarFragment", "Headset unplugged");
                            // Errors from the icon refresh or toast are logged so the receiver
                            // never throws.
                            try {
                                updatePlayPauseIcon();
                                Toast.makeText(context, "Headset unplugged", Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                AppLogger.logException(e);
                            }
                            break;
                        case 1:
                            AppLogger.log("PlayerBarFragment", "Headset plugged");
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        /**
         * Used to receive play state changes.
         */
        class PlayStateReceiver extends BroadcastReceiver {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.ixtania.myplay.activity.intent.action.play_state_changed")) {
                    updatePlayPauseIcon();
                }
            }
        }

        /**
         * Used to monitor favorite changes by another fragments or activities.
         */
        private static final class FavoriteStateReceiver extends BroadcastReceiver {
            /**
             * Held weakly so a registered receiver does not keep the fragment alive. When the
             * reference is cleared, onReceive still updates the cache and then returns.
             */
            private final WeakReference<FullMusicPlayerFragment> fragmentRef;

            FavoriteStateReceiver(FullMusicPlayerFragment fragment) {
                fragmentRef = new WeakReference<>(fragment);
            }

            /** Writes the new favorite state into the cached details of the item. */
            private void updateCachedFavorite(final Context context, final MediaItem item, final boolean isFavourite) {
                try {
                    String response = AudioCacheManager.getCachedDetails(context, "" + item.getId());
                    JSONObject jsonObjectResponse = new JSONObject(response);
                    // Cached details come in one of two shapes, catalog.content or response.
                    // user_fav is written as 1 or 0, and only when the key already exists. The
                    // whole root object is then stored back. A missing cache entry or malformed
                    // JSON is printed and ignored, so the UI update still runs.
                    JSONObject jsonObjData = jsonObjectResponse.has("catalog") ? jsonObjectResponse.getJSONObject("catalog")
                            .getJSONObject("content") : jsonObjectResponse.getJSONObject("response");
                    if (jsonObjData.has("user_fav"))
                      jsonObjData.put("user_fav", isFavourite ? 1 : 0);

                    AudioCacheManager.updateCachedDetails(context, "" + item.getId(), null, jsonObjectResponse.toString(),null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    String action = intent.getAction();
                    if ("action_media_item__favorite_state_changed".equalsIgnoreCase(action)) {

                        Bundle extras = intent.getExtras();
                        MediaItem mediaItem = (MediaItem) extras.getSerializable("extra_media_item");
                        boolean isFavourite = extras.getBoolean("extra_media_item_favorite_is_favorite");
                        boolean isPodCasts = extras.getBoolean("extra_media_item_favorite_is_podcast");
                        int mediaItemFavCount = extras.getInt("extra_media_item_favorite_count");

                        // The cache is updated before the fragment check, so cached details follow
                        // the new favourite state even when the fragment is gone.
                        updateCachedFavorite(context,mediaItem,isFavourite);

                        FullMusicPlayerFragment fragment = fragmentRef.get();
                        if (fragment == null) {
                            return;
                        }
                        // Podcast updates apply to the shown item without comparing ids. Other
                        // items change the icon and count only when their id matches.
                        if (isPodCasts) {
                            if (isFavourite) {
                                fragment.favoriteIcon.setSelected(true);
                                fragment.trackDetails.setFavorite(true);
                                if(!(fragment.getPlayMode() == PlaybackMode.MUSIC) && !mediaItem.isVideo()){
                                    setViewMode(1);
                                }
                                try {
                                    if(MusicService.playerService != null){
                                        MusicService.playerService.getCurrentTrack().setFavorite(true);
                                        if (MusicService.playerService.getCurrentTrack().details!= null){
                                            MusicService.playerService.getCurrentTrack().details.setFavorite(true);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                fragment.favoriteIcon.setSelected(false);
                                fragment.trackDetails.setFavorite(false);
                                if(!(fragment.getPlayMode() == PlaybackMode.MUSIC) && !mediaItem.isVideo()){
                                    setViewMode(0);
                                }
                                try {
                                    if(MusicService.playerService != null) {
                                        MusicService.playerService.getCurrentTrack().setFavorite(false);
                                        if (MusicService.playerService.getCurrentTrack().details!= null){
                                            MusicService.playerService.getCurrentTrack().details.setFavorite(false);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            fragment.favoriteIcon.setClickable(true);

                        } else {
                            // ARTIST_OLD items are compared against lastUpdateTime rather than the
                            // shown track's id.
                            long mediaItemId = 0;
                            if (mediaItem != null && mediaItem.getMediaType() == MediaType.ARTIST_OLD) {
                                mediaItemId = lastUpdateTime;
                            } else {
                                mediaItemId = fragment.trackDetails.getId();
                            }

                            if (fragment.trackDetails != null && mediaItemId == mediaItem.getId()) {

                                fragment.getResources();
                                // A non-zero count in the broadcast is taken as is. A count of 0
                                // makes the local count move by one instead. For example, with a
                                // local count of 41, favouriting gives 42 and unfavouriting gives
                                // 40.
                                int favoriteCount = mediaItemFavCount == 0 ? (isFavourite ? fragment.trackDetails.getFavoriteCount() + 1 : fragment.trackDetails.getFavoriteCount() - 1)
                                        : mediaItemFavCount;
                                fragment.trackDetails.setFavoriteCount(favoriteCount);
                                if (isFavourite) {
                                    fragment.favoriteIcon.setSelected(true);
                                    fragment.trackDetails.setFavorite(true);
                                    if(!(fragment.getPlayMode() == PlaybackMode.MUSIC) && !mediaItem.isVideo()){
                                        setViewMode(1);
                                    }
                                    try {
                                        if(MusicService.playerService != null) {
                                            MusicService.playerService.getCurrentTrack().setFavorite(true);
                                            if (MusicService.playerService.getCurrentTrack().details!= null){
                                                MusicService.playerService.getCurrentTrack().details.setFavorite(true);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    fragment.favoriteIcon.setSelected(false);
                                    fragment.trackDetails.setFavorite(false);
                                    if(!(fragment.getPlayMode() == PlaybackMode.MUSIC) && !mediaItem.isVideo()){
                                        setViewMode(0);
                                    }
                                    try {
                                        if(MusicService.playerService != null) {
                                            MusicService.playerService.getCurrentTrack().setFavorite(false);
                                            if (MusicService.playerService.getCurrentTrack().details!= null){
                                                MusicService.playerService.getCurrentTrack().details.setFavorite(false);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                fragment.favoriteIcon.setClickable(true);
                            }

                            // indexOf matches by Track.equals, so this freshly built Track finds
                            // the equal entry in the queue list. The index from getQueueTracks is
                            // then used on the primary queue, so both must list tracks in the same
                            // order.
                            Track track = new Track(mediaItem.getId(), mediaItem.getTitle(), mediaItem.getAlbumName(),
                                    mediaItem.getArtistName(), mediaItem.getImageUrl(), mediaItem.getBigImageUrl(), mediaItem.getImages(), mediaItem.getAlbumId(), mediaItem.getSource());
                            PlayQueue playQueue = fragment.playerService.getPrimaryQueue();
                            List<Track> tracks = fragment.getQueueTracks();
                            if (tracks!=null && tracks.indexOf(track) != -1) {
                                Track trackFavorite = playQueue.getTrack(tracks.indexOf(track));
                                if (isFavourite) {
                                    trackFavorite.setFavorite(true);
                                    if (trackFavorite.details != null)
                                    trackFavorite.details.setFavorite(true);
                                } else {
                                    trackFavorite.setFavorite(false);
                                    if (trackFavorite.details != null)
                                    trackFavorite.details.setFavorite(false);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                   AppLogger.logException(e);
                }
            }
        }

        /**
         * Replaces the matching queue entry with freshly loaded details. If it is the track on
         * screen, it also swaps trackDetails and refreshes the title.
         */
        public class TrackReloadReceiver extends BroadcastReceiver {


            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    MediaTrackDetails mediaTrackDetails =
                            (MediaTrackDetails) intent.getSerializableExtra("response_key_media_details");
                    if(mediaTrackDetails !=null){
                        Track  track = new Track(mediaTrackDetails.getId(), mediaTrackDetails.getTitle(),
                                mediaTrackDetails.getAlbumName(), mediaTrackDetails.getArtistName(), mediaTrackDetails.getImageUrl(),
                                mediaTrackDetails.getBigImageUrl(), mediaTrackDetails.getImages(), mediaTrackDetails.getAlbumId(), mediaTrackDetails.source);
                        // Kept in its own try, so a failing queue update does not stop the
                        // on-screen details from refreshing.
                        try {
                            if(MusicService.playerService !=null)
                            MusicService.playerService.getPrimaryQueue().updateTrack(track);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if(trackDetails != null && mediaTrackDetails.getId() == trackDetails.getId()){
                            trackDetails = mediaTrackDetails;
                            updateTitleText();
                        }
                    }
                } catch (Exception e) {
                    AppLogger.logException(e);
                }

            }
        }

        /**
         * View pager adapter holding the player's pages.
         */
        class PlayerPagerAdapter extends androidx.fragment.app.x {

            private FullPlayerPagerFragment playerFragment;
            private TabFragment tabFragment;
            private LyricsFragment lyricsFragment;
            private  DiscoveryOptionsFragment discoveryFragment;
            private List<Fragment> fragments = new ArrayList<>();

            public PlayerPagerAdapter(FragmentManager fragmentManager) {
                super(fragmentManager);
            }

            /**
             * Removes the LyricsFragment page only when it is at index 0. Removing it shifts every
             * page left, so the current item is moved back by one to keep the same page on screen.
             * For example, the player page at index 1 becomes index 0. Pass false when the caller
             * notifies the pager itself later.
             */
            public void removeFirstPage(boolean isPagerNotify) {
                try {
                    if (isPageOfType(0, MODE_PLAYLIST)) {
                        if (lyricsFragment != null) {
                            lyricsFragment.onDestroyView();
                            lyricsFragment = null;
                        }
                        fragments.remove(0);
                        if (isPagerNotify) {
                            int currentSlot = viewPager.getCurrentItem();
                            notifyDataSetChanged();
                            viewPager.setCurrentItem(currentSlot - 1, false);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            /**
             * Drops the old page references, then rebuilds the list from scratch and notifies the
             * pager once at the end.
             */
            public void resetPages(boolean isLyricsAvailable) {
                destroySimilarFragment();
                // Passing false avoids notifying the pager mid-rebuild. The list is cleared right
                // after anyway.
                removeFirstPage(false);
                destroyLyricsFragment();
                destroyQueueFragment();
                fragments.clear();
                if(isLyricsAvailable) {
                    lyricsFragment = new LyricsFragment();
                    addFragment(lyricsFragment);
                }
                playerFragment = new FullPlayerPagerFragment();
                addFragment(playerFragment);
                if(getPlayMode() == PlaybackMode.MUSIC) {
                    tabFragment = new TabFragment();
                    addFragment(tabFragment);
                }else if(getPlayMode() == PlaybackMode.DISCOVERY_MUSIC && discover !=null){
                    if(discover.getCategory() ==null) {
                        discoveryFragment = new DiscoveryOptionsFragment();
                        addFragment(discoveryFragment);
                    }
                }
                notifyDataSetChanged();
            }
            /**
             * The tab strip shows only with more than one page. The left marker shows when the
             * LyricsFragment page is first, and the right marker when the last page is a
             * TabFragment or DiscoveryOptionsFragment. With rootView null, only the pager itself
             * is refreshed.
             */
            @Override
            public void notifyDataSetChanged() {
                if (rootView != null) {
                    if (fragments.size() > 1) {
                        rootView.findViewById(R.id.tab_layout).setVisibility(View.VISIBLE);
                        if (getPageType(0) == MODE_PLAYLIST) {
                            rootView.findViewById(R.id.viewLeft).setVisibility(View.VISIBLE);
                        } else {
                            rootView.findViewById(R.id.viewLeft).setVisibility(View.INVISIBLE);
                        }


                        if (getPageType(getCount() - 1) == PAGE_TYPE_SIMILAR || getPageType((getCount() - 1)) == PAGE_TYPE_LYRICS) {
                            rootView.findViewById(R.id.viewRight).setVisibility(View.VISIBLE);
                        } else {
                            rootView.findViewById(R.id.viewRight).setVisibility(View.INVISIBLE);
                        }

                    } else {
                        rootView.findViewById(R.id.tab_layout).setVisibility(View.GONE);
                        rootView.findViewById(R.id.viewRight).setVisibility(View.INVISIBLE);
                        rootView.findViewById(R.id.viewLeft).setVisibility(View.INVISIBLE);
                    }
                }
                // Runs after the marker views are set, so the pager redraws with the matching
                // visibility.
                super.notifyDataSetChanged();
            }

            @Override
            public Fragment a(int position) {
                return fragments.get(position);
            }


            /**
             * Does nothing if the LyricsFragment page is already first or the list is empty.
             * Inserting at 0 shifts every page right, so the current item is moved forward by one
             * to keep the same page visible. For example, the player page at 0 becomes 1.
             */
            public void addFirstPage(boolean isPagerNotify) {
                if (isPageOfType(0, MODE_PLAYLIST)) {
                    return;
                }

                if (fragments.size() > 0) {
                    lyricsFragment = new LyricsFragment();
                    fragments.add(0, lyricsFragment);
                    if (isPagerNotify) {
                        int currentSlot = viewPager.getCurrentItem();
                        notifyDataSetChanged();
                        viewPager.setCurrentItem(currentSlot + 1, false);
                    }


                }
            }

            public void destroyQueueFragment() {
                if (playerFragment != null) {
                    playerFragment.onDestroy();
                    playerFragment = null;

                }
            }
            public void destroyLyricsFragment() {
                if (tabFragment != null) {
                    tabFragment.onDestroy();
                    tabFragment = null;

                }
            }

            public void destroySimilarFragment() {
                if (discoveryFragment != null) {
                    discoveryFragment.onDestroy();
                    discoveryFragment = null;
                }
            }

            /**
             * Only LyricsFragment, TabFragment and DiscoveryOptionsFragment pages receive
             * onDestroyView. The list is cleared afterwards in every case.
             */
            public void destroyAllFragments() {
                if (fragments == null) {
                    return;
                }
                for (int frag = 0; frag < fragments.size(); frag++) {

                    Fragment fragmentToDestroy = fragments.get(frag);
                    if (fragmentToDestroy instanceof LyricsFragment) {
                        fragmentToDestroy.onDestroyView();
                    } else if (fragmentToDestroy instanceof TabFragment) {
                        fragmentToDestroy.onDestroyView();
                    }else if (fragmentToDestroy instanceof DiscoveryOptionsFragment) {
                        fragmentToDestroy.onDestroyView();
                    }
                }
                fragments.clear();
            }

            /**
             * POSITION_NONE makes the ViewPager treat every page as changed on each
             * notifyDataSetChanged. Because of this, inserting or removing at index 0 rebuilds the
             * pages rather than leaving them at stale positions.
             */
            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }

            /**
             * An out-of-range position, including index 0 of an empty list, is caught and yields
             * false, as does an unknown type.
             */
            public boolean isPageOfType(int position, int type) {
                try {
                    if (type == MODE_PLAYLIST) {
                        return fragments.get(position) instanceof LyricsFragment;
                    } else if (type == DEFAULT_STATE) {
                        return fragments.get(position) instanceof FullPlayerPagerFragment;
                    }else if (type == PAGE_TYPE_LYRICS) {
                        return fragments.get(position) instanceof TabFragment;
                    }else if (type == PAGE_TYPE_SIMILAR) {
                        return fragments.get(position) instanceof DiscoveryOptionsFragment;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }

            /**
             * Returns -1 when the position is past the end or the page is of none of the four
             * classes.
             */
            public int getPageType(int position) {
                if (fragments.size() > position) {
                    Fragment discoveryFrag = fragments.get(position);
                    if (discoveryFrag instanceof LyricsFragment) {
                        return MODE_PLAYLIST;
                    } else if (discoveryFrag instanceof FullPlayerPagerFragment) {
                        return DEFAULT_STATE;
                    }else if (discoveryFrag instanceof TabFragment) {
                        return PAGE_TYPE_LYRICS;
                    }else if (discoveryFrag instanceof DiscoveryOptionsFragment) {
                        return PAGE_TYPE_SIMILAR;
                    }
                }
                return -1;
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            /**
             * Returns null when the list is empty or the first page is not a LyricsFragment.
             */
            public LyricsFragment getFirstFragment() {

                try {
                    if (fragments.get(0) instanceof LyricsFragment) {
                        return (LyricsFragment) fragments.get(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }

            public FullPlayerPagerFragment getQueueFragment() {
                if (playerFragment != null) {
                    return (FullPlayerPagerFragment) playerFragment;
                }

                return null;
            }
            public TabFragment getLyricsFragment() {
                if (tabFragment != null) {
                    return (TabFragment) tabFragment;
                }
                return null;
            }

            public boolean hasMultiplePages() {
                if (fragments == null) {
                    return false;
                }
                return fragments.size() > 1;
            }

            /**
             * Falls back to 0 when no FullPlayerPagerFragment page exists, which cannot be told
             * apart from finding it at index 0.
             */
            public int getQueuePageIndex() {
                if (fragments == null) {
                    return 0;
                }
                for (int i = 0; i < fragments.size(); i++) {
                    Fragment fragment = fragments.get(i);
                    if (fragment instanceof FullPlayerPagerFragment) {
                        return i;
                    }

                }
                return 0;
            }

            private void addFragment(final Fragment fragment) {
                fragments.add(fragment);
            }
        }

        /** The Service that handles and manages the Player. */
        public PlayerService playerService;

        int playerBarHeight;


        private boolean isPaused2;

        /** Details of the currently shown track. */
        MediaTrackDetails trackDetails;


        /** The Player's seekbar which displays the player's current playback time. */
        SeekBar seekBar;

        TextView currentTimeView;

        TextView timeText;

        ProgressBar bufferingProgress;

        ProgressBar loadingProgress;

        ImageView albumArtView2;


        /** Holds the full player view. */
        public View rootView;

        View overlayView;

        private boolean is_show;

        private ActiveButton shuffleButton;
        private GlymphTextView favoriteIcon;

        private RelativeLayout bottomLayout,bottomLayout2,bottomControls;
        private TextView titleView,subtitleView,comingUpNextLabel;
        public boolean isAttached;

        static int activeInstances;

        Bitmap artwork;

        /** The currently selected cast device, if any. */
        private Object castButtonView;
        /** Number of available media routes. */
        private int dimState;
        private static boolean isAdShowing;
        /**
         * Static, so the static FavoriteStateReceiver can read it without holding a fragment.
         */
        private static long lastUpdateTime;
        private static int currentPlayerState;
        private static long lastSeekTime;
        ViewPager viewPager;
        FragmentActivity activity;
        DataManager dataManager;
        Discover discover;

        private static long bufferedMs;
        boolean isFavoriteVisible;

        private final boolean isFirstLaunch;
        private final long startTime;
        public static boolean isActive2;

        /**
         * Fades the playback controls as the pager scrolls, with alpha expected in the range 0 to
         * 1. The seek bar's visibility changes only at exactly 0 (gone) or exactly 1 (visible);
         * values in between keep its current visibility. Any exception is swallowed, so a call can
         * stop after applying only some of the changes.
         */
        private void applyPageScrollAlpha(final float alpha) {
            try {
                AppLogger.logDebug("onPageScrolled", "ViewPager onPageScrolled: 6::::: " + alpha);
                if (timeText != null) {
                    timeText.setAlpha(alpha);
                }
                currentTimeView.setAlpha(alpha);
                seekBar.setAlpha(alpha);
                if(alpha == 0){
                    seekBar.setVisibility(View.GONE);
                }else if(alpha == 1){
                    seekBar.setVisibility(View.VISIBLE);
                }
                bottomLayout2.setAlpha(alpha);
                if (playerBarHeight == 0) {
                    playerBarHeight = (int)
                            activity.getResources().getDimension(R.dimen.main_player_bar_height);
                }
                // The bottom controls slide up by the hidden share of the player bar height. For
                // example, alpha 0.25 with a 56 px bar gives inverse 75 and trans 42, so the
                // layout moves up 42 px. At alpha 1 there is no offset.
                final float inverse = (1 - alpha) * 100;
                final float trans = (inverse * playerBarHeight) / 100f;
                bottomLayout2.setTranslationY(-trans);
                if (loadingProgress == null) {
                    loadingProgress = (ProgressBar) rootView.findViewById(R.id.pbPlayHorizontal);
                }
                if (bufferingProgress == null) {
                    bufferingProgress = (ProgressBar) rootView.findViewById(R.id.pbPlayHorizontal1);
                }
                loadingProgress.setAlpha(alpha);
                bufferingProgress.setAlpha(alpha);
            } catch (Exception e) {
            }

        }

        /**
         * The subtitle reads "Album | Artist", or just the artist when the album name is empty. A
         * null track leaves the views unchanged.
         */
        private void updateTrackInfo(Track track, boolean whichPlaying) {
            if (track != null) {
                try {
                    String title = track.getTitle();
                    String subtitle = track.getAlbumName();
                    if (TextUtils.isEmpty(subtitle)) {
                        subtitle = track.getArtistName();
                    } else {
                        subtitle = subtitle + " | " + track.getArtistName();
                    }
                    titleView.setText(title);
                    subtitleView.setText(subtitle);
                    if (whichPlaying) {
                        comingUpNextLabel.setText(R.string.text_now_playling);
                    } else {
                        comingUpNextLabel.setText(R.string.text_coming_up_next);
                    }
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            }
        }

        /**
         * The label is set before the null check, so it updates even without details. A title of
         * "no" in any case counts as no info and leaves the title views as they were.
         */
        void updateLiveStationInfo(LiveStationDetails liveStationDetails, boolean isNowPlaying) {
            if (isNowPlaying) {
                comingUpNextLabel.setText(R.string.text_now_playling);
            } else {
                comingUpNextLabel.setText(R.string.text_coming_up_next);
            }
            try {
                if (liveStationDetails != null && !liveStationDetails.getTitle().equalsIgnoreCase("no")) {
                    playerService.getCurrentTrack();
                    String title = liveStationDetails.getTitle();
                    String subtitle = liveStationDetails.getSubtitle();
                    if (TextUtils.isEmpty(subtitle)) {
                        subtitle = liveStationDetails.getSubtitle();
                    }
                    titleView.setText(title);
                    subtitleView.setText(subtitle);
                }
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        }


        @Override
        public void onItemPositionSelected(int id) {
        }

        @Override
        public void onPlaybackStopped() {

        }

        @Override
        public void onOptionIndexSelected(int index) {
        }
    }
