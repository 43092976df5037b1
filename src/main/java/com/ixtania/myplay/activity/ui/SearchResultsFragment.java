/*
 * Shows a list of search results for one query and one result type, both read from the fragment
 * arguments. It sends rows, play buttons and three-dot menu actions to the MediaItemActionListener
 * set through setSearchListener. onCreateView starts the first request through DataManager.search,
 * and the fragment gets the answer as a ResponseListener: onStart empties the list or announces a
 * further page, onSuccess fills the shared items list or appends to it, and onFailure resets it.
 * The inner adapter reads items straight from the fragment but caches its count, so every change
 * to items must be followed by refreshItemCount. Binding the last row calls loadMoreIfNeeded,
 * which asks for 30 more results while the paging flags and the response's total count allow it.
 */
package com.ixtania.myplay.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.AdManager;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.MediaUrlResolver;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.data.audiocaching.CacheStatus;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaSetDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.data.dao.ixtania.SearchResponse;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.player.MusicService;
import com.ixtania.myplay.activity.player.PlayerService;
import com.ixtania.myplay.activity.playlist.ContentType;
import com.ixtania.myplay.activity.ui.adapters.HomeListingAdapter;
import com.ixtania.myplay.activity.ui.fragments.BaseFragment;
import com.ixtania.myplay.activity.ui.fragments.OptionsFragment;
import com.ixtania.myplay.activity.ui.widgets.CustomCacheStateProgressBar;
import com.ixtania.myplay.activity.ui.widgets.GlymphTextView;
import com.ixtania.myplay.activity.ui.widgets.LanguageTextView;
import com.ixtania.myplay.activity.util.AnalyticsAction;
import com.ixtania.myplay.activity.util.AnalyticsCategory;
import com.ixtania.myplay.activity.util.AnalyticsEvent;
import com.ixtania.myplay.activity.util.AnalyticsLabel;
import com.ixtania.myplay.activity.util.AnalyticsParam;
import com.ixtania.myplay.activity.util.AnalyticsParam2;
import com.ixtania.myplay.activity.util.AnalyticsSubSection;
import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.AnalyticsUtil;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.ContentSearchType;
import com.ixtania.myplay.activity.util.DropDownMenu;
import com.ixtania.myplay.activity.util.ImageLoader;
import com.ixtania.myplay.activity.util.Decorations;
import com.ixtania.myplay.activity.util.SourceSection;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds the search state that the adapter and the request callbacks share: items, searchResponse
 * from the latest successful result, and the loadingMore, hasMorePages and retryOnEmpty flags that
 * control paging.
 */
public class SearchResultsFragment extends BaseFragment implements ResponseListener {
    RecyclerView recyclerView;
    SearchResultsAdapter adapter;
    /**
     * Rows shown by the adapter. A fresh result replaces the whole list, a further page is
     * appended to it, onStart and onFailure clear it, and onDestroy sets it to null.
     */
    List<MediaItem> items;
    private View loadingIndicator;
    private View rootView;
    private DataManager dataManager;
    private Context context;
    private AdManager mediaCacheManager;
    public String name;
    public String type;
    public String typeId;
    OptionsFragment.MediaItemActionListener mediaItemActionListener;
    /**
     * Toast text shown when a further page starts loading. onCreateView builds it from the plural
     * word for the result type.
     */
    private String loadingMessage;
    private String query;
    /**
     * Translated labels, set in onCreate. Artist rows show the first one, and playlist rows show
     * the second one after their track count.
     */
    private String artistLabel;
    private String albumPlaylistLabel;
    public Toolbar toolbar;
    /**
     * True only between loadNextPage and the matching onSuccess or onFailure. It tells the
     * callbacks to append rather than replace, and it stops loadMoreIfNeeded from sending a second
     * page request in the meantime.
     */
    boolean loadingMore = false;
    /**
     * Latest search result. loadNextPage reuses its query, type and typeId, and its total count
     * limits paging. It stays null until the first successful search arrives.
     */
    SearchResponse searchResponse = null;
    /**
     * Cleared as soon as a page comes back empty, which stops all further paging for this fragment
     * instance.
     */
    private boolean hasMorePages = true;
    /**
     * Allows an empty Song search to be repeated once per fragment instance.
     */
    private boolean retryOnEmpty = true;
    private int offset = 0;

    /**
     * Binds the fragment's items into rows of a single view type and handles their clicks and
     * three-dot menu actions. It reads items through the outer fragment on every access, so
     * replacing the list object needs no change here beyond a refreshItemCount call.
     */
    class SearchResultsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, DropDownMenu.ItemActionListener {
        final SearchResultsFragment searchFragment = SearchResultsFragment.this;
        DropDownMenu popupMenu;
        private int viewTypeHeader = 999;
        private int viewTypeItem = 1000;
        boolean offlineEnabled = false;
        /**
         * Cached row count. getItemCount returns this value rather than the live list size, so it
         * stays out of date until refreshItemCount runs.
         */
        int itemCount = 0;
        /**
         * Label and icon-font string id passed to the three-dot menu. The icon switches to a check
         * mark when the item is already fully cached.
         */
        private String saveOfflineLabel = "";
        private int saveOfflineIcon = R.string.ic_download;

        /**
         * Looks up every view a search row can show once, so that bindItem only toggles visibility
         * and sets content. The holder is also stored as the tag of the row's root view.
         */
        public class SearchResultViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout contentLayout;
            GlymphTextView moreButton;
            RelativeLayout adLayout;
            ImageButton playButton;
            TextView titleText;
            TextView englishTitleText;
            LanguageTextView mediaTitleText;
            ImageView adImage;
            ImageView artworkImage;
            LinearLayout contentContainer;
            LinearLayout rightButtonsContainer;
            public CustomCacheStateProgressBar cacheProgressBar;

            public SearchResultViewHolder(View convertView) {
                super(convertView);
                this.contentLayout = (RelativeLayout) convertView.findViewById(R.id.linearlayout_search_result_line);
                this.moreButton = (GlymphTextView) convertView.findViewById(R.id.player_queue_line_button_more);
                this.adLayout = (RelativeLayout) convertView.findViewById(R.id.rl_search_ad);
                this.playButton = (ImageButton) convertView.findViewById(R.id.search_result_line_button_play);
                this.titleText = (TextView) convertView.findViewById(R.id.search_result_line_top_text);
                this.englishTitleText = (TextView) convertView.findViewById(R.id.search_result_text_media_type_and_name_english);
                this.mediaTitleText = (LanguageTextView) convertView.findViewById(R.id.search_result_text_media_type_and_name);
                this.adImage = (ImageView) convertView.findViewById(R.id.iv_media_search_result_advertisement);
                this.artworkImage = (ImageView) convertView.findViewById(R.id.search_result_media_image);
                this.contentContainer = (LinearLayout) convertView.findViewById(R.id.ll_content);
                this.rightButtonsContainer = (LinearLayout) convertView.findViewById(R.id.ll_right_buttons);
                this.cacheProgressBar = (CustomCacheStateProgressBar) convertView.findViewById(R.id.search_result_progress_cache_state);
                convertView.setTag(this);
            }
        }

