/*
 * Feeds a RecyclerView with a downloads-style media list: cached tracks (tab 0), cached videos
 * (tab 3) or songs stored on the device (tab 7), chosen by sourceTab, with banner-ad placeholder
 * rows mixed in, one horizontal content-listing row after the media, and an upgrade footer for
 * non-subscribers. The items list and the parallel selectedFlags list share indices, so every
 * insertion or removal must touch both. Ad placeholders are real MediaItem entries whose titles
 * start with adUnitPrefix, and they are skipped whenever a play queue is built. Tapping a row
 * starts playback through the player bar or HomeActivity, tapping a thumbnail flips it and toggles
 * its selection, and the more button opens OptionsDialog3, whose choice comes back through
 * onOptionSelected. Deletions remove files and cache records, tell the player bar to drop those
 * ids, and report through MediaTilesListener and broadcasts.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.AdManager;
import com.ixtania.myplay.activity.ads.MediaUrlResolver;
import com.ixtania.myplay.activity.ads.banner.placement.AdPlacement;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.IxtaniaApplication;
import com.ixtania.myplay.activity.data.audiocaching.CacheStatus;
import com.ixtania.myplay.activity.data.audiocaching.SubscriptionChecker;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingData;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaTrackDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.player.MusicService;
import com.ixtania.myplay.activity.player.PlayerService;
import com.ixtania.myplay.activity.ui.DownloadConnectingActivity;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.ui.IxtaniaPayActivity;
import com.ixtania.myplay.activity.ui.MainActivity;
import com.ixtania.myplay.activity.ui.fragments.MediaDetailsFragment;
import com.ixtania.myplay.activity.ui.dialogs.PlaylistDialogFragment;
import com.ixtania.myplay.activity.ui.fragments.PlayerBarFragment;
import com.ixtania.myplay.activity.ui.listeners.HomeListingListener;
import com.ixtania.myplay.activity.ui.widgets.CustomAlertDialog;
import com.ixtania.myplay.activity.ui.widgets.CustomCacheStateProgressBar;
import com.ixtania.myplay.activity.ui.widgets.GlymphTextView;
import com.ixtania.myplay.activity.util.AnalyticsEvent;
import com.ixtania.myplay.activity.util.AnalyticsPageKeys;
import com.ixtania.myplay.activity.util.AnalyticsParam;
import com.ixtania.myplay.activity.util.AnalyticsSubSection;
import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.CarouselHelper;
import com.ixtania.myplay.activity.util.ImageLoader;
import com.ixtania.myplay.activity.util.OptionsDialog3;
import com.ixtania.myplay.activity.util.ScreenTracker;
import com.ixtania.myplay.activity.util.SourceSection;
import com.ixtania.myplay.activity.util.analytics.CommonAnalytics;
import com.ixtania.myplay.activity.util.itemtouch.ItemTouchCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own click listener for every clickable view it binds and as the OptionsDialog3
 * listener, so onClick dispatches on view ids and onOptionSelected on option strings.
 */
public class MediaTilesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener, OptionsDialog3.OptionsMenuListener {

    /**
     * View types returned by getItemViewType; the ad, content and footer rows each have their own
     * holder class and layout.
     */
    final int TYPE_ITEM = 0;
    final int TYPE_FOOTER = 1;
    final int TYPE_AD = 2;
    final int TYPE_CONTENT = 3;
    private Activity activity;
    private String searchText = "";
    /**
     * Time in milliseconds of the last accepted row tap, read by isMultiTouch; it stays 0 until
     * the first tap, so that tap is never ignored.
     */
    long lastTapTime;
    private List<MediaItem> items = new ArrayList<>();
    /**
     * Selects per-tab behaviour: 7 for device songs from MediaStore, 0 for cached tracks, 3 for
     * cached videos, and any other value gets the generic paths. It must be set before
     * setItemsWithPlaceholders runs, because tab 7 never gets ad rows.
     */
    private int sourceTab = 0;
    /**
     * Title prefix that marks an ad placeholder; the suffix 1, 2 or 3 picks the banner placement
     * in onBindViewHolder.
     */
    private String adUnitPrefix = "ad_unit_id_";
    /**
     * Id of the player's current track, refreshed during binding whenever the player service
     * exists and either a queue position or a highlighted row is found.
     */
    private long currentTrackId = -1;
    /**
     * Adapter position to treat as the playing row even when the player reports no queue position;
     * -1 turns this off.
     */
    private long highlightPosition = -1;
    /**
     * True for subscribers. Every non-local row then counts as cached, no overlay blocks it, and
     * getItemCount drops the footer row.
     */
    private boolean allCached = false;
    /**
     * Banner containers keyed by adapter position, reused on rebind so a banner is requested once
     * per position rather than on every scroll.
     */
    private HashMap<Integer, RelativeLayout> adLayouts = null;
    /**
     * Sections for the content-listing row; only the first one is displayed.
     */
    private List<HomeListingData> listings = new ArrayList<>();
    private PlayerBarFragment playerBar;
    /**
     * The application preferences.
     */
    private AppPreferences userSession;
    private AdManager adManager;
    private HomeListingListener sectionListener;
    /**
     * Receives data and selection changes; it is null until setListener is called, and every use
     * checks for that.
     */
    private MediaTilesListener listener;

    /**
     * Order matters here. setItemsWithPlaceholders reads activity and sourceTab, so both are set
     * first. selectedFlags must exist before initSelection fills it. The listener is still null at
     * this point, so the count that initSelection reports goes nowhere.
     */
    public MediaTilesAdapter(Activity activity, List<MediaItem> items, PlayerBarFragment playerBarFragment, int sourceTab) {
        this.activity = activity;
        this.sourceTab = sourceTab;
        setItemsWithPlaceholders(items);
        adLayouts = new HashMap<>();
        adManager = AdManager.getInstance(activity);
        playerBar = playerBarFragment;
        userSession = AppPreferences.getInstance(activity);
        selectedFlags = new ArrayList<>();
        initSelection();
        // Read last; it decides whether rows show as cached and how many extra rows getItemCount
        // adds.
        allCached = SubscriptionChecker.isSubscribed(activity);
    }