        /**
         * Must run after items is assigned, because the first count is taken from it; onCreateView
         * creates the empty list before the adapter for this reason.
         */
        public SearchResultsAdapter() {
            // Reads resources through the fragment's context field, so the adapter can only be
            // built after onCreate has set it.
            this.saveOfflineLabel = SearchResultsFragment.this.context.getResources().getString(R.string.media_details_custom_dialog_long_click_general_save_offline);
            this.itemCount = !AppUtils.isEmpty(SearchResultsFragment.this.items) ? SearchResultsFragment.this.items.size() : 0;
        }

        public void setOfflineEnabled(boolean enabled) {
            this.offlineEnabled = enabled;
        }

        /**
         * typeId must be non-null here. The value 22 picks the video row layout for every row; any
         * other value uses the general row layout.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View layout;
            if (SearchResultsFragment.this.typeId.equals("22")) {
                layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_media_search_result_line_video, null);
            } else {
                layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_media_search_result_line, null);
            }
            return new SearchResultViewHolder(layout);
        }

        /**
         * Works out one artwork URL by media type and loads it into the row image. If that fails
         * it falls back to the item's own image URL, and then to a placeholder for the type.
         * Artists use the URL getImageUrl picks for the size getImageSize returns for 2. Videos
         * use the first of their video image URLs. Every other type uses the first URL for index 0
         * at the device density name.
         */
        public void loadArtwork(SearchResultViewHolder holder, MediaItem item) {
            int placeholderId;
            // Videos get the small video tile as placeholder. All other types, artists included,
            // get the album tile.
            if (item.getMediaType() == MediaType.VIDEO) {
                placeholderId = R.drawable.background_home_tile_video_default_small;
            } else {
                placeholderId = R.drawable.background_home_tile_album_default;
            }
            try {
                String imageUrl = "";
                String[] images;
                if (item.getMediaType() == MediaType.ARTIST || item.getMediaType() == MediaType.ARTIST_OLD) {
                    imageUrl = MediaUrlResolver.getImageSize(2, "");
                    imageUrl = MediaUrlResolver.getImageUrl(item.getImages(), imageUrl);
                } else if (item.getMediaType() == MediaType.VIDEO) {
                    images = MediaUrlResolver.getVideoImageUrls(item.getImages());
                    if (images != null && images.length > 0) {
                        imageUrl = images[0];
                    }
                } else {
                    images = MediaUrlResolver.getImageUrls(item.getImages(), 0, SearchResultsFragment.this.dataManager.getDensityName());
                    if (images != null && images.length > 0) {
                        imageUrl = images[0];
                    }
                }
                // A resolver result that is null or empty falls back to the URL stored on the item
                // itself.
                if (TextUtils.isEmpty(imageUrl)) {
                    imageUrl = item.getImageUrl();
                }
                // With no URL at all, the loader is called with a null URL, so the view shows only
                // the placeholder.
                if (imageUrl == null || imageUrl.length() <= 0) {
                    ImageLoader.getInstance(SearchResultsFragment.this.getActivity()).load(null, null, holder.artworkImage, placeholderId, ImageLoader.DEFAULT_TAG);
                    return;
                }
                // A recycled row may still hold the previous item's bitmap or background. Clearing
                // both keeps the old artwork from showing while the new image loads.
                holder.artworkImage.setImageBitmap(null);
                holder.artworkImage.setBackgroundResource(0);
                if (item.getMediaType() == MediaType.VIDEO) {
                    ImageLoader.getInstance(SearchResultsFragment.this.getActivity()).load(null, imageUrl, holder.artworkImage, placeholderId, ImageLoader.DEFAULT_TAG);
                    return;
                }
                ImageLoader.getInstance(SearchResultsFragment.this.getActivity()).load(null, imageUrl, holder.artworkImage, placeholderId, ImageLoader.DEFAULT_TAG);
            } catch (Exception e) {
                AppLogger.logException(e);
                ImageLoader.getInstance(SearchResultsFragment.this.getActivity()).load(null, null, holder.artworkImage, placeholderId, ImageLoader.DEFAULT_TAG);
            } catch (Error e) {
                // Free memory after a failed image load
                System.gc();
                System.runFinalization();
                System.gc();
            }
        }

        @Override
        public int getItemCount() {
            return this.itemCount;
        }

        /**
         * Every row reports the same view type, so any holder can be rebound to any position.
         */
        @Override
        public int getItemViewType(int position) {
            return this.viewTypeItem;
        }

        /**
         * Recounts items, giving 0 when the list is null or empty, and redraws every row. Call it
         * after each change to items; otherwise bindItem can index past the end of the list or
         * leave rows out.
         */
        public void refreshItemCount() {
            this.itemCount = AppUtils.isEmpty(SearchResultsFragment.this.items) ? 0 : SearchResultsFragment.this.items.size();
            notifyDataSetChanged();
        }

        /**
         * Binds one row, and when that row is the last one, asks the fragment for more results.
         * With 30 rows, binding position 29 calls loadMoreIfNeeded. Any exception during binding
         * is logged, so one bad item leaves the rest of the list in place.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            try {
                if (holder instanceof SearchResultViewHolder) {
                    bindItem(position, (SearchResultViewHolder) holder);
                    int count = getItemCount();
                    if (count > 0 && position == count - 1) {
                        SearchResultsFragment.this.loadMoreIfNeeded();
                    }
                }
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        }

        /**
         * Handles taps on the whole row, its play button and its three-dot button, telling them
         * apart by view id; bindItem registers this adapter as the click listener for all three.
         * Any tap first records search_used in the saved feature set, and every tap ends by
         * recomputing the list's bottom padding.
         */
        @Override
        public void onClick(View clickedView) {
            // The feature set is written back only when search_used is new, so later taps skip the
            // save.
            Set<String> usedFeatures = AppUtils.getUsedFeatures();
            if (!usedFeatures.contains("search_used")) {
                usedFeatures.add("search_used");
                AppUtils.saveUsedFeatures(usedFeatures);
            }
            int id = clickedView.getId();
            if (id == R.id.linearlayout_search_result_line) {
                // The clicked view here is the row layout, which bindItem tags with the item and
                // its position.
                MediaItem item = (MediaItem) clickedView.getTag(R.id.view_tag_object);
                // A row whose title is exactly no is ignored and sends no analytics.
                if (item != null && !TextUtils.isEmpty(item.getTitle()) && item.getTitle().equals("no")) {
                    return;
                }
                // Without a listener the tap causes no navigation or playback, but the analytics
                // after this block still run.
                if (SearchResultsFragment.this.mediaItemActionListener != null) {
                    int positionClicked = -1;
                    if (item.getMediaType() != MediaType.ARTIST && item.getMediaType() != MediaType.ARTIST_OLD) {
                        // Tracks with typeId 109 open the podcast detail screen through
                        // HomeActivity.instance, when one exists, and are logged as podcasts. Any
                        // other track logs a play and fetches the album of the tapped track.
                        if (item.getMediaType() == MediaType.TRACK) {
                            int position = (Integer) clickedView.getTag(R.id.view_tag_position);
                            if (item.getTypeId() != null && item.getTypeId().equalsIgnoreCase("109")) {
                                HomeActivity homeActivity = HomeActivity.instance;
                                if (homeActivity != null) {
                                    homeActivity.showPodcastDetail(item, false);
                                }
                                AnalyticsUtil.logContentPlay(item.getId(), ContentType.podcast, query, position);
                            } else {
                                AnalyticsUtil.logContentPlay(item.getId(), ContentType.track, query, position);
                                AnalyticsTracker.trackEvent(AnalyticsCategory.Search.toString(),
                                        AnalyticsAction.SearchRecentTappedToPlay.toString(),
                                        AnalyticsLabel.Song.toString(), 0L);
                                // Passes the tapped position into the same items list the row was
                                // bound from, so fetchAlbumForItem looks up the same track.
                                fetchAlbumForItem(position, SearchResultsFragment.this.items);
                            }
                        } else {
                            try {
                                // A missing or non-integer position tag is logged and leaves
                                // positionClicked at -1 in the play log.
                                positionClicked = (Integer) clickedView.getTag(R.id.view_tag_position);
                            } catch (Exception e) {
                                AppLogger.logException(e);
                            }
                            PlayerService playerService = MusicService.playerService;
                            // While the player is playing or paused, albums, playlists and videos
                            // all open their detail screen instead of starting playback. When the
                            // player is idle, a video starts playing together with the whole
                            // result list.
                            if (playerService != null && playerService.isPlayingOrPaused()) {
                                SearchResultsFragment.this.mediaItemActionListener.onOpenAlbum(item, false);
                                if (item.getMediaType() == MediaType.ALBUM) {
                                    AnalyticsUtil.logContentPlay(item.getId(), ContentType.album, query, positionClicked);
                                } else if (item.getMediaType() == MediaType.PLAYLIST) {
                                    AnalyticsUtil.logContentPlay(item.getId(), ContentType.playlist, query, positionClicked);
                                } else if (item.getMediaType() == MediaType.VIDEO) {
                                    AnalyticsUtil.logContentPlay(item.getId(), ContentType.video, query, positionClicked);
                                }
                            } else if (item.getMediaType() == MediaType.VIDEO) {
                                SearchResultsFragment.this.mediaItemActionListener.onPlayVideo(item, SearchResultsFragment.this.items, false);
                                AnalyticsUtil.logContentPlay(item.getId(), ContentType.video, query, positionClicked);
                            } else {
                                SearchResultsFragment.this.mediaItemActionListener.onOpenAlbum(item, false);
                                if (item.getMediaType() == MediaType.ALBUM) {
                                    AnalyticsUtil.logContentPlay(item.getId(), ContentType.album, query, positionClicked);
                                } else if (item.getMediaType() == MediaType.PLAYLIST) {
                                    AnalyticsUtil.logContentPlay(item.getId(), ContentType.playlist, query, positionClicked);
                                }
                            }
                        }
                    } else {
                        // Artists are switched to ARTIST_OLD and tagged with the search source
                        // before they open. This changes the same object held in items, so later
                        // binds and clicks see ARTIST_OLD.
                        item.setMediaType(MediaType.ARTIST_OLD);
                        item.screensource = SourceSection.search.toString();
                        SearchResultsFragment.this.mediaItemActionListener.onOpenAlbum(item, false);
                        try {
                            positionClicked = (Integer) clickedView.getTag(R.id.view_tag_position);
                        } catch (Exception e) {
                            AppLogger.logException(e);
                        }
                        AnalyticsUtil.logContentPlay(item.getId(), ContentType.artist, query, positionClicked);
                    }
                }
                // From here on, the analytics run whatever the branch above did, including when no
                // listener is set.
                if (item.getMediaType() == MediaType.VIDEO) {
                    Map<String, String> params = new HashMap<>();
                    params.put(AnalyticsParam.Title.toString(), item.getTitle());
                    params.put(AnalyticsParam.SubSection.toString(), AnalyticsSubSection.SearchResults.toString());
                    AnalyticsTracker.logEvent(AnalyticsEvent.VideoSelected.toString(), params);
                }
                // The SearchResultTapped event is sent only when the latest response has a
                // non-blank query.
                if (searchResponse != null && searchResponse.getQuery() != null && !searchResponse.getQuery().trim().equals("")) {
                    Map<String, String> optionalParams = new HashMap<>();
                    optionalParams.put(AnalyticsParam2.SearchTerm.toString(), searchResponse.getQuery());
                    optionalParams.put(AnalyticsParam2.TitleOfResultTapped.toString(), item.getTitle());
                    optionalParams.put(AnalyticsParam2.TypeOfResultTaped.toString(), item.getMediaType().toString());
                    AnalyticsTracker.logEvent(AnalyticsParam2.SearchResultTapped.toString(), optionalParams);
                }
                Map<String, String> tileClickedParams = new HashMap<>();
                // The tile type checks the content type for video first, then the media type.
                // Other types, such as artists, send TileClicked with only the section parameter.
                if (item.getMediaContentType() == MediaContentType.VIDEO) {
                    tileClickedParams.put(AnalyticsParam.Type.toString(), AnalyticsParam.Video.toString());
                } else if (item.getMediaType() == MediaType.ALBUM) {
                    tileClickedParams.put(AnalyticsParam.Type.toString(), AnalyticsParam.Album.toString());
                } else if (item.getMediaType() == MediaType.PLAYLIST) {
                    tileClickedParams.put(AnalyticsParam.Type.toString(), AnalyticsParam.Playlist.toString());
                } else if (item.getMediaType() == MediaType.TRACK) {
                    tileClickedParams.put(AnalyticsParam.Type.toString(), AnalyticsParam.Song.toString());
                }
                tileClickedParams.put(AnalyticsParam.Section.toString(), AnalyticsParam2.Search.toString());
                AnalyticsTracker.logEvent(AnalyticsEvent.TileClicked.toString(), tileClickedParams);
            } else if (id == R.id.search_result_line_button_play) {
                // The play button sits two levels below the row layout that holds the item tag, so
                // the tag is read from its grandparent. Changing how the row layout is nested
                // breaks this lookup.
                View container = (View) clickedView.getParent();
                playItem((MediaItem) ((View) container.getParent()).getTag(R.id.view_tag_object));
            } else if (id == R.id.player_queue_line_button_more) {
                // The three-dot button is also two levels below the tagged row layout, and it
                // needs both the item and the position tag from it.
                View itemContainer = (View) ((View) clickedView.getParent()).getParent();
                MediaItem item = (MediaItem) itemContainer.getTag(R.id.view_tag_object);
                // Artists have no menu; bindItem also hides this button for them.
                if (AppUtils.isArtist(item)) {
                    return;
                }
                int positionView = (Integer) itemContainer.getTag(R.id.view_tag_position);
                // The cache state comes from the type-specific lookup in resolveCacheState and is
                // null for types other than track, album, playlist and video.
                CacheStatus.CacheState cacheState = resolveCacheState(item);
                this.saveOfflineLabel = SearchResultsFragment.this.context.getResources().getString(R.string.media_details_custom_dialog_long_click_general_save_offline);
                if (cacheState == CacheStatus.CacheState.CACHED) {
                    this.saveOfflineIcon = R.string.ic_check;
                    AppLogger.info("text_save_offline", this.saveOfflineLabel);
                } else {
                    this.saveOfflineIcon = R.string.ic_download;
                }
                // The fourth argument is true only for videos; the menu gets the same other
                // arguments for every type.
                if (item.getMediaType() == MediaType.VIDEO) {
                    this.popupMenu = new DropDownMenu(SearchResultsFragment.this.getActivity(), this.saveOfflineLabel, this.saveOfflineIcon, true, positionView, this, item.getMediaType(), true, cacheState, item);
                } else {
                    this.popupMenu = new DropDownMenu(SearchResultsFragment.this.getActivity(), this.saveOfflineLabel, this.saveOfflineIcon, false, positionView, this, item.getMediaType(), true, cacheState, item);
                }
                this.popupMenu.show(clickedView);
                // The button stays disabled while the menu is open, so repeated taps cannot stack
                // menus. PopupDismissListener is built with the adapter and this button for the
                // moment the menu is dismissed.
                clickedView.setEnabled(false);
                this.popupMenu.setOnDismissListener(new PopupDismissListener(this, clickedView));
                // Hides the soft keyboard with flag 2, which is
                // InputMethodManager.HIDE_NOT_ALWAYS. With no focused view the lookup throws
                // inside the try, and the exception is only logged.
                InputMethodManager imm = (InputMethodManager) SearchResultsFragment.this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                try {
                    imm.hideSoftInputFromWindow(SearchResultsFragment.this.getActivity().getCurrentFocus().getWindowToken(), 2);
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            }
            updateListPadding();
        }

        /**
         * Only logs which three-dot option was chosen, with the search result as source section;
         * it performs no action itself.
         */
        @Override
        public void onItemSelected(String option) {
            Map<String, String> params = new HashMap<>();
            params.put(AnalyticsParam.SourceSection.toString(), AnalyticsParam.SearchResult.toString());
            params.put(AnalyticsParam.OptionSelected.toString(), option);
            AnalyticsTracker.logEvent(AnalyticsEvent.ThreeDotsClicked.toString(), params);
        }

        /**
         * Asks AudioCacheManager for the cache state of the item's id as a string, using the
         * lookup that matches the media type. It needs the fragment to be attached, because it
         * goes through the activity's application context.
         */
        CacheStatus.CacheState resolveCacheState(MediaItem item) {
            if (item.getMediaType() == MediaType.TRACK) {
                return AudioCacheManager.getTrackCacheState(SearchResultsFragment.this.getActivity().getApplicationContext(), "" + item.getId());
            } else if (item.getMediaType() == MediaType.ALBUM) {
                return AudioCacheManager.getAlbumCacheState(SearchResultsFragment.this.getActivity().getApplicationContext(), "" + item.getId());
            } else if (item.getMediaType() == MediaType.PLAYLIST) {
                return AudioCacheManager.getPlaylistCacheState(SearchResultsFragment.this.getActivity().getApplicationContext(), "" + item.getId());
            } else if (item.getMediaType() == MediaType.VIDEO) {
                return AudioCacheManager.getVideoCacheState(SearchResultsFragment.this.getActivity().getApplicationContext(), "" + item.getId());
            }
            return null;
        }

        /**
         * Identifies the chosen action by comparing its text with the localized menu strings, so
         * the menu must pass exactly those resource strings. position indexes into items, and an
         * index out of range or any failure during the action is caught and logged. Nothing
         * happens while the fragment is detached or the list is empty.
         */
        @Override
        public void onMenuAction(int groupId, int position, boolean added, String action) {
            MediaItem item;
            if (SearchResultsFragment.this.getActivity() != null) {
                String playText = SearchResultsFragment.this.getActivity().getString(R.string.caching_text_play);
                String addToQueueText = SearchResultsFragment.this.getActivity().getString(R.string.media_details_custom_dialog_long_click_add_to_queue);
                String viewDetailsText = SearchResultsFragment.this.getActivity().getString(R.string.media_details_custom_dialog_long_click_view_details);
                String downloadText = SearchResultsFragment.this.getActivity().getString(R.string.general_download);
                String downloadMp4Text = SearchResultsFragment.this.getActivity().getString(R.string.general_download_mp4);
                String saveOfflineText = SearchResultsFragment.this.getActivity().getString(R.string.media_details_custom_dialog_long_click_general_save_offline);
                String playNextText = SearchResultsFragment.this.getActivity().getString(R.string.music_detial_3dot_for_playnext);
                String albumText = SearchResultsFragment.this.getActivity().getString(R.string.music_detial_3dot_for_viewalbum);
                if (SearchResultsFragment.this.items != null && SearchResultsFragment.this.items.size() > 0) {
                    try {
                        item = SearchResultsFragment.this.items.get(position);
                        if (item != null) {
                            Map<String, String> params;
                            if (action.equals(playText)) {
                                playItem(item);
                            } else if (action.equals(downloadMp4Text) || action.equals(downloadText)) {
                                // Both download texts open DownloadConnectingActivity with the
                                // whole item under extra_media_item, then log a Download event.
                                Intent intent = new Intent(SearchResultsFragment.this.getActivity(), DownloadConnectingActivity.class);
                                intent.putExtra("extra_media_item", item);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                SearchResultsFragment.this.getActivity().startActivity(intent);
                                params = new HashMap<>();
                                params.put(AnalyticsParam.TitleOfTheSong.toString(), item.getTitle());
                                params.put(AnalyticsParam.SourceSection.toString(), AnalyticsParam.SearchResult.toString());
                                AnalyticsTracker.logEvent(AnalyticsEvent.Download.toString(), params);
                            } else if (action.equals(addToQueueText)) {
                                // Add to queue goes through the listener. The analytics map also
                                // uses the media type name as a key whose value is the title.
                                if (SearchResultsFragment.this.mediaItemActionListener != null) {
                                    SearchResultsFragment.this.mediaItemActionListener.onAddToQueue(item);
                                    params = new HashMap<>();
                                    params.put(AnalyticsParam.TitleOfTheSong.toString(), item.getTitle());
                                    params.put(item.getMediaType().toString(), item.getTitle());
                                    params.put(AnalyticsParam.Source.toString(), AnalyticsSubSection.TapOnAddToQueueInContextualMenu.toString());
                                    params.put(AnalyticsParam.SubSection.toString(), AnalyticsSubSection.SearchResults.toString());
                                    AnalyticsTracker.logEvent(AnalyticsEvent.SongSelectedForPlay.toString(), params);
                                }
                            } else if (action.equals(viewDetailsText)) {
                                if (SearchResultsFragment.this.mediaItemActionListener != null) {
                                    SearchResultsFragment.this.mediaItemActionListener.onOpenAlbum(item, false);
                                }
                            } else if (action.equals(saveOfflineText)) {
                                if (SearchResultsFragment.this.mediaItemActionListener != null) {
                                    SearchResultsFragment.this.mediaItemActionListener.onSaveOffline(item);
                                }
                            } else if (action.equals(playNextText)) {
                                // Play next applies only to tracks: the item is copied into a
                                // Track and queued through the MainActivity player bar, so the
                                // host must be a MainActivity.
                                if (item.getMediaType() == MediaType.TRACK) {
                                    Track track = new Track(item.getId(), item.getTitle(), item.getAlbumName(), item.getSingers(), item.getImageUrl(), item.getBigImageUrl(), item.getImages(), item.getAlbumId(), item.getExtraInfo());
                                    List<Track> aTracks = new ArrayList<>();
                                    aTracks.add(track);
                                    ((MainActivity) SearchResultsFragment.this.getActivity()).playerBar.playNextTracks(aTracks, ContentSearchType.Search.toString());
                                }
                            } else if (action.equals(albumText)) {
                                // View album and view details both open the item through
                                // onOpenAlbum.
                                if (SearchResultsFragment.this.mediaItemActionListener != null) {
                                    SearchResultsFragment.this.mediaItemActionListener.onOpenAlbum(item, false);
                                }
                            }
                        }
                    } catch (Exception e) {
                        AppLogger.logException(e);
                    }
                }
            }
        }

        /**
         * Starts playback directly: videos go to onPlayVideo with the whole result list, and
         * everything else goes to onPlayItem. Each path then logs its own analytics event. With no
         * listener set, it does nothing.
         */
        private void playItem(MediaItem item) {
            if (SearchResultsFragment.this.mediaItemActionListener != null) {
                Map<String, String> params;
                if (item.getMediaType() == MediaType.VIDEO) {
                    SearchResultsFragment.this.mediaItemActionListener.onPlayVideo(item, SearchResultsFragment.this.items, false);
                } else {
                    SearchResultsFragment.this.mediaItemActionListener.onPlayItem(item);
                }
                if (item.getMediaType() == MediaType.VIDEO) {
                    params = new HashMap<>();
                    params.put(AnalyticsParam.Title.toString(), item.getTitle());
                    params.put(AnalyticsParam.SubSection.toString(), AnalyticsSubSection.SearchResults.toString());
                    AnalyticsTracker.logEvent(AnalyticsEvent.VideoSelected.toString(), params);
                    return;
                }
                params = new HashMap<>();
                params.put(AnalyticsParam.TitleOfTheSong.toString(), item.getTitle());
                params.put(item.getMediaType().toString(), item.getTitle());
                params.put(AnalyticsParam.Source.toString(), AnalyticsSubSection.TapOnPlaySearchResult.toString());
                params.put(AnalyticsParam.SubSection.toString(), AnalyticsSubSection.SearchResults.toString());
                AnalyticsTracker.logEvent(AnalyticsEvent.SongSelectedForPlay.toString(), params);
            }
        }

        /**
         * Fills one recycled row from items at the given position. Every visibility and listener
         * is reset first, because the holder may have shown a different type before. The subtitle
         * is then built per media type, and the item and its position are stored as tags for
         * onClick.
         */
        public void bindItem(int position, final SearchResultViewHolder holder) {

            String title;
            String subTitle;
            String temp = "MainSearchResult";

            AppLogger.verbose(temp, "Search Adapter Start");

            // Clears any placement tag left on the ad image by an earlier use of this holder.
            holder.adImage.setTag(R.string.key_placement, null);

            holder.contentLayout.setOnClickListener(this);
            holder.playButton.setOnClickListener(this);
            // The play button, ad image and ad layout are always hidden here, so only the row and
            // the three-dot button take taps.
            holder.playButton.setVisibility(View.GONE);
            holder.adImage.setVisibility(View.GONE);
            holder.adLayout.setVisibility(View.GONE);
            holder.rightButtonsContainer.setVisibility(View.VISIBLE);
            holder.contentContainer.setVisibility(View.VISIBLE);
            holder.artworkImage.setVisibility(View.VISIBLE);
            holder.cacheProgressBar.setVisibility(View.VISIBLE);
            MediaItem item = SearchResultsFragment.this.items.get(position);
            // Artists get no three-dot button, which matches the early return in onClick.
            if (AppUtils.isArtist(item)) {
                holder.moreButton.setOnClickListener(null);
                holder.moreButton.setVisibility(View.GONE);
            } else {
                holder.moreButton.setOnClickListener(this);
                holder.moreButton.setVisibility(View.VISIBLE);
            }
            holder.contentLayout.setTag(R.id.view_tag_object, item);

            try {
                // onClick and the three-dot menu read the position back from this tag to index
                // items and to log the tapped position.
                holder.contentLayout.setTag(R.id.view_tag_position, position);
            } catch (Exception e) {
                AppLogger.logException(e);
            }

            AppLogger.log("Search Result :::::::::::::: " + SearchResultsFragment.this.type + " :::::::: " + position + " :::::::: " + item.getTitle());
            holder.titleText.setText(item.getTitle());
            // A track's subtitle is its album name, followed by " | " and the artist name when
            // there is one. For example, album X with artist Y gives X | Y, and no album with
            // artist Y gives " | Y".
            if (item.getMediaType() == MediaType.TRACK) {
                try {
                    title = (TextUtils.isEmpty(item.getAlbumName())) ? "" : item.getAlbumName();
                    subTitle = title;
                    if (!TextUtils.isEmpty(item.getArtistName())) {
                        subTitle = title + " | " + item.getArtistName();
                    }
                    holder.mediaTitleText.setText(subTitle);
                    holder.englishTitleText.setText(subTitle);
                    loadArtwork(holder, item);
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            } else if (item.getMediaType() == MediaType.ALBUM) {
                try {
                    // An album's subtitle joins the item subtitle and the release year the same
                    // way: subtitle S and year Y give S | Y, and S alone when there is no year.
                    title = (TextUtils.isEmpty(item.getSubtitle())) ? "" : item.getSubtitle();
                    subTitle = title;
                    if (!TextUtils.isEmpty(item.getReleaseYear())) {
                        subTitle = title + " | " + item.getReleaseYear();
                    }
                    holder.mediaTitleText.setText(subTitle);
                    holder.englishTitleText.setText(subTitle);
                    loadArtwork(holder, item);
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            } else if (item.getMediaType() == MediaType.PLAYLIST) {
                try {
                    // Playlist rows show the track count, a space, and the translated
                    // album/playlist label; a count of 12 gives 12 followed by the label.
                    holder.mediaTitleText.setText(item.getTrackCount() + " " + SearchResultsFragment.this.albumPlaylistLabel);
                    holder.englishTitleText.setText(item.getTrackCount() + " " + SearchResultsFragment.this.albumPlaylistLabel);
                    loadArtwork(holder, item);
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            } else if (AppUtils.isArtist(item)) {
                try {
                    holder.mediaTitleText.setText(SearchResultsFragment.this.artistLabel);
                    holder.englishTitleText.setText(SearchResultsFragment.this.artistLabel);
                    holder.mediaTitleText.setVisibility(View.GONE);
                    holder.englishTitleText.setVisibility(View.GONE);
                    loadArtistImage(holder, item);
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            } else if (item.getMediaType() == MediaType.VIDEO) {
                try {
                    // Video rows use the album name as their subtitle in both views.
                    holder.mediaTitleText.setText(String.valueOf(item.getAlbumName()));
                    holder.englishTitleText.setText(String.valueOf(item.getAlbumName()));
                    loadArtwork(holder, item);
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            }
            // For every type except artists, exactly one of the two subtitle views is shown: the
            // English one when the user preference enables English text, otherwise the localized
            // one.
            if (!AppUtils.isArtist(item)) {
                if (SearchResultsFragment.this.dataManager.getUserPrefs().isEnglishTextEnabled()) {
                    holder.englishTitleText.setVisibility(View.VISIBLE);
                    holder.mediaTitleText.setVisibility(View.GONE);
                } else {
                    holder.englishTitleText.setVisibility(View.GONE);
                    holder.mediaTitleText.setVisibility(View.VISIBLE);
                }
            }
            // The cache progress bar, made visible at the start, is always hidden again before the
            // bind ends.
            holder.cacheProgressBar.setVisibility(View.GONE);

            temp = "MainSearchResult";

            AppLogger.verbose(temp, "Search Adapter End");
        }

        /**
         * Resolves an artist URL the same way loadArtwork does for artists. Instead of loading
         * into the view directly, it fetches the bitmap through ArtworkLoadedCallback with this
         * holder. Without a URL, the default artist drawable is shown.
         */
        public void loadArtistImage(SearchResultViewHolder holder, MediaItem item) {
            String url = MediaUrlResolver.getImageSize(2, "");
            url = MediaUrlResolver.getImageUrl(item.getImages(), url);
            if (TextUtils.isEmpty(url)) {
                url = item.getImageUrl();
            }
            if (url != null && url.length() > 0) {
                ImageLoader.getInstance(SearchResultsFragment.this.getActivity()).loadBitmap(url, new ArtworkLoadedCallback(this, holder));
            } else {
                ImageLoader.getInstance(SearchResultsFragment.this.getActivity()).load(null, null, holder.artworkImage, R.drawable.ic_artist_default, ImageLoader.DEFAULT_TAG);
            }
        }

        /**
         * Builds a bare ALBUM item from the tapped track's album id, copies the track's typeId and
         * marks the item as music. It then asks DataManager for the album's player details, with
         * MediaDetailsListener holding the tapped track. The bounds check skips positions past the
         * end of the list: with 5 items, position 4 passes and 5 is ignored.
         */
        private void fetchAlbumForItem(int selectedItemPosition, List<MediaItem> listContentItems) {
            if (listContentItems != null && listContentItems.size() - 1 >= selectedItemPosition) {
                MediaItem selectedItem = listContentItems.get(selectedItemPosition);
                MediaItem itemDetailsSelect = new MediaItem(selectedItem.getAlbumId(), "", "", "", "", "", MediaType.ALBUM.toString(), 0, 0L, SourceSection.search.toString());
                itemDetailsSelect.setTypeId(selectedItem.getTypeId());
                itemDetailsSelect.setMediaContentType(MediaContentType.MUSIC);
                SearchResultsFragment.this.dataManager.fetchMediaDetailsForPlayer(itemDetailsSelect, null, new MediaDetailsListener(this, selectedItem));
            }
        }

        /**
         * Uses the position as the id, so an item's id changes whenever rows shift.
         */
        @Override
        public long getItemId(int position) {
            return (long) position;
        }
    }

    /**
     * Title for both toolbars: name when it is non-empty, otherwise type.
     */
    private String getDisplayTitle() {
        if (TextUtils.isEmpty(this.name)) {
            return this.type;
        }
        return this.name;
    }

    private void refreshAdapter() {
        if (this.adapter != null) {
            this.adapter.refreshItemCount();
        }
    }

    /**
     * Sends the main toolbar's back arrow to BackClickListener; the host activity must be a
     * MainActivity.
     */
    private void setupNavigation() {
        ((MainActivity) getActivity()).mainToolbar.setNavigationOnClickListener(new BackClickListener(this));
    }

    private void resetLoadingState() {
    }

    /**
     * Requests the page after the rows already shown, starting at size + 1 with a count of 30;
     * with 30 rows it asks for start 31. It reuses the query, type and typeId from searchResponse,
     * so a successful search must have arrived first. loadingMore stays true until onSuccess or
     * onFailure clears it.
     */
    final void loadNextPage() {
        int size = this.items.size();
        this.loadingMore = true;
        this.dataManager.search(this.searchResponse.getQuery(), this.searchResponse.getType(), Integer.toString(size + 1), Integer.toString(30), this, this.searchResponse.getTypeId(), false);
    }

    /**
     * Starts a fresh first-page search at start 1 with 30 results, URL-encoding the query as
     * UTF-8. Clearing loadingMore first makes onStart and onSuccess replace the list instead of
     * appending to it. If encoding fails, the stack trace is printed and no request is sent.
     */
    public void searchRemote(String query, String type, String typeId) {
        this.loadingMore = false;
        try {
            this.dataManager.search(URLEncoder.encode(query, "utf-8"), type, String.valueOf(1), String.valueOf(30), this, typeId, false);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the activity's main toolbar with this fragment's own toolbar. The header shows
     * getDisplayTitle, the subheader is hidden, and the back arrow goes to BackClickListener. It
     * does nothing before rootView exists, and the host must be a MainActivity.
     */
    private void setupToolbar() {
        if (this.rootView != null) {
            ((MainActivity) getActivity()).hideMainToolbar();
            this.toolbar = (Toolbar) this.rootView.findViewById(R.id.toolbar_actionbar_fragment);
            this.toolbar.setTitle("");
            TextView headerView = (LanguageTextView) this.toolbar.findViewById(R.id.header);
            TextView headerSubView = (LanguageTextView) this.toolbar.findViewById(R.id.header_sub);
            headerView.setText(getDisplayTitle());
            headerSubView.setVisibility(View.GONE);
            this.toolbar.findViewById(R.id.ll_texts).setVisibility(View.VISIBLE);
            this.rootView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
            this.toolbar.setNavigationIcon(R.drawable.back_material_btn);
            this.toolbar.setNavigationOnClickListener(new BackClickListener(this));
            AppUtils.styleToolbar(getActivity(), this.toolbar);
            ((MainActivity) getActivity()).setFragmentToolbar(this.toolbar);
        }
    }

    @Override
    protected void onResumeFragment() {
        super.onResumeFragment();
    }

    public List<MediaItem> getItems() {
        return this.items;
    }

    private void hideProgress() {
    }

    private void hideEmptyState() {
    }

    /**
     * Sends a page request only when no page is in flight, the list view exists, no earlier page
     * came back empty, the adapter shows rows, and fewer items are held than the response's total
     * count. For example, 60 items against a total of 75 loads another page, while 75 of 75 stops.
     */
    void loadMoreIfNeeded() {
        if (this.loadingMore) {
            return;
        }
        if (this.recyclerView == null) {
            return;
        }
        if (this.hasMorePages) {
            if (this.adapter != null && this.adapter.getItemCount() > 0) {
                AppLogger.log("SearchMoreFragment", "totalItemCount inner");
                // Reading the total count needs searchResponse to be set, which happens when a
                // search result arrives in onSuccess.
                if (!AppUtils.isEmpty(this.items) && this.items.size() < this.searchResponse.getTotalCount()) {
                    AppLogger.log("SearchMoreFragment", "More Items are requested - throttling !!!");
                    loadNextPage();
                    updateListPadding();
                }
            }
        }
    }

    /**
     * When the full player is visible, it takes the back press first: its drawer gets the event,
     * and if the drawer does not handle it the full player closes. Otherwise, if the player bar
     * does not handle back itself, the fragment pops the back stack, or removes itself when the
     * stack is empty. Returns false when the player bar is absent, when handleBackPress returned
     * true, or on any exception.
     */
    @Override
    public boolean onBackPressed() {
        try {
            if (((MainActivity) getActivity()).playerBar != null && ((MainActivity) getActivity()).playerBar.isFullPlayerVisibleSafe()) {
                if (!((MainActivity) getActivity()).playerBar.handleDrawerBack()) {
                    ((MainActivity) getActivity()).playerBar.closeFullPlayerIfOpen();
                }
                return true;
            } else if (((MainActivity) getActivity()).playerBar != null && !((MainActivity) getActivity()).playerBar.handleBackPress()) {
                if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getActivity().getSupportFragmentManager().popBackStack();
                    return true;
                }
                FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
                trans.remove(this);
                trans.commit();
                return true;
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return false;
    }

    /**
     * The host must be a HomeActivity; with any other activity the cast fails and the stack trace
     * is only printed.
     */
    public void setBottomBarVisible() {
        try {
            ((HomeActivity) getActivity()).updateToolbarDividerAndShadow(false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the list's bottom padding to AppUtils.getBottomPadding and keeps the other three sides.
     * Because onCreateView turns off clipToPadding, rows scroll through this padding instead of
     * being cut off at it. Failures, such as a null list after onDestroy, are printed and ignored.
     */
    public void updateListPadding() {
        try {
            this.recyclerView.setPadding(this.recyclerView.getPaddingLeft(), this.recyclerView.getPaddingTop(), this.recyclerView.getPaddingRight(), AppUtils.getBottomPadding((Context) getActivity()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches the application context, the DataManager and the two translated labels, then reads
     * the query, type, name and typeId arguments. The action bar title, navigation, theme and
     * divider are set up only when a query is present and the activity is attached. Missing
     * arguments throw inside the try and are logged.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity().getApplicationContext();
        this.dataManager = DataManager.getInstance(this.context);
        String artistText = getResources().getString(R.string.search_result_line_type_and_name_artist);
        artistText = AppUtils.getTranslatedText(this.context, artistText);
        this.artistLabel = artistText;
        String albumPlaylistText = getResources().getString(R.string.search_results_layout_bottom_text_album_playlist);
        albumPlaylistText = AppUtils.getTranslatedText(this.context, albumPlaylistText);
        this.albumPlaylistLabel = albumPlaylistText;
        try {
            Bundle arguments = getArguments();
            this.query = arguments.getString("fragment_argument_query");
            this.type = arguments.getString("fragment_argument_type");
            this.name = arguments.getString("fragment_argument_name");
            this.typeId = arguments.getString("fragment_argument_type_id");
            if (this.query != null && getActivity() != null) {
                MainActivity activity = (MainActivity) getActivity();
                String title = getDisplayTitle();
                AppUtils.getTranslatedText(getActivity(), title);
                activity.setActionBarTitle(AppUtils.getTranslatedText(getActivity(), title), "");
                setupNavigation();
                AppUtils.applyTheme((MainActivity) getActivity());
                setBottomBarVisible();
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Builds the view only once per fragment instance. Later calls reuse rootView after removing
     * it from its old parent, because a view can have only one parent. The first call reads the
     * arguments again, sets up the list, a fresh empty items list and the adapter, and starts the
     * first search.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.search_result_fragment, container, false);
            this.mediaCacheManager = AdManager.getInstance(getActivity());
            Bundle arguments = getArguments();
            this.query = arguments.getString("fragment_argument_query");
            this.type = arguments.getString("fragment_argument_type");
            this.name = arguments.getString("fragment_argument_name");
            this.typeId = arguments.getString("fragment_argument_type_id");
            // Maps the result type to the plural word used in the loading toast: Playlist gives
            // playlists, Videos gives videos, Album gives albums, Artist gives artists, and Song
            // or any other type gives songs.
            String q = "songs";
            if (!this.type.equals("Song")) {
                if (this.type.equals("Playlist")) {
                    q = "playlists";
                } else if (this.type.equals("Videos")) {
                    q = "videos";
                } else if (this.type.equals("Album")) {
                    q = "albums";
                } else if (this.type.equals("Artist")) {
                    q = "artists";
                }
            }
            this.loadingMessage = AppUtils.getTranslatedText(this.context, getResources().getString(R.string.search_results_loading_indicator_loading_more_text, q));
            this.recyclerView = (RecyclerView) this.rootView.findViewById(R.id.main_search_results_list);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            this.recyclerView.setLayoutManager(layoutManager);
            this.recyclerView.setClipToPadding(false);
            // Two scroll listeners are attached, ScrollLoadListener through addOnScrollListener
            // and ScrollStateListener through the single-listener setter, and RecyclerView
            // notifies both.
            this.recyclerView.addOnScrollListener(new ScrollLoadListener(this, getActivity()));
            RecyclerView list = this.recyclerView;
            Decorations.DecorationBuilder dividerBuilder = new Decorations.DecorationBuilder(getActivity());
            dividerBuilder.color(getResources().getColor(R.color.media_details_listview_seperator_color));
            dividerBuilder.size(getResources().getDimensionPixelSize(R.dimen.media_details_seperetor_height));
            list.addItemDecoration(dividerBuilder.build());
            this.recyclerView.setOnScrollListener(new ScrollStateListener(this));
            this.loadingIndicator = this.rootView.findViewById(R.id.main_search_results_loading_indicator);
            // items must exist before the adapter is built, because the adapter constructor reads
            // its size.
            this.items = new ArrayList<>();
            this.adapter = new SearchResultsAdapter();
            this.adapter.setOfflineEnabled(true);
            this.recyclerView.setAdapter(this.adapter);
            // The theme is applied to the root view only when the selected language preference is
            // not 0.
            if (AppPreferences.getInstance(this.context).getSelectedLanguage() != 0) {
                AppUtils.applyTheme(this.rootView, getActivity());
            }
            // The indicator is shown here as well as in onStart, so it is visible after this call
            // whether or not onStart has already run.
            searchRemote(this.query, this.type, this.typeId);
            this.loadingIndicator.setVisibility(View.VISIBLE);
        } else {
            ((ViewGroup) AppUtils.getParentView(this.rootView)).removeView(this.rootView);
        }
        setupToolbar();
        return this.rootView;
    }

    /**
     * Detaches the adapter, drops the references to views, data and managers, and removes the
     * banner listener from AdManager. A request callback that arrives afterwards finds these
     * fields null; onStart and onFailure check the indicator for null before using it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            this.recyclerView.setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.recyclerView = null;
        this.loadingIndicator = null;
        this.items = null;
        this.dataManager = null;
        this.rootView = null;
        this.context = null;
        if (this.mediaCacheManager != null) {
            this.mediaCacheManager.setBannerListener((AdManager.AdStateListener) null);
        }
        this.mediaCacheManager = null;
        this.adapter = null;
    }

    /**
     * Handles failures only for request types 200023 and 200015. A failed first-page search
     * empties the list and hides the indicator, while a failed further page keeps the rows already
     * shown. In both cases loadingMore is cleared, and hasMorePages is left as it is, so binding
     * the last row can request the page again. The connection check runs only for errors that were
     * not cancelled, have a message, and occur while the fragment is attached.
     */
    @Override
    public void onFailure(int requestType, ApiRequest.ErrorType errorType, String message) {
        if (requestType == 200023 || requestType == 200015) {
            if (!this.loadingMore) {
                if (!AppUtils.isEmpty(items)) {
                    items.clear();
                    refreshAdapter();
                }
                resetLoadingState();
                if (this.loadingIndicator != null) {
                    loadingIndicator.setVisibility(View.GONE);
                }
            }
            this.loadingMore = false;
            if (errorType != ApiRequest.ErrorType.OPERATION_CANCELLED
                    && !TextUtils.isEmpty(message)
                    && getActivity() != null) {
                ((MainActivity) getActivity()).checkConnection(new SearchErrorListener(this));
            }
        }
    }

    @Override
    public void onPause() {
        AppLogger.verbose("vmax::::::Search", String.valueOf(SearchResultsFragment.class) + " onPause");
        super.onPause();
    }

    /**
     * Recomputes the bottom padding on every resume, after the base fragment's resume handling.
     */
    @Override
    public void onResume() {
        AppLogger.verbose("vmax::::::Search", String.valueOf(SearchResultsFragment.class) + " onResume");
        super.onResume();
        updateListPadding();
    }

    /**
     * Starts an analytics session each time the fragment becomes visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTracker.startSession(getActivity());
    }

    /**
     * Data for type 200023 carries a search result under response_key_search. Type 200015 carries
     * media details, and only a playlist item is acted on.
     */
    @Override
    public void onSuccess(int requestType, final Map<String, Object> data) {
        if (requestType == 200023) {
            try {
                AppLogger.log("-----------------Search result local list---------------" + this.loadingMore);
                String noResultMessage = "";
                // A response that carries a toast message shows it, hides the indicator and stops,
                // leaving items and searchResponse unchanged.
                if (data.containsKey("response_key_toast")) {
                    AppUtils.makeToast(getActivity(), "" + data.get("response_key_toast"), 1).show();
                    hideProgress();
                    this.loadingIndicator.setVisibility(View.GONE);
                    return;
                }
                this.searchResponse = (SearchResponse) data.get("response_key_search");
                String query = (String) data.get("response_key_query");
                String type = (String) data.get("response_key_type");
                String typeId = (String) data.get("response_key_type_id");
                // The query, type and typeId stored on the response come from the response data,
                // and loadNextPage reuses them for the next page.
                this.searchResponse.setQuery(query);
                this.searchResponse.setType(type);
                this.searchResponse.setTypeId(typeId);
                // A further page is appended, and an empty page clears hasMorePages. For example,
                // 30 held rows plus a page of 30 gives 60 rows after the refresh.
                if (this.loadingMore) {
                    this.loadingMore = false;
                    List<MediaItem> newData = this.searchResponse.getItems();
                    if (newData.size() == 0) {
                        this.hasMorePages = false;
                    }
                    AppLogger.verbose("Search More Fragment", "New Data:" + newData.size() + " :: needToLoadMoreData:" + this.hasMorePages);
                    this.items.addAll(newData);
                    refreshAdapter();
                } else {
                    // A first page replaces items with the response's own list object, so later
                    // pages are appended into that same object.
                    this.items = this.searchResponse.getItems();
                    if (!AppUtils.isEmpty(this.items)) {
                        // The adapter keeps its old cached count until refreshItemCount runs on
                        // the newly assigned list.
                        this.recyclerView.setAdapter(this.adapter);
                        this.adapter.refreshItemCount();
                        hideProgress();
                    } else {
                        hideProgress();
                        // An empty Song search is repeated once through searchRemote with the
                        // query from the response. retryOnEmpty then stays false for the life of
                        // the fragment, so a second empty result is final.
                        if (type.equals("Song")) {
                            noResultMessage = getString(R.string.txt_no_search_result_alert_msg_song);
                            if (this.retryOnEmpty) {
                                this.retryOnEmpty = false;
                                searchRemote(query, type, typeId);
                            }
                        } else if (type.equals("Playlist")) {
                            noResultMessage = getString(R.string.txt_no_search_result_alert_msg_playlist);
                        } else if (type.equals("Videos")) {
                            noResultMessage = getString(R.string.txt_no_search_result_alert_msg_video);
                        } else if (type.equals("Album")) {
                            noResultMessage = getString(R.string.txt_no_search_result_alert_msg_album);
                        } else if (type.equals("Artist")) {
                            noResultMessage = getString(R.string.txt_no_search_result_alert_msg_artist);
                        }
                        noResultMessage = AppUtils.getTranslatedText((Context) getActivity(), noResultMessage);
                        // The no-results adapter replaces the search adapter on the list until a
                        // later non-empty search result puts the search adapter back.
                        this.recyclerView.setAdapter(new HomeListingAdapter(noResultMessage));
                    }
                    hideEmptyState();
                }
                // The Filter event reports the query, the type and the number of rows now held, so
                // after an appended page it reports the running total.
                Map<String, String> fireParams = new HashMap<>();
                fireParams.put(AnalyticsParam2.SearchTerm.toString(), query);
                fireParams.put(AnalyticsParam2.FilterValue.toString(), type);
                fireParams.put(AnalyticsParam2.NumberOfResults.toString(), String.valueOf(this.items.size()));
                AnalyticsTracker.logEvent(AnalyticsParam2.Filter.toString(), fireParams);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            try {
                this.loadingIndicator.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.logException(e);
            }
        } else {
            try {
                // Playlist details replace items with one track-typed MediaItem per playlist
                // track. When there are tracks, the adapter is refreshed on the new list; when
                // there are none, the playlist no-results adapter takes over the list view.
                if (requestType == 200015) {
                    MediaItem consolidatedItem = (MediaItem) data.get("response_key_media_item");
                    if (consolidatedItem != null && consolidatedItem.getMediaType() == MediaType.PLAYLIST) {
                        try {
                            MediaSetDetails details = (MediaSetDetails) data.get("response_key_media_details");
                            if (details != null) {
                                List<Track> tracks = details.getTracks(SourceSection.search.toString());
                                this.items = new ArrayList<>();
                                this.items.clear();
                                for (Track track : tracks) {
                                    MediaItem mItem = new MediaItem(track.getId(), track.getTitle(), track.getAlbumName(), track.getSingers(), track.getImageUrl(), track.getBigImageUrl(), "track", 0, 0, track.getImages(), track.getAlbumId(), track.getExtraInfo());
                                    this.items.add(mItem);
                                }
                                if (!AppUtils.isEmpty(this.items)) {
                                    this.adapter.refreshItemCount();
                                    hideProgress();
                                    this.loadingIndicator.setVisibility(View.GONE);
                                    return;
                                }
                                hideProgress();
                                String noResult = getString(R.string.txt_no_search_result_alert_msg_playlist);
                                noResult = AppUtils.getTranslatedText((Context) getActivity(), noResult);
                                this.recyclerView.setAdapter(new HomeListingAdapter(noResult));
                                this.loadingIndicator.setVisibility(View.GONE);
                            }
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppLogger.logException(e);
                            this.loadingIndicator.setVisibility(View.GONE);
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.logException(e);
            }
        }
    }

    /**
     * Sets the listener that every navigation and playback action of the adapter goes through.
     * Until it is set, taps only send analytics.
     */
    public void setSearchListener(OptionsFragment.MediaItemActionListener listener) {
        this.mediaItemActionListener = listener;
    }

    /**
     * Reapplies the action bar title, the navigation, the theme, the divider state and the
     * fragment toolbar, in that order.
     */
    public void refreshTitle(boolean showBackButton, boolean searchOpen) {
        ((MainActivity) getActivity()).setActionBarTitle(getDisplayTitle(), "");
        setupNavigation();
        AppUtils.applyTheme((MainActivity) getActivity());
        setBottomBarVisible();
        setupToolbar();
    }

    /**
     * Called when a request of type 200023 or 200015 begins. For a further page it only shows the
     * loading toast and keeps the rows. For a fresh search it empties items, refreshes the adapter
     * so its cached count drops to 0, and shows the indicator.
     */
    @Override
    public void onStart(int requestType) {
        if (requestType == 200023 || requestType == 200015) {
            if (this.loadingMore) {
                try {
                    AppUtils.makeToast(getActivity(), this.loadingMessage, 0).show();
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            } else {
                if (!AppUtils.isEmpty(items)) {
                    items.clear();
                    try {
                        if (adapter != null) {
                            adapter.refreshItemCount();
                        }
                    } catch (Exception e) {
                        AppLogger.logException(e);
                    }
                }
                if (loadingIndicator != null) {
                    loadingIndicator.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