    /**
     * Fills selectedFlags with one false per entry in items, ad placeholders included, so both
     * lists keep the same indices. Callers clear selectedFlags first when rebuilding. Any
     * exception is printed and swallowed.
     */
    private void initSelection() {
        try {
            if (items != null && items.size() > 0) {
                if (selectedFlags != null) {
                    for (int i = 0; i < items.size(); i++) {
                        selectedFlags.add(false);
                    }
                }
            }
            // Reports the count to the listener if one is set; with fresh flags that count is 0.
            notifySelectionCount(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Debounces row taps. A tap within 800 ms of the last accepted tap is reported as a repeat,
     * and the stored time is left alone, so the window runs from the accepted tap. Example: taps
     * at 1000, 1700 and 1900 ms give false, true (700 ms) and false (900 ms), and 1900 becomes the
     * new reference.
     */
    private boolean isMultiTouch() {
        boolean multiTouch = false;
        if (lastTapTime > 0 && System.currentTimeMillis() - lastTapTime <= 800) {
            multiTouch = true;
        } else {
            lastTapTime = System.currentTimeMillis();
        }
        AppLogger.log("MediaTilesAdapter", "State:::::::::::: isMultiTouch:" + multiTouch);
        return multiTouch;
    }

    /**
     * Opens the upgrade screen from the footer button, or shows the offline message when there is
     * no connection. It logs an upgrade-tap analytics event with the source page and the logged-in
     * state, then starts the pay activity for a result with request code 1001 and a trial flag.
     */
    final void openProPage() {
        if (!AppUtils.isOnline()) {
            AppUtils.showOfflineMessage(activity);
        } else {
            Boolean loggedIn = AppPreferences.getInstance(activity).isUserLoggedIn();

            Map<String, String> params = new HashMap<>();
            params.put(AnalyticsPageKeys.SourcePage.toString(), AnalyticsParam.OfflineMusic.toString());
            params.put(AnalyticsPageKeys.LoggedIn.toString(), loggedIn.toString());
            AnalyticsTracker.logEvent(AnalyticsPageKeys.TapsOnUpgrade.toString(), params);

            Intent someIntent = new Intent(activity, IxtaniaPayActivity.class);
            someIntent.putExtra("Source", "Download Page");
            someIntent.putExtra("is_trial", true);
            activity.startActivityForResult(someIntent, 1001);
        }
    }

    /**
     * Tab 7 shows only the entries, with no content row or footer. Subscribers get the entries
     * plus the content row. Everyone else gets the entries plus the content row and the footer, or
     * no rows at all when the list is empty. Example: 5 entries for a non-subscriber give 7 rows:
     * positions 0–4 are media, 5 is content and 6 is the footer.
     */
    @Override
    public int getItemCount() {
        if (sourceTab == 7) {
            return items.size();
        } else if (allCached) {
            return items.size() + 1;
        } else {
            return items != null && items.size() > 0 ? items.size() + 2 : 0;
        }
    }

    /**
     * Positions inside items are ads when the title carries adUnitPrefix and media rows otherwise.
     * The position equal to items.size() is the content row and anything past it is the footer,
     * which matches the extra rows getItemCount adds.
     */
    @Override
    public int getItemViewType(int position) {

        if (items.size() > position) {
            MediaItem mediaItem = items.get(position);
            // The title is dereferenced without a check, so every entry in items, placeholders
            // included, is expected to carry a title.
            if (mediaItem.getTitle().startsWith(adUnitPrefix)) {
                return TYPE_AD;
            } else {
                return TYPE_ITEM;
            }
        } else if (items.size() == position) {
            return TYPE_CONTENT;
        } else {
            return TYPE_FOOTER;
        }
    }

    /**
     * Counts list entries only, ad placeholders included, and leaves out the content and footer
     * rows.
     */
    public int getMediaCount() {
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    /**
     * Selection state, one flag per entry in items at the same index. It is created in the
     * constructor and resized only through initSelection and the paired removals.
     */
    List<Boolean> selectedFlags;

    /**
     * Deletes every selected entry according to the tab. Tab 7 removes the MediaStore row and the
     * file, tab 0 the cached track file and its cache record, and tab 3 the cached video and its
     * record. Each selected entry is removed from both lists whatever the tab, but only tabs 0, 3
     * and 7 collect ids for the player bar.
     */
    public void deleteSelected() {
        // Set once any deletion succeeds; this flag alone decides whether a cache-change broadcast
        // is sent at the end.
        boolean deleteFlag = false;
        ArrayList<Long> trackIds = new ArrayList<>();
        for (int i = 0; i < selectedFlags.size(); i++) {
            boolean toDelete = selectedFlags.get(i);
            if (toDelete) {
                MediaItem mediaItem = items.get(i);
                if (mediaItem != null) {
                    if(sourceTab == 7) {
                        // Deletes the MediaStore audio row whose _ID equals the item id; the
                        // returned row count only feeds the log.
                        int rows = activity.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                MediaStore.Audio.Media._ID + "=" + mediaItem.getId(), null);
                        if (rows != 0) {
                            AppLogger.info(mediaItem.getTitle() + " ::::::deleted from db:::::: ");
                        }
                        String trackId = mediaItem.getLocalFilePath();
                        if (trackId != null && trackId.length() > 0) {
                            File file = new File(trackId);
                            if (file != null && file.exists()) {
                                if (file.delete()) {
                                    AppLogger.info(mediaItem.getTitle() + " ::::::deleted file:::::: ");
                                    // For tab 7, only a deleted file sets the flag; the database
                                    // row does not.
                                    if (!deleteFlag) {
                                        deleteFlag = true;
                                    }
                                }
                            }
                        }
                        trackIds.add(mediaItem.getId());
                    } else if(sourceTab == 0) {
                        String trackId = AudioCacheManager.getTrackFilePath(activity, "" + mediaItem.getId());
                        if (trackId != null && trackId.length() > 0) {
                            File file = new File(trackId);
                            if (file != null && file.exists()) {
                                file.delete();
                            }
                        }
                        boolean deleteStatus = AudioCacheManager.deleteTrack(activity, "" + mediaItem.getId());
                        AppLogger.info(mediaItem.getTitle() + " ::::::delete:::::: " + deleteStatus);
                        // Keeps the first success, so a later failure cannot clear it.
                        if (!deleteFlag) {
                            deleteFlag = deleteStatus;
                        }
                        trackIds.add(mediaItem.getId());
                    } else if(sourceTab == 3) {
                        String trackId = AudioCacheManager.getVideoFilePath(activity, "" + mediaItem.getId());
                        if (trackId != null && trackId.length() > 0) {
                            File file = new File(trackId);
                            if (file != null && file.exists()) {
                                file.delete();
                            }
                        }
                        boolean deleteStatus = AudioCacheManager.deleteVideo(activity, "" + mediaItem.getId());
                        AppLogger.info(mediaItem.getTitle() + " ::::::delete:::::: " + deleteStatus);
                        if (!deleteFlag) {
                            deleteFlag = deleteStatus;
                        }
                        trackIds.add(mediaItem.getId());
                    }
                }
                // Removal shifts the following entries down by one, so i is stepped back to test
                // the entry that moved into slot i. Example: flags [true, true, false] remove
                // index 0; with i reset to 0 the former index 1 is removed; the loop then stops at
                // the false flag.
                items.remove(i);
                selectedFlags.remove(i);
                i--;
            }
        }
        // Subscription state is read again so the rebind below uses the current value.
        allCached = SubscriptionChecker.isSubscribed(activity);
        // The player bar, the full rebind and the listener are only touched when at least one id
        // was collected.
        if (trackIds.size() > 0) {
            playerBar.removeTracksByIds(trackIds);
            notifyDataSetChanged();
            if (listener != null)
                listener.onDataChanged();
        }

        // The action and extras tell receivers which tab's cache changed. Tabs 7 and 0 share the
        // track action and differ only in current_tab; tab 3 uses the video action.
        if (deleteFlag) {
            if (sourceTab == 7) {
                Intent broadCast = new Intent("com.ixtania.myplay.activity.intent.action.track_cached");
                broadCast.putExtra("current_tab", 7);
                broadCast.putExtra("is_from_offline", true);
                AppLogger.log("Update Cache State", " SENDING BROADCAST TRACK_CACHED");
                activity.sendBroadcast(broadCast);
            } else if(sourceTab == 0) {
                Intent broadCast = new Intent("com.ixtania.myplay.activity.intent.action.track_cached");
                broadCast.putExtra("current_tab", 0);
                broadCast.putExtra("is_from_offline", true);
                AppLogger.log("Update Cache State", " SENDING BROADCAST TRACK_CACHED");
                activity.sendBroadcast(broadCast);
            } else if(sourceTab == 3) {
                Intent intent = new Intent("com.ixtania.myplay.activity.intent.action.video_track_cached");
                intent.putExtra("current_tab", 3);
                intent.putExtra("is_from_offline", true);
                AppLogger.log("Update Cache State", " SENDING BROADCAST VIDEO_TRACK_CACHED");
                activity.sendBroadcast(intent);
            }
        }
    }

    /**
     * Resets every flag without changing the list, reloads subscription state and rebinds all
     * rows, so selected thumbnails switch from the check mark back to artwork. It then reports a
     * count of zero directly.
     */
    public void clearSelection() {
        for (int i = 0; i < selectedFlags.size(); i++) {
            selectedFlags.set(i, false);
        }
        allCached = SubscriptionChecker.isSubscribed(activity);
        notifyDataSetChanged();
        if (listener != null) {
            listener.onSelectionCountChanged(0);
        }
    }

    /**
     * Returns the live list with placeholders, not a copy; changes made through it bypass
     * selectedFlags and change notification.
     */
    public List<MediaItem> getItems() {
        return items;
    }

    public long getCurrentTrackId() {
        return this.currentTrackId;
    }

    /**
     * Binds by holder class rather than by view type. Recycled item holders carry state from their
     * previous row, so thumbnail visibility, background and play icon are reset first. The row
     * view is then tagged with its holder, item and position, which onClick and
     * ToggleAnimationListener read back.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder mainHolder = (ItemViewHolder) holder;
            // Start time for the bind-duration log at the end of this branch.
            long accfinal = System.currentTimeMillis();
            mainHolder.thumbnail.setVisibility(View.VISIBLE);
            // This is only a default; every branch of the playing check below sets the background
            // again.
            mainHolder.rowLayout.setBackgroundColor(activity.getResources().getColor(R.color.application_background_grey));
            mainHolder.playButton.setSelected(false);
            MediaItem mediaItem = items.get(position);
            mainHolder.rowLayout.setTag(R.id.view_tag_view_holder, mainHolder);
            mainHolder.rowLayout.setTag(R.id.view_tag_object, mediaItem);
            mainHolder.rowLayout.setTag(R.id.view_tag_position, position);
            mainHolder.rowLayout.setOnClickListener(this);
            try {
                if (mediaItem != null && mediaItem.getTitle() != null) {
                    mainHolder.topText.setText((mediaItem.getTitle()));
                }
                // Marks occurrences of searchText inside the title.
                AppUtils.highlightText(mainHolder.topText, searchText, activity);
            } catch (Exception e) {
                AppLogger.logException(e);
            }
            mainHolder.bottomText.setText((mediaItem.getAlbumName()));
            AppUtils.highlightText(mainHolder.bottomText, searchText, activity);
            if (mediaItem.getMediaType() == MediaType.TRACK) {
                mainHolder.bottomText.setText(mediaItem.getAlbumName());
                AppUtils.highlightText(mainHolder.bottomText, searchText, activity);
                // Entries shown in tab 7 are flagged as local on every bind.
                if (sourceTab == 7) {
                    mediaItem.setLocal(true);
                }
            } else if (mediaItem.getMediaType() == MediaType.VIDEO) {
            }
            // A selected row shows the check-mark image in place of its artwork. Otherwise tab 7
            // reads art from the local file and the other tabs load it by URL.
            if (selectedFlags != null && selectedFlags.size() > position && selectedFlags.get(position)) {
                mainHolder.thumbnail.setImageResource(R.drawable.background_player_queue_album_right_mark);
            } else {
                if (sourceTab == 7) {
                    AppUtils.loadLocalArt(mediaItem.getLocalFilePath(), mainHolder.thumbnail);
                } else {
                loadThumbnail(mainHolder, mediaItem, position);
                }
            }

            // The more button is always offered for tabs 7, 0 and 3; other tabs hide it while the
            // app is in offline mode.
            if (sourceTab == 7 || sourceTab == 0 || sourceTab == 3) {
                mainHolder.moreButton.setVisibility(View.VISIBLE);
                mainHolder.moreButton.setOnClickListener(this);
            } else if (userSession.isOfflineMode()) {
                mainHolder.moreButton.setVisibility(View.GONE);
                mainHolder.moreButton.setOnClickListener(null);
            } else {
                mainHolder.moreButton.setVisibility(View.VISIBLE);
                mainHolder.moreButton.setOnClickListener(this);
            }
            mainHolder.thumbnail.setTag(R.id.view_tag_position, position);
            mainHolder.thumbnail.setOnClickListener(this);
            // -1 when no player service exists.
            int playingPosition = MusicService.playerService != null ? MusicService.playerService.getQueuePosition() : -1;
            mainHolder.playButton.setVisibility(View.GONE);
            // && binds tighter than ||, so this holds when the service exists and either it
            // reports a queue position or highlightPosition is set and equals this position.
            if (MusicService.playerService != null && (playingPosition != -1 || highlightPosition != -1 && highlightPosition == position)) {
                Track track = MusicService.playerService.getCurrentTrack();
                if (track != null) {
                    AppLogger.log("ID", "Track Id: Current Playing: " + track.getId());
                    currentTrackId = track.getId();
                }
                // Only the row whose id matches the current track gets a playback indicator.
                if (track != null && track.getId() == mediaItem.getId()) {
                    try {
                        if (selectedFlags != null && selectedFlags.size() > position && selectedFlags.get(position)) {
                            mainHolder.rowLayout.setBackgroundColor(activity.getResources().getColor(R.color.player_queue_selected_background));
                        } else {
                            mainHolder.rowLayout.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
                        }
                    } catch (Exception e) {
                        AppLogger.logException(e);
                    }

                    PlayerService.PlayerState playerState = MusicService.playerService.getState();
                    // PLAYING shows the animated equalizer, which has to be started explicitly.
                    // INTIALIZED shows nothing. Every other state shows the static pause
                    // equalizer.
                    if (playerState == PlayerService.PlayerState.PLAYING) {
                        mainHolder.loadingIndicator.setVisibility(View.GONE);
                        AnimationDrawable queueAnimation = (AnimationDrawable) ContextCompat.getDrawable(activity, R.drawable.ic_equalizer_white_36dp);
                        mainHolder.playButton.setImageDrawable(queueAnimation);
                        queueAnimation.start();
                        mainHolder.playButton.setSelected(true);
                        mainHolder.playButton.setVisibility(View.VISIBLE);
                    } else if (playerState == PlayerService.PlayerState.INTIALIZED) {
                        mainHolder.loadingIndicator.setVisibility(View.GONE);
                        mainHolder.playButton.setImageDrawable(null);
                        mainHolder.playButton.setVisibility(View.GONE);
                    } else {
                        mainHolder.loadingIndicator.setVisibility(View.GONE);
                        mainHolder.playButton.setImageResource(R.drawable.ic_equalizer_pause);
                        mainHolder.playButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Another track is current, so this row only gets its selection background and
                    // no indicator.
                    mainHolder.loadingIndicator.setVisibility(View.GONE);
                    try {
                        if (selectedFlags != null && selectedFlags.size() > position && selectedFlags.get(position)) {
                            mainHolder.rowLayout.setBackgroundColor(activity.getResources().getColor(R.color.player_queue_selected_background));
                        } else {
                            mainHolder.rowLayout.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
                        }
                    } catch (Exception e) {
                        AppLogger.logException(e);
                    }

                    mainHolder.playButton.setImageDrawable(null);
                    mainHolder.playButton.setVisibility(View.GONE);
                }
            } else {
                // Either there is no player service or nothing to highlight, so the row gets the
                // same neutral look as a non-playing row.
                mainHolder.loadingIndicator.setVisibility(View.GONE);
                try {
                    if (selectedFlags != null && selectedFlags.size() > position && selectedFlags.get(position)) {
                        mainHolder.rowLayout.setBackgroundColor(activity.getResources().getColor(R.color.player_queue_selected_background));
                    } else {
                        mainHolder.rowLayout.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
                    }
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
                mainHolder.playButton.setImageDrawable(null);
                mainHolder.playButton.setVisibility(View.GONE);
            }

            // Device songs are always playable, so cache progress and overlay are hidden.
            if (sourceTab == 7) {
                mainHolder.cacheProgress.setVisibility(View.GONE);
                mainHolder.rowLayout.setEnabled(true);
                mainHolder.disableOverlay.setVisibility(View.GONE);
            } else {

                CacheStatus.CacheState cacheState;
                // Subscribers see every entry as cached. For everyone else the item's own state is
                // used; when that is missing, videos fall back to NOT_CACHED and tracks to a cache
                // lookup by id.
                if (allCached) {
                    cacheState = CacheStatus.CacheState.CACHED;
                } else {
                    cacheState = mediaItem.getCacheState();
                    if (cacheState == null) {
                        if (mediaItem.getMediaType() == MediaType.VIDEO) {
                            cacheState = CacheStatus.CacheState.NOT_CACHED;
                        } else {
                            cacheState = AudioCacheManager.getTrackCacheState(IxtaniaApplication.getContext(), "" + mediaItem.getId());
                        }
                    }
                }

                mainHolder.cacheProgress.showProgressOnly(true);
                mainHolder.cacheProgress.setCacheState(cacheState);
                // An uncached or failed entry disables the row and shows an overlay that takes the
                // taps, so onClick's view_disable case can explain the block and offer the
                // upgrade.
                if (cacheState == CacheStatus.CacheState.NOT_CACHED || cacheState == CacheStatus.CacheState.FAILED) {
                    mainHolder.rowLayout.setEnabled(false);
                    mainHolder.disableOverlay.setVisibility(View.VISIBLE);
                    mainHolder.disableOverlay.setOnClickListener(this);
                } else {
                    mainHolder.rowLayout.setEnabled(true);
                    mainHolder.disableOverlay.setVisibility(View.GONE);
                }
            }
            AppLogger.info("notify getView ::::::::::::::::::::::::::: " + position + " :::: " + (System.currentTimeMillis() - accfinal));
        } else if (holder instanceof AdViewHolder) {
            // The banner container is created once per position and reused. The title suffix picks
            // the placement; a title with any other suffix leaves the container empty.
            MediaItem mediaItem = items.get(position);
            AdViewHolder adHolder = (AdViewHolder) holder;
            adHolder.adContainer.setVisibility(View.VISIBLE);
            RelativeLayout adLayout = null;
            if (adLayouts.containsKey(position))
                adLayout = adLayouts.get(position);
            if (adLayout == null) {
                adLayout = new RelativeLayout(activity);
                if (!TextUtils.isEmpty(mediaItem.getTitle()) && mediaItem.getTitle().equals(adUnitPrefix + "1")) {
                    adManager.showBanner(activity, adLayout, AdPlacement.My_Playlist_Spot1);
                } else if (!TextUtils.isEmpty(mediaItem.getTitle()) && mediaItem.getTitle().equals(adUnitPrefix + "2")) {
                    adManager.showBanner(activity, adLayout, AdPlacement.My_Playlist_Spot2);
                } else if (!TextUtils.isEmpty(mediaItem.getTitle()) && mediaItem.getTitle().equals(adUnitPrefix + "3")) {
                    adManager.showBanner(activity, adLayout, AdPlacement.My_Playlist_Spot3);
                }
                adLayouts.put(position, adLayout);
            }
            // A View can have only one parent, so a container still attached to another recycled
            // holder is detached first; otherwise addView would throw.
            if (adLayout.getParent() != null) {
                ((RelativeLayout) adLayout.getParent()).removeView(adLayout);
            }
            adHolder.adContainer.removeAllViews();
            adHolder.adContainer.addView(adLayout);
        } else if (holder instanceof ContentListingViewHolder) {
            // Only listings.get(0) is displayed; an empty list hides the whole block.
            ContentListingViewHolder contentHolder = (ContentListingViewHolder) holder;
            if (AppUtils.isEmpty(listings)) {
                contentHolder.itemView.findViewById(R.id.ll_continue_listening).setVisibility(View.GONE);
            } else {
                HomeListingData section = listings.get(0);
                contentHolder.itemView.findViewById(R.id.ll_continue_listening).setVisibility(View.VISIBLE);
                contentHolder.setTitle(section.getTitle());
                RecyclerView recyclerView = (RecyclerView) contentHolder.itemView.findViewById(R.id.recycler_view_continue_listening);
                TextView more = (TextView) contentHolder.itemView.findViewById(R.id.text_more);
                // The more link ends up hidden on both paths; the second path also logs the
                // section size.
                if (section.isMoreHidden()) {
                    more.setVisibility(View.GONE);
                } else {
                    List<?> listData = section.getItems();
                    AppLogger.log("HomeListingAdapter", "Name:" + section.getTitle() + " :: Content Size:" + listData.size());
                    more.setVisibility(View.GONE);
                }
                // The layout manager is set once per holder; later binds keep the existing one and
                // its scroll state.
                if (recyclerView.getLayoutManager() == null) {
                    recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
                }
                // The inner adapter is kept on the holder and updated in place when its type fits
                // the tab, so rebinds do not recreate the carousel. Tab 3 uses the video adapter
                // with options hidden; other tabs use HomeListingAdapter3.
                if (sourceTab == 3) {
                    RecyclerView.Adapter adp = contentHolder.innerAdapter;
                    if (adp != null && adp instanceof HomeListingVideoAdapter) {
                        HomeListingVideoAdapter existingAdapter = (HomeListingVideoAdapter) adp;
                        AppLogger.log("HomeContentListingAdapter", "HomeContentListingAdapter: Available :: ");
                        existingAdapter.setListener(sectionListener);
                        existingAdapter.setListingData(section);
                    } else {
                        HomeListingVideoAdapter homeLargeTileListingAdapter = new HomeListingVideoAdapter(activity, section);
                        homeLargeTileListingAdapter.setHideOptions(true);
                        homeLargeTileListingAdapter.setListener(sectionListener);
                        recyclerView.setAdapter(homeLargeTileListingAdapter);
                        contentHolder.innerAdapter = homeLargeTileListingAdapter;
                    }
                } else {
                    RecyclerView.Adapter adp = contentHolder.innerAdapter;
                    if (adp != null && adp instanceof HomeListingAdapter3) {
                        HomeListingAdapter3 existingAdapter = (HomeListingAdapter3) adp;
                        AppLogger.log("HomeContentListingAdapter", "HomeContentListingAdapter: Available :: ");
                        existingAdapter.setListener(sectionListener);
                        existingAdapter.setListingData(section);
                    } else {
                        HomeListingAdapter3 homeLargeTileListingAdapter = new HomeListingAdapter3(activity, section);
                        homeLargeTileListingAdapter.setListener(sectionListener);
                        recyclerView.setAdapter(homeLargeTileListingAdapter);
                        contentHolder.innerAdapter = homeLargeTileListingAdapter;
                    }
                }

                // Runs on every bind of this row, not only when the inner adapter is created.
                CarouselHelper.setupCarousel(this.activity, recyclerView, section.getTitle());
            }
        } else {
            // Only the footer remains; its upgrade button reaches openProPage through onClick.
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            footerHolder.footerView.findViewById(R.id.btn_pro).setOnClickListener(this);
        }
    }

    /**
     * Dispatches on the clicked view's id. Row and thumbnail taps read the tags set in
     * onBindViewHolder. The index used afterwards comes from indexOfItem, not from the stored
     * position, so it follows the item if rows have shifted since binding.
     */
    @Override
    public void onClick(View view) {
        AppUtils.hideKeyboard(activity);
        switch (view.getId()) {
            case R.id.relativelayout_player_queue_line: {
                RelativeLayout parent = (RelativeLayout) view;
                ItemViewHolder holder = (ItemViewHolder) parent.getTag(R.id.view_tag_view_holder);
                int pos = (Integer) parent.getTag(R.id.view_tag_position);
                MediaItem mediaItem = (MediaItem) parent.getTag(R.id.view_tag_object);
                int index = indexOfItem(mediaItem, pos);
                // The analytics position is 1-based.
                CommonAnalytics.trackArtworkTapped(ScreenTracker.getCurrentScreen(), MediaType.getMediaItemName(mediaItem.getMediaType()), String.valueOf(mediaItem.getId()), index+1);

                // Videos get a play list without ad placeholders, and the start index is
                // recomputed in that list by id. Example: items [ad, v0, v1, v2] with v1 tapped at
                // index 2 give [v0, v1, v2] and newIndex 1. If no id matches, the unfiltered index
                // is kept.
                if (mediaItem.getMediaType() == MediaType.VIDEO) {
                    ArrayList<MediaItem> videoItems = new ArrayList<MediaItem>();
                    int newIndex = index;
                    for (int i = 0; i < items.size(); i++) {
                        MediaItem mi = items.get(i);
                        if (!mi.getTitle().startsWith(adUnitPrefix)) {
                            if (mediaItem.getId() == mi.getId()) {
                                newIndex = videoItems.size();
                            }
                            videoItems.add(mi);
                        }
                    }
                    // Nothing plays when no HomeActivity instance exists.
                    if (HomeActivity.instance != null) {
                        HomeActivity.instance.playMediaList(videoItems, newIndex);
                    }
                } else {
                    // Non-video entries go through handlePlayClick with the tap debounce on.
                    handlePlayClick(index, holder, true);
                }
            }
            break;
            case R.id.player_queue_line_button_more: {
                // The more button sits three levels below the tagged row layout in the item
                // layout, so changing that nesting breaks this lookup.
                RelativeLayout parent = (RelativeLayout) view.getParent().getParent().getParent();
                int pos = (Integer) parent.getTag(R.id.view_tag_position);
                MediaItem mediaItem = (MediaItem) parent.getTag(R.id.view_tag_object);
                int index = indexOfItem(mediaItem, pos);
                // The dialog receives the index in items, and that index comes back as position in
                // onOptionSelected.
                OptionsDialog3 od = new OptionsDialog3(activity, this, sourceTab == 0 || sourceTab == 7, sourceTab == 7, index, true, mediaItem);
                od.show(view);
                // The button stays disabled while the dialog is up. The button and this adapter
                // are handed to QueueDismissListener for the dismiss.
                view.setEnabled(false);
                od.setDismissListener(new QueueDismissListener(this, view));
            }
            break;
            case R.id.player_queue_media_image: {
                // The listener starts its own flip animation in its constructor and handles the
                // selection when the animation ends; nothing here keeps a reference to it.
                new ToggleAnimationListener((ImageView) view);
            }
            break;
            case R.id.btn_pro: {
                openProPage();
            }
            break;
            case R.id.view_disable: {
                // Subscribers never see the dialog, so tapping an overlay then does nothing.
                if (SubscriptionChecker.isSubscribed(activity)) {
                    return;
                }
                try {
                    // The dialog is only shown on an activity that is not finishing.
                    if (activity != null && !activity.isFinishing()) {
                        CustomAlertDialog alert = new CustomAlertDialog(activity);
                        // The message checks the expired trial first, then uses the video text for
                        // tab 3 and the general free-user text otherwise.
                        if (!SubscriptionChecker.isSubscribed(activity) && userSession.isTrialExpired()) {
                            alert.setMessage(AppUtils.getTranslatedText(activity, activity.getString(R.string.message_offline_trial_period_expired)));
                        } else if (sourceTab == 3) {
                            alert.setMessage(AppUtils.getTranslatedText(activity, activity.getResources().getString(R.string.message_offline_free_user_video)));
                        } else {
                            alert.setMessage(AppUtils.getTranslatedText(activity, activity.getResources().getString(R.string.message_offline_free_user)));
                        }
                        alert.setPositiveButton(AppUtils.getTranslatedText(activity, activity.getString(R.string.global_menu_button_upgrade_to_pro)), new ConfirmClickListener(this));
                        alert.setNegativeButton(AppUtils.getTranslatedText(activity, activity.getString(R.string.cancel_button_text)), null);

                        alert.show();
                    }
                } catch (Exception er) {
                    AppLogger.logException(er);
                }
            }
            break;
        }
    }

    /**
     * Inflates the layout for the view type and wraps it in its view holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_downloads, parent, false);
            return new ItemViewHolder(view);
        } else if (viewType == TYPE_AD) {
            // Ad and content rows are inflated without a parent, so the layout parameters from
            // their XML are dropped. The content row gets MATCH_PARENT width and WRAP_CONTENT
            // height set by hand below; the ad row is left to RecyclerView's defaults.
            View adView = LayoutInflater.from(activity).inflate(R.layout.include_common_ads, null);
            return new AdViewHolder(adView);
        } else if (viewType == TYPE_CONTENT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_home_content_listing, null);
            ContentListingViewHolder holder = new ContentListingViewHolder(view);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);
            return holder;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_footer_go_pro, parent, false);
            return new FooterViewHolder(view);
        }
    }

    /**
     * Ignores type and returns items.size(), which getItemViewType also uses as the content row's
     * position; an empty list gives 0.
     */
    private int getMediaSize(int type) {
        return items != null && items.size() > 0 ? items.size() : 0;
    }

    /**
     * =========================== SETTERS AND GETTERS
     * ===========================
     */

    public void setCurrentTrackId(long trackId) {
        // The next bind that finds a current track overwrites this value.
        this.currentTrackId = trackId;
    }

    /**
     * Does not rebuild items or notify, so placeholders built for the old tab remain until
     * refresh.
     */
    public void setSourceTab(int sourceTab) {
        this.sourceTab = sourceTab;
    }

    /**
     * Copies the given entries into items, adding ad placeholders only when ads are enabled, the
     * device is online and the tab is not 7. The loop re-reads items.size() after each insert, so
     * positions count the placeholders already added. With 10 entries, an ad goes in at 0 (size
     * 11) and another at 7 (size 12); i = 14 then exceeds the size and the loop stops. Position 0
     * gets suffix 1, position 7 gets suffix 2, and every later multiple of 7 gets suffix 3.
     */
    private void setItemsWithPlaceholders(List<MediaItem> itemsList) {
        if (AppLogger.isAdsEnabled(activity) && AppUtils.isOnline() && sourceTab != 7) {
            items.clear();
            if (itemsList != null && itemsList.size() > 0) {
                items.addAll(itemsList);
                // Insert an ad placeholder every 7 positions.
                for (int i = 0; i <= items.size(); i += 7) {
                    if (i == 0) {
                        // The loop index is passed as the first constructor argument and the text
                        // fields get a fixed string; elsewhere only the title of a placeholder is
                        // read.
                        MediaItem item = new MediaItem(i, adUnitPrefix + "1", "no", "no", "no", "no", "no", 0, 0L, SourceSection.offlinemusic.toString());
                        items.add(i, item);
                    } else if (i <= 7) {
                        MediaItem item = new MediaItem(i, adUnitPrefix + "2", "no", "no", "no", "no", "no", 0, 0L, SourceSection.offlinemusic.toString());
                        items.add(i, item);
                    } else {
                        MediaItem item = new MediaItem(i, adUnitPrefix + "3", "no", "no", "no", "no", "no", 0, 0L, SourceSection.offlinemusic.toString());
                        items.add(i, item);
                    }
                }
            }
        } else {
            // Without ads the list is copied as is, which requires itemsList to be non-null here.
            this.items.clear();
            this.items.addAll(itemsList);
        }
    }

    /**
     * Takes a copy of the sections and rebinds only the content row at position items.size(); with
     * 12 entries that is notifyItemChanged(12).
     */
    public void setListings(List<HomeListingData> listings) {
        this.listings = new ArrayList<>(listings);
        int index = getMediaSize(TYPE_CONTENT);
        if (index != -1) {
            notifyItemChanged(index);
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Requires the host activity to be a MainActivity, because the dialog is shown through its
     * support fragment manager.
     */
    private void showPlaylistDialog(List<Track> tracks) {
        MainActivity baseActivity = (MainActivity) activity;
        FragmentManager manager = baseActivity.getSupportFragmentManager();
        PlaylistDialogFragment.newInstance(tracks, false, AnalyticsEvent.PlaylistDetail.toString())
                .show(manager, "PlaylistDialogFragment");

    }

    /**
     * Compared with adapter positions during binding, so it takes effect at the next bind.
     */
    public void setHighlightPosition(long highlightPosition) {
        this.highlightPosition = highlightPosition;
    }

    /**
     * Handed to the inner listing adapter on each bind of the content row.
     */
    public void setSectionListener(HomeListingListener sectionListener) {
        this.sectionListener = sectionListener;
    }

    /**
     * The ViewHolder class that keeps references to UI views and divides data
     * among them.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchCallback {
        RelativeLayout rowLayout;
        ImageView playButton;
        TextView topText, bottomText;
        ImageView thumbnail;
        GlymphTextView moreButton;
        /**
         * Overlay laid over uncached rows; its click is handled by the view_disable case in
         * onClick.
         */
        public View disableOverlay;
        ProgressBar loadingIndicator;
        CustomCacheStateProgressBar cacheProgress;

        public ItemViewHolder(View view) {
            super(view);
            rowLayout = (RelativeLayout) view.findViewById(R.id.relativelayout_player_queue_line);
            playButton = (ImageView) view.findViewById(R.id.media_details_track_button_play);
            topText = (TextView) view.findViewById(R.id.player_queue_line_top_text);
            bottomText = (TextView) view.findViewById(R.id.player_queue_text_media_type_and_name);
            thumbnail = (ImageView) view.findViewById(R.id.player_queue_media_image);
            moreButton = (GlymphTextView) view.findViewById(R.id.player_queue_line_button_more);
            loadingIndicator = (ProgressBar) view.findViewById(R.id.player_queu_loading_indicator_handle);
            cacheProgress = (CustomCacheStateProgressBar) view.findViewById(R.id.player_queue_progress_cache_state);
            disableOverlay = view.findViewById(R.id.view_disable);
        }

        /**
         * Light grey while the touch helper reports the row as active; onItemClear sets colour 0,
         * which is fully transparent.
         */
        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(0);
        }
    }

    /**
     * Holds the container into which a cached banner layout is moved on each bind.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout adContainer;

        public AdViewHolder(View view) {
            super(view);
            adContainer = (RelativeLayout) view.findViewById(R.id.rl_common_ad);
        }
    }

    /**
     * Keeps the whole footer view so its upgrade button can be found at bind time.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public View footerView;

        public FooterViewHolder(View view) {
            super(view);
            this.footerView = view;
        }
    }

    /**
     * Flips a thumbnail and toggles the selection of its item.
     */
    private class ToggleAnimationListener implements Animation.AnimationListener {

        /**
         * Loaded by the field initializer, which runs before the constructor body attaches the
         * listener and starts the animation.
         */
        private Animation shrinkAnimation = AnimationUtils.loadAnimation(activity, R.anim.to_middle);

        private Animation growAnimation;

        private ImageView image;

        /**
         * Creating the listener is enough to start the flip: the shrink runs first and
         * onAnimationEnd chains the grow.
         */
        public ToggleAnimationListener(ImageView imageView) {
            shrinkAnimation.setAnimationListener(this);
            growAnimation = AnimationUtils.loadAnimation(activity, R.anim.from_middle);
            growAnimation.setAnimationListener(this);
            this.image = imageView;
            image.clearAnimation();
            image.setAnimation(shrinkAnimation);
            image.startAnimation(shrinkAnimation);

        }

        /**
         * The thumbnail's grandparent is the row layout that carries the tags set in
         * onBindViewHolder. When the shrink ends, the selection flips and the image is swapped
         * while it is edge-on. When the grow ends, the row is rebound so that its full state
         * matches the flag.
         */
        @Override
        public void onAnimationEnd(Animation animation) {
            try {
                View parent = (View) this.image.getParent().getParent();
                ItemViewHolder holder = (ItemViewHolder) parent.getTag(R.id.view_tag_view_holder);
                int pos = (Integer) parent.getTag(R.id.view_tag_position);
                if (animation == shrinkAnimation) {
                    MediaItem mediaItem = (MediaItem) parent.getTag(R.id.view_tag_object);
                    int index = indexOfItem(mediaItem, pos);
                    try {
                        // index comes from indexOfItem; a value of -1 would make get throw, and
                        // the inner catch absorbs that.
                        if (!selectedFlags.get(index)) {
                            selectedFlags.set(index, true);
                            this.image.setImageResource(R.drawable.background_player_queue_album_right_mark);
                            notifySelectionCount(true);
                            // In tab 3 the listener is told when the first entry becomes selected.
                            if (sourceTab == 3 && index == 0) {
                                if (listener != null) {
                                    listener.onFirstItemSelected();
                                }
                            }
                        } else {
                            selectedFlags.set(index, false);
                            // Deselecting brings the URL artwork back.
                            loadThumbnail(holder, (MediaItem) parent.getTag(R.id.view_tag_object), index);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Both branches report the current flag count, because notifySelectionCount
                    // counts the flags itself.
                    boolean isAnyOneSelected = false;
                    for (boolean flag : selectedFlags) {
                        if (flag) {
                            isAnyOneSelected = true;
                            break;
                        }
                    }
                    if (isAnyOneSelected) {
                        notifySelectionCount(true);
                    } else {
                        notifySelectionCount(false);
                    }

                    this.image.clearAnimation();
                    this.image.setAnimation(growAnimation);
                    this.image.startAnimation(growAnimation);

                } else {
                    notifyItemChanged(pos);
                }
            } catch (Exception e) {
                AppLogger.logException(e);
            }

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

    }

    /**
     * Writes searchText, the same field that setSearchText writes, so this value is highlighted in
     * row titles at the next bind.
     */
    public void setSourceSection(String sourceSection) {
        this.searchText = sourceSection;
    }

    /**
     * With playOnClick, taps that isMultiTouch flags as repeats are ignored. For tracks and
     * podcasts, every non-placeholder entry becomes a Track in list order, and newIndex is the
     * tapped item's position in that queue. Example: items [ad, t5, t8, t9] with t8 at index 2
     * give queue [t5, t8, t9] and newIndex 1. playOnClick starts playback at that index; otherwise
     * the queue goes to playTracksWithSource.
     */
    private void handlePlayClick(int index, ItemViewHolder holder, boolean playOnClick) {
        if (playOnClick) {
            if (isMultiTouch()) {
                return;
            }
        }
        try {
            MediaItem mediaItem = items.get(index);
            AppLogger.info("handlePlayClick :::::::: " + index + " :::::: " + mediaItem.getMediaType());
            if (mediaItem.getMediaType() == MediaType.TRACK || mediaItem.getMediaType() == MediaType.PODCAST) {
                int track_index = 0;
                int newIndex = index;
                List<Track> queueTracks = new ArrayList<Track>();
                for (int i = 0; i < items.size(); i++) {
                    MediaItem mi = items.get(i);
                    if (!mi.getTitle().startsWith(adUnitPrefix)) {
                        if (mediaItem.getId() == mi.getId()) {
                            newIndex = track_index;
                        }
                        // Tab 7 tracks point at the local file with source type 3.
                        Track track = new Track(mi.getId(), mi.getTitle(), mi.getAlbumName(), mi.getArtistName(), mi.getImageUrl(), mi.getBigImageUrl(), mi.getImages(), mi.getAlbumId(), mi.getScreenSource());
                        track.setCategory(mi.getCategory());
                        track.setContentTypeId(mi.getTypeId());
                        queueTracks.add(track);
                        if (sourceTab == 7) {
                            track.setMediaPath(mi.getLocalFilePath());
                            track.setSourceType(3);
                        }
                        track_index++;
                    }
                }

                if (playOnClick) {
                    playerBar.playTracksAtIndex(queueTracks, null, AnalyticsSubSection.OfflineMusic.toString(), newIndex);
                } else {
                    playerBar.playTracksWithSource(queueTracks, null, AnalyticsSubSection.OfflineMusic.toString());
                }
                if (sourceTab == 7) {
                    String subSection = AnalyticsSubSection.OfflineMusic.toString();
                    Map<String, String> params = new HashMap<String, String>();
                    params.put(AnalyticsParam.Title.toString(), mediaItem.getTitle());
                    params.put(AnalyticsParam.SourceSection.toString(), subSection);
                    if (playOnClick) {
                        AnalyticsTracker.logEvent(AnalyticsParam.LocalSongSelectedForPlay.toString(), params);
                    } else {
                        AnalyticsTracker.logEvent(AnalyticsParam.LocalSongsAddedToQueue.toString(), params);
                    }
                }
            } else if (mediaItem.getMediaType() == MediaType.VIDEO) {
                // Videos play in-app through HomeActivity when not offline and when it allows
                // in-app video, using a copy of items and the unfiltered index. Otherwise the
                // video activity receives the item and its index as extras.
                if (!userSession.isOfflineMode() && HomeActivity.instance != null && HomeActivity.instance.canPlayVideoInApp()) {
                    HomeActivity.instance.playMediaList(new ArrayList<MediaItem>(items), index);
                } else {
                    Intent intent = new Intent();
                    if (items != null) {
                        intent.putExtra("extra_media_pos_video", index);
                    }
                    intent.putExtra("ixtania_source_section", SourceSection.offlinevideo.toString());
                    intent.putExtra("flurry_source_section", SourceSection.offlinevideo.toString());
                    intent.putExtra("extra_media_item_video", mediaItem);
                    PlayerService.startVideoActivity(activity, intent);
                }
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * In offline mode the download, mp4, details, playlist and album options do nothing, while add
     * to queue, delete and play next still run. Exceptions, for example from a position outside
     * items, are logged and dropped.
     */
    @Override
    public void onOptionSelected(int option, int position, String clickedOption, boolean isList) {

        AppLogger.log("GoOffline", "Pos:" + option + "::: Pos1:" + position);

        // position indexes items. Options are matched against localized string resources, so each
        // branch depends on its string.
        if (items == null || (items != null && items.size() == 0)) {
            return;
        }

        try {
            MediaItem mediaItem = items.get(position);
            if (clickedOption.equals(activity.getString(R.string.general_download))) {
                if (userSession.isOfflineMode()) {
                    return;
                }
                // The download gets a fresh MediaItem typed as TRACK that keeps the ids, texts and
                // screen source. Analytics records the item's screen source as the section.
                String ss = mediaItem.getScreenSource();
                MediaItem media = new MediaItem(mediaItem.getId(), mediaItem.getTitle(), mediaItem.getAlbumName(),
                        mediaItem.getArtistName(), mediaItem.getImageUrl(), mediaItem.getBigImageUrl(), MediaType.TRACK.toString(),
                        0, mediaItem.getAlbumId(), mediaItem.getScreenSource());
                Intent intent = new Intent(activity, DownloadConnectingActivity.class);
                intent.putExtra("extra_media_item", media);
                activity.startActivity(intent);
                Map<String, String> params = new HashMap<String, String>();
                params.put(AnalyticsParam.TitleOfTheSong.toString(), mediaItem.getTitle());
                params.put(AnalyticsParam.SourceSection.toString(), ss);
                AnalyticsTracker.logEvent(AnalyticsEvent.Download.toString(), params);
            } else if (clickedOption.equals(activity.getString(R.string.general_download_mp4))) {
                if (userSession.isOfflineMode()) {
                    return;
                }
                // The mp4 download passes the item itself, starts the activity in a new task and
                // records SearchResult as the section.
                Intent intent = new Intent(activity, DownloadConnectingActivity.class);
                intent.putExtra("extra_media_item", mediaItem);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                Map<String, String> params = new HashMap<String, String>();
                params.put(AnalyticsParam.TitleOfTheSong.toString(), mediaItem.getTitle());
                params.put(AnalyticsParam.SourceSection.toString(), AnalyticsParam.SearchResult.toString());
                AnalyticsTracker.logEvent(AnalyticsEvent.Download.toString(), params);
            } else if (clickedOption.equals(activity.getString(R.string.media_details_custom_dialog_long_click_add_to_queue))) {
                addToQueue(mediaItem);
            } else if (clickedOption.equals(activity.getString(R.string.media_details_custom_dialog_long_click_view_details))) {
                if (userSession.isOfflineMode()) {
                    return;
                }
                showOfflineDetails(mediaItem, false);
            } else if (clickedOption.equals(activity.getString(R.string.media_details_custom_dialog_long_click_delete))) {
                // Tab 7 deletes files from the device, so it asks for confirmation first and
                // leaves the removal to ItemClickListener; other tabs remove the entry at once.
                if (sourceTab == 7) {
                    try {
                        if (activity != null && !activity.isFinishing()) {
                            CustomAlertDialog alert = new CustomAlertDialog(activity);
                            alert.setMessage(AppUtils.getTranslatedText(activity, activity.getString(R.string.delete_local_song_single)));
                            alert.setPositiveButton(AppUtils.getTranslatedText(activity, activity.getString(R.string.exit_dialog_text_yes)), new ItemClickListener(this, position, mediaItem));
                            alert.setNegativeButton(AppUtils.getTranslatedText(activity, activity.getString(R.string.exit_dialog_text_no)), null);
                            alert.show();
                        }
                    } catch (Exception ex) {
                        AppLogger.logException(ex);
                    }
                } else {
                    removeItemAt(position, mediaItem);
                }
            } else if (clickedOption.equals(activity.getString(R.string.music_detial_3dot_for_playnext))) {
                // Play next only applies to music tracks and podcasts. It goes through the host
                // MainActivity's player bar rather than the one given to this adapter.
                if (mediaItem.getMediaContentType() == MediaContentType.MUSIC && (mediaItem.getMediaType() == MediaType.TRACK || mediaItem.getMediaType() == MediaType.PODCAST)) {
                    Track track = new Track(mediaItem.getId(), mediaItem.getTitle(), mediaItem.getAlbumName(), mediaItem.getArtistName(),
                            mediaItem.getImageUrl(), mediaItem.getBigImageUrl(), mediaItem.getImages(), mediaItem.getAlbumId(), mediaItem.getScreenSource());
                    track.setContentTypeId(mediaItem.getTypeId());
                    if (sourceTab == 7) {
                        track.setMediaPath(mediaItem.getLocalFilePath());
                        track.setSourceType(3);
                    }
                    List<Track> copyQueue = new ArrayList<>();
                    copyQueue.add(track);
                    ((MainActivity) activity).playerBar.playNextTracks(copyQueue, AnalyticsSubSection.OfflineMusic.toString());
                }
            } else if (clickedOption.equals(activity.getString(R.string.more_menu_add_to_playlist))) {
                if (userSession.isOfflineMode()) {
                    return;
                }
                addToPlaylist(mediaItem);
            } else if (clickedOption.equals(activity.getString(R.string.music_detial_3dot_for_viewalbum))) {
                if (userSession.isOfflineMode()) {
                    return;
                }
                // An item whose type id is "110" opens HomeActivity's podcast detail. Any other
                // item is turned into an album item built from its album id, and that album is
                // opened in the details fragment.
                if (mediaItem.getTypeId().equalsIgnoreCase("110")) {
                    if (HomeActivity.instance != null)
                        HomeActivity.instance.showPodcastDetail(mediaItem, false);
                } else {
                    mediaItem = new MediaItem(mediaItem.getAlbumId(), "", "", "", "", "",
                            MediaType.ALBUM.toString(), 0, 0L, mediaItem.getScreenSource());
                    mediaItem.setMediaContentType(MediaContentType.MUSIC);
                    showDetailFragment(mediaItem, false);
                }
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Adds playlist song to queue.
     *
     * @param mediaItem
     */
    public void addToQueue(MediaItem mediaItem) {
        try {
            // Only MUSIC content is queued. The single track goes to playTracksWithSource, and tab
            // 7 tracks carry the local path and source type 3.
            if (mediaItem.getMediaContentType() == MediaContentType.MUSIC) {
                Track track = new Track(mediaItem.getId(), mediaItem.getTitle(), mediaItem.getAlbumName(), mediaItem.getArtistName(),
                        mediaItem.getImageUrl(), mediaItem.getBigImageUrl(), mediaItem.getImages(), mediaItem.getAlbumId(), mediaItem.getScreenSource());
                track.setCategory(mediaItem.getCategory());
                if (sourceTab == 7) {
                    track.setMediaPath(mediaItem.getLocalFilePath());
                    track.setSourceType(3);
                }
                List<Track> oneTrackPlaylist = new ArrayList<Track>();
                oneTrackPlaylist.add(track);
                playerBar.playTracksWithSource(oneTrackPlaylist, null, AnalyticsSubSection.OfflineMusic.toString());
                if (sourceTab == 7) {
                    String subSection = AnalyticsSubSection.OfflineMusic.toString();
                    Map<String, String> params = new HashMap<String, String>();
                    params.put(AnalyticsParam.Title.toString(), mediaItem.getTitle());
                    params.put(AnalyticsParam.SourceSection.toString(), subSection);
                    AnalyticsTracker.logEvent(AnalyticsParam.LocalSongsAddedToQueue.toString(), params);
                }
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Makes the fragment container visible, lets HomeActivity refresh its fragments, and replaces
     * the container's content with a MediaDetailsFragment for the item. The transaction uses slide
     * animations and the back-stack name "Offline", so Back returns to the list. The host must be
     * a FragmentActivity.
     */
    public void showOfflineDetails(MediaItem mediaItem, boolean hideFragment) {
        if (activity == null) {
            return;
        }
        activity.findViewById(R.id.home_browse_by_fragmant_container).setVisibility(View.VISIBLE);
        HomeActivity.refreshFragments();
        FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment mediaDetailsFragment = new MediaDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_MEDIA_ITEM", mediaItem);
        bundle.putString("flurry_source_section", AnalyticsSubSection.OfflineMusic.toString());
        mediaDetailsFragment.setArguments(bundle);
        fragmentTransaction.setCustomAnimations(R.anim.screen_slide_bottom_enter, R.anim.screen_slide_bottom_exit, R.anim.screen_slide_bottom_enter, R.anim.screen_slide_bottom_exit);
        fragmentTransaction.replace(R.id.home_browse_by_fragmant_container, mediaDetailsFragment, "Offline");
        fragmentTransaction.addToBackStack("Offline");
        fragmentTransaction.commit();
    }

    /**
     * Runs the same transaction as showOfflineDetails; onOptionSelected calls it with an album
     * item built from an entry's album id.
     */
    public void showDetailFragment(MediaItem mediaItem, boolean hideFragment) {
        if (activity == null) {
            return;
        }
        activity.findViewById(R.id.home_browse_by_fragmant_container).setVisibility(View.VISIBLE);
        HomeActivity.refreshFragments();
        FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment mediaDetailsFragment = new MediaDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_MEDIA_ITEM", mediaItem);
        bundle.putString("flurry_source_section", AnalyticsSubSection.OfflineMusic.toString());
        mediaDetailsFragment.setArguments(bundle);
        fragmentTransaction.setCustomAnimations(R.anim.screen_slide_bottom_enter, R.anim.screen_slide_bottom_exit, R.anim.screen_slide_bottom_enter, R.anim.screen_slide_bottom_exit);
        fragmentTransaction.replace(R.id.home_browse_by_fragmant_container, mediaDetailsFragment, "Offline");
        fragmentTransaction.addToBackStack("Offline");
        fragmentTransaction.commit();
    }

    /**
     * Looks the item up with List.indexOf, so the result depends on MediaItem.equals and is -1
     * once the item is gone. The passed index is only returned when items is null.
     */
    private int indexOfItem(MediaItem item, int index) {
        if (items != null) {
            return items.indexOf(item);
        }
        return index;
    }

    /**
     * Removes the entry and its flag at the same index. While entries remain the removal is
     * animated; otherwise everything is rebound, which also drops the content and footer rows.
     * File deletion runs after the try, even if the removal threw.
     */
    void removeItemAt(int index, MediaItem item) {
        try {
            items.remove(index);
            selectedFlags.remove(index);
            if (items.size() > 0) {
                notifyItemRemoved(index);
            } else {
                notifyDataSetChanged();
            }
            AppLogger.log("onItemMove", "Recycle List Adapter:onItemDismiss :" + index);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        deleteCachedItem(index, sourceTab, item);
    }

    /**
     * Deletes a single item by tab. Tab 0 deletes the cached file and record and broadcasts on
     * success. Tab 3 does the same with the video action. Tab 7 deletes the MediaStore row and the
     * file without broadcasting. Only tabs 0 and 7 add the id, so only those reach the player bar
     * and the listener.
     */
    private void deleteCachedItem(int index, int sourceTab, MediaItem item) {
        ArrayList<Long> trackIds = new ArrayList<>();
        if (item != null) {
            if(sourceTab == 0) {
                String trackId = AudioCacheManager.getTrackFilePath(activity, "" + item.getId());
                if (trackId != null && trackId.length() > 0) {
                    File file = new File(trackId);
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                }
                boolean deleteStatus = AudioCacheManager.deleteTrack(activity, "" + item.getId());
                AppLogger.info(item.getTitle() + " ::::::delete:::::: " + deleteStatus);
                if (deleteStatus) {
                    Track track = new Track(item.screensource);
                    track.details = (MediaTrackDetails) item.tag;
                    Intent broadCast = new Intent("com.ixtania.myplay.activity.intent.action.track_cached");
                    broadCast.putExtra("is_from_offline", true);
                    broadCast.putExtra("current_tab", 0);
                    AppLogger.log("Update Cache State", " SENDING BROADCAST TRACK_CACHED");
                    activity.sendBroadcast(broadCast);
                }
                trackIds.add(item.getId());
            } else if(sourceTab == 3) {
                Track track = new Track(item.screensource);
                track.details = (MediaTrackDetails) item.tag;


                String trackId = AudioCacheManager.getVideoFilePath(activity, "" + item.getId());
                if (trackId != null && trackId.length() > 0) {
                    File file = new File(trackId);
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                }
                boolean deleteStatus = AudioCacheManager.deleteVideo(activity, "" + item.getId());
                AppLogger.info(item.getTitle() + " ::::::delete:::::: " + deleteStatus);
                if (deleteStatus) {
                    Intent intent = new Intent("com.ixtania.myplay.activity.intent.action.video_track_cached");
                    intent.putExtra("is_from_offline", true);
                    intent.putExtra("current_tab", 3);
                    AppLogger.log("Update Cache State", " SENDING BROADCAST VIDEO_TRACK_CACHED");
                    activity.sendBroadcast(intent);

                }
            } else if(sourceTab == 7) {
                // The same MediaStore deletion by _ID as in deleteSelected.
                int rows = activity.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Audio.Media._ID + "=" + item.getId(), null);
                if (rows != 0) {
                    AppLogger.info(item.getTitle() + " ::::::deleted from db:::::: ");
                }
                String trackId = item.getLocalFilePath();
                if (trackId != null && trackId.length() > 0) {
                    File file = new File(trackId);
                    if (file != null && file.exists()) {
                        if (file.delete()) {
                            AppLogger.info(item.getTitle() + " ::::::deleted file:::::: ");
                        }
                    }
                }

                trackIds.add(item.getId());
            }
        }
        if (trackIds.size() > 0) {
            playerBar.removeTracksByIds(trackIds);
            if (listener != null)
                listener.onDataChanged();
        }
    }

    /**
     * Opens the dialog for adding the song to a playlist.
     *
     * @param mediaItem
     */
    public void addToPlaylist(MediaItem mediaItem) {
        try {
            // The track carries category and content type id, and the dialog receives it in a
            // one-element list.
            Track track = new Track(mediaItem.getId(), mediaItem.getTitle(), mediaItem.getAlbumName(), mediaItem.getArtistName(),
                    mediaItem.getImageUrl(), mediaItem.getBigImageUrl(), mediaItem.getImages(), mediaItem.getAlbumId(), mediaItem.getScreenSource());
            track.setCategory(mediaItem.getCategory());
            track.setContentTypeId(mediaItem.getTypeId());
            List<Track> playlistTracks = new ArrayList<Track>();
            playlistTracks.add(track);
            showPlaylistDialog(playlistTracks);
        } catch (Exception e) {
            AppLogger.error(MediaTilesAdapter.class.getName() + ":1316", e.toString());
        }
    }

    /**
     * Counts the true flags and reports that number; the boolean argument is not read, and nothing
     * happens without a listener.
     */
    private void notifySelectionCount(boolean selected) {
        if (listener != null) {
            int count = 0;
            for (boolean flag : selectedFlags) {
                if (flag) {
                    count++;
                }
            }
            listener.onSelectionCountChanged(count);
        }
    }

    /**
     * Rereads subscription state. With a non-null list, it rebuilds items with placeholders and
     * resets selectedFlags to all false at the new size. A null list keeps the current entries but
     * still rebinds everything, so a subscription change alone updates the cached state and the
     * row count.
     */
    public void refresh(List<MediaItem> items) {
        allCached = SubscriptionChecker.isSubscribed(activity);
        AppLogger.log("DownloadMusicFragment", "DownloadMusicFragment onResume downloadsAdapter:" + allCached);
        if (items != null) {
            setItemsWithPlaceholders(items);
            selectedFlags.clear();
            initSelection();
        }
        notifyDataSetChanged();
    }

    /**
     * Picks a video or album default image, then prefers the URL that MediaUrlResolver chooses
     * from the item's images, falling back to the item's own image URL. With a URL, ImageLoader
     * loads into the thumbnail with the default as placeholder and a QueueImageLoadCallback for
     * this position. With no URL, or on any exception, the default is set directly.
     */
    private void loadThumbnail(ItemViewHolder holder, MediaItem mediaItem, int position) {
        int defaultImageId;
        if (mediaItem.getMediaType() == MediaType.VIDEO) {
            defaultImageId = R.drawable.background_home_tile_video_default_small;
        } else {
            defaultImageId = R.drawable.background_home_tile_album_default;
        }

        try {
            // Clears any background left over from the row this holder showed before.
            holder.thumbnail.setBackground(null);
            String imageUrl = MediaUrlResolver.getImageUrl(mediaItem.getImages());
            if (TextUtils.isEmpty(imageUrl)) {
                imageUrl = mediaItem.getImageUrl();
            }
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageLoader.getInstance(activity).load(new QueueImageLoadCallback(this, position, holder), imageUrl, holder.thumbnail, defaultImageId, ImageLoader.DEFAULT_TAG);
            } else {
                holder.thumbnail.setImageResource(defaultImageId);
            }
        } catch (Exception e) {
            holder.thumbnail.setImageResource(defaultImageId);
            AppLogger.logException(e);
        }
    }

    /** The text that the rows highlight in their titles. */
    public void setSearchText(String searchText) {
        // Only applies at the next bind, because this setter does not notify.
        this.searchText = searchText;
    }

    public void setListener(MediaTilesListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks to the screen hosting the list: onDataChanged after deletions that collected ids,
     * onSelectionCountChanged with the number of selected entries, and onFirstItemSelected when
     * entry 0 is selected in tab 3.
     */
    public interface MediaTilesListener {
        public void onDataChanged();

        public void onSelectionCountChanged(int count);

        public void onFirstItemSelected();
    }

    /**
     * Keeps the inner adapter so that rebinding the content row updates it instead of replacing
     * it.
     */
    private class ContentListingViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView.Adapter innerAdapter;

        public ContentListingViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Looks the title view up on each call rather than caching it.
         */
        public void setTitle(String str) {
            TextView title = (TextView) itemView.findViewById(R.id.text_title);
            title.setText(str);
        }
    }
}
