/*
 * Shows a context menu of actions for one media item as a dialog, builds it from flags and cache
 * state, and dispatches each picked option. showAsDialog calls showPopup, which picks a horizontal
 * or vertical layout by orientation and calls buildOptions. buildOptions inflates the view, works
 * out offlineState from the item's cache state, fills the options list, then attaches
 * OptionsAdapter and binds the header. Picking an option is matched by its label in onItemClick,
 * which calls the option listener, HomeActivity or analytics and then dismisses. Adding an album
 * or playlist to a playlist fetches its details asynchronously, and the ResponseListener callbacks
 * show the loading dialog and then the playlist picker.
 */
package com.ixtania.myplay.activity.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.data.dao.ixtania.PlaylistItem;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.data.audiocaching.CacheStatus;
import com.ixtania.myplay.activity.data.audiocaching.SubscriptionChecker;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaSetDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.ui.MainActivity;
import com.ixtania.myplay.activity.ui.dialogs.PlaylistDialogFragment;
import com.ixtania.myplay.activity.ui.listeners.ItemActionListener;
import com.ixtania.myplay.activity.ui.listeners.MediaItemOptionListener;
import com.ixtania.myplay.activity.ui.widgets.CustomCacheStateProgressBar;
import com.ixtania.myplay.activity.ui.widgets.GlymphTextView;
import com.ixtania.myplay.activity.ui.widgets.LanguageTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaOptionsPopup extends BasePopup implements PopupWindow.OnDismissListener, AdapterView.OnItemClickListener, ResponseListener {

    /**
     * Called from onDismiss unless dismissHandled is set.
     */
    private PopupDismissListener dismissListener;
    private boolean dismissHandled;
    /**
     * Cached after its first use, so the translated tracklist message is built once per popup.
     */
    private String offlineTracklistMessage;
    private String offlineItemMessage;
    OptionsAdapter optionsAdapter;
    ListView optionsList;
    boolean showShare = true;
    boolean showSaveOffline = false;
    boolean showDelete = false;
    /** The add-to-queue (open at first item) option is offered; off where there is no bucket to open. */
    boolean showQueueOptions = true;
    /** Opened from search results: the three-dots event is reported under the search section. */
    boolean fromSearch = false;
    /** The item is a video playlist, whatever type its content code maps to. */
    boolean videoPlaylist = false;
    MediaOptionsPopup.DismissWhenSelectedListener dismissWhenSelectedListener;
    /**
     * "yes" when the item is cached, "no" when it is not, and null while it is caching or queued.
     * Save offline acts only on "yes" or "no".
     */
    String offlineState = null;
    private ItemActionListener offlineSaveHandler;
    /**
     * Cache state read in buildOptions; the save-offline row's progress widget shows it.
     */
    CacheStatus.CacheState cacheStatus;
    private int downloadIcon;
    /**
     * Shared by OptionsAdapter and onItemClick, which both index it by list position, so the row
     * order must stay the order in which buildOptions adds rows.
     */
    private ArrayList<OptionsListAdapter.OptionItem> options = new ArrayList<>();
    private int selectedIndex = 0;
    /**
     * When non-null, save offline goes through offlineSaveHandler with this content instead of
     * through optionListener.
     */
    private PlaylistItem offlineContent = null;
    /**
     * Saved at construction so getView can match the save-offline row by its label.
     */
    private String saveOfflineLabel = "";
    private HomeListingContent homeContent;
    String addToPlaylistLabel;
    int addToPlaylistIcon;
    Context context;

    private MediaItem mediaItem;
    private int position;
    private MediaItemOptionListener optionListener;
    private int maxItems;
    private FragmentActivity activity;
    private String sourceScreen;
    private int orientation;
    private LayoutInflater inflater;
    private View popupView;
    private RelativeLayout scrollerLayout;
    boolean showCustomOption;
    boolean showViewDetails;

    /**
     * Only stores the arguments and loads labels; nothing is inflated until showPopup or
     * showAsDialog runs. maxItems starts at 5.
     */
    public MediaOptionsPopup(Context context, int orientation, MediaItem mediaItem, HomeListingContent homeContent, int position,
                             MediaItemOptionListener optionListener, FragmentActivity activity, String sourceScreen, boolean showCustomOption, boolean showViewDetails) {
        super(context);
        this.homeContent = homeContent;
        this.context = context;
        this.showCustomOption = showCustomOption;
        this.showViewDetails = showViewDetails;
        this.mediaItem = mediaItem;
        this.position = position;
        this.optionListener = optionListener;
        this.activity = activity;
        this.sourceScreen = sourceScreen;
        this.orientation = orientation;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        saveOfflineLabel = context.getResources().getString(com.ixtania.music.songs.R.string.media_details_custom_dialog_long_click_general_save_offline);
        addToPlaylistLabel = context.getString(com.ixtania.music.songs.R.string.more_menu_add_to_playlist);
        addToPlaylistIcon = com.ixtania.music.songs.R.string.drawable_add_to_playlist;
        maxItems = 5;
    }

    public void setShowShare(boolean showShare) {
        this.showShare = showShare;
    }

    public void showPopup() {
        // Orientation 0 selects the horizontal layout; any other value selects the vertical one.
        if (orientation == 0) {
            buildOptions(com.ixtania.music.songs.R.layout.popup_horizontal);
        } else {
            buildOptions(com.ixtania.music.songs.R.layout.popup_vertical);
        }
    }

    void bindHeader() {
        // Without an item the header is hidden and not bound.
        if (mediaItem == null) {
            popupView.findViewById(com.ixtania.music.songs.R.id.ll_popup_header).setVisibility(View.GONE);
            return;
        }
        bindHeader(popupView, mediaItem);
    }

    void setupList() {
        // A new adapter is made on every build, and this popup is the list's item-click handler.
        optionsAdapter = new OptionsAdapter();
        optionsList.setAdapter(optionsAdapter);
        optionsList.setOnItemClickListener(this);

    }

    public void addToPlaylist() {
        try {
            // Albums and playlists need their track list, so details are fetched with this popup
            // as listener, and onSuccess opens the dialog. Any other type becomes a single Track
            // made from the item's own fields, and the dialog opens at once.
            if (mediaItem.getMediaType() == MediaType.ALBUM || mediaItem.getMediaType() == MediaType.PLAYLIST) {
                DataManager.getInstance(baseContext).fetchMediaDetailsForPlayer(mediaItem, null, this);
            } else {
                Track track = new Track(mediaItem.getId(),
                        mediaItem.getTitle(),mediaItem.getAlbumName(),
                        mediaItem.getArtistName(),mediaItem.getImageUrl(),
                        mediaItem.getBigImageUrl(),mediaItem.getImages(),
                        mediaItem.getAlbumId(),mediaItem.getSource());
                List<Track> tracks = new ArrayList<Track>();
                tracks.add(track);
                showPlaylistDialog(tracks);
            }
        } catch (Exception e) {
            // Any failure, such as a null mediaItem, is only logged, so the action does nothing.
            AppLogger.error(MediaOptionsPopup.class.getName() + ":1316", e.toString());
        }
    }

    @Override
    public void onDismiss() {
        // Notifies the external listener once per dismiss.
        if (!dismissHandled && (null != dismissListener)) {
            dismissListener.onDismiss();
        }
        try {
            // Detaching the adapter releases the row views; a failure here, such as optionsList
            // never being inflated, is printed and ignored.
            optionsList.setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(int requestType, ApiRequest.ErrorType errorType, String errorMessage) {
        // The cast fails when baseContext is not a MainActivity; that case is ignored, so no
        // loading dialog is hidden.
        try {
            ((MainActivity) baseContext).hideLoadingDialog();
        } catch (Exception e) {
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View fView, int itemPosition, long id) {
        AppLogger.log("onItemClick");
        // The picked option is found by its visible label, so each branch below compares against
        // the same string resource used to build the row. The first matching branch wins.
        String text = options.get(itemPosition).getLabel();
        // Video items are reported first. From the similar-videos player the event goes under that
        // category; otherwise two events go out, and the source section is the search section when
        // fromSearch is set.
        if (mediaItem.getMediaContentType() == MediaContentType.VIDEO) {
            if(sourceScreen.equals(AnalyticsCategory.VideoPlayerSimilar.toString())) {
                try {
                    mediaItem.screensource = AnalyticsCategory.VideoPlayerSimilar.toString();
                    Map<String, String> value = new HashMap<>();
                    value.put(AnalyticsParam.TitleContentID.toString(), mediaItem.getTitle() + "_" + mediaItem.getId());
                    value.put(AnalyticsParam.Type.toString(), MediaType.VIDEO.toString());
                    value.put(AnalyticsParam.Source.toString(), AnalyticsCategory.VideoPlayerSimilar.toString());
                    AnalyticsTracker.logCategoryEvent(AnalyticsCategory.VideoPlayerSimilar.toString(), AnalyticsAction.ThreedotMenu.toString() + " - " + text, value);
                } catch (Exception ex) {
                    AppLogger.logException(ex);
                }
            }else {
                Map<String, String> clickvideo = new HashMap<>();
                clickvideo.put(AnalyticsParam.OptionSelected.toString(), text);
                AnalyticsTracker.logEvent(AnalyticsEvent.VideosSection3dots.toString(), clickvideo);

                Map<String, String> threeDotsClicked = new HashMap<>();
                threeDotsClicked.put(AnalyticsParam.SourceSection.toString(), fromSearch ? SourceSection.search.toString() : sourceScreen);
                threeDotsClicked.put(AnalyticsParam.OptionSelected.toString(), text);
                AnalyticsTracker.logEvent(AnalyticsEvent.ThreeDotsClicked.toString(), threeDotsClicked);
            }

        }
        // Preferences are refreshed before any action runs.
        AppPreferences.refresh(context);

        if (text.equals(context.getString(com.ixtania.music.songs.R.string.media_details_custom_dialog_long_click_add_to_queue))) {
            if (null != HomeActivity.instance) {
                HomeListingContent homeListingContentMediaList = null;
                try {
                    // Opens the listing at the first child of homeContent; if that lookup fails, a
                    // null child is passed.
                    homeListingContentMediaList = homeContent.getItems().get(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                HomeActivity.instance.openListingContent(homeContent,
                        homeListingContentMediaList, 0, 2);
            }
            dismiss();
        } else if (text.equals(context.getString(com.ixtania.music.songs.R.string.media_details_custom_dialog_long_click_view_details))) {
            // When offline, a retry callback is handed to MainActivity.checkConnection and the
            // popup closes. If the cast fails, the error is logged and the action goes ahead
            // anyway.
            if (!AppUtils.isOnline()) {
                try {
                    ((MainActivity) activity).checkConnection(new ViewDetailsRetryCallback(this, fView));
                    dismiss();
                    return;
                } catch (Exception ex) {
                    AppLogger.logException(ex);
                }
            }

            if (null != HomeActivity.instance) {
                HomeActivity.instance.showPlaylistDetails(homeContent, null,false);
            }
            dismiss();

        } else if (text.equals(context.getString(com.ixtania.music.songs.R.string.media_details_custom_dialog_long_click_general_save_offline))) {
            if (!AppUtils.isOnline()) {
                try {
                    ((MainActivity) activity).checkConnection(new SaveOfflineRetryCallback(this, fView));
                    dismiss();
                    return;
                } catch (Exception ex) {
                    AppLogger.logException(ex);
                }
            }
            // For video playlists the only response is a toast with the listing id, shown when
            // offlineState is set and is not "yes".
            if (videoPlaylist || mediaItem.getMediaType() == MediaType.VIDEO_PLAYLIST) {
                if (null != HomeActivity.instance) {
                    if (offlineState != null && !offlineState.equals("yes")) {
                        HomeActivity.instance.showToast(homeContent.getId() + "");
                    }
                }
            } else if(optionListener != null) {
                if (offlineState != null) {
                    // Item already cached: a music item goes to SubscriptionChecker. A non-track,
                    // non-video item gets the tracklist message. Anything else gets a video or
                    // song message, rebuilt on every click.
                    if (offlineState.equals("yes")) {
                        if (mediaItem.getMediaType() != MediaType.TRACK && mediaItem.getMediaContentType() != MediaContentType.VIDEO) {
                            if (offlineTracklistMessage == null)
                                offlineTracklistMessage = AppUtils.getTranslatedText(baseContext, (baseContext.getResources().getString(com.ixtania.music.songs.R.string.already_offline_message_for_tracklist)));
                            AppUtils.makeToast(activity, offlineTracklistMessage, Toast.LENGTH_SHORT).show();
                        } else {

                            if (mediaItem.getMediaContentType() == MediaContentType.MUSIC) {

                                SubscriptionChecker.handleCachedItem(activity, mediaItem.getId(), MediaContentType.MUSIC);

                            } else {
                                if (mediaItem.getMediaContentType() == MediaContentType.VIDEO) {
                                    offlineItemMessage = AppUtils.getTranslatedText(baseContext, (baseContext.getResources().getString(com.ixtania.music.songs.R.string.already_offline_message_video)));
                                } else {
                                    offlineItemMessage = AppUtils.getTranslatedText(baseContext, (baseContext.getResources().getString(com.ixtania.music.songs.R.string.already_offline_message_song)));
                                }
                                AppUtils.makeToast(activity, offlineItemMessage, Toast.LENGTH_SHORT).show();
                            }

                        }
                    } else if (offlineState.equals("no")) {
                        // With offlineContent set, saving needs offlineSaveHandler. Without one
                        // this returns before dismiss, so the popup stays open.
                        if (offlineContent != null) {
                            if (offlineSaveHandler == null) {
                                return;
                            }

                            offlineSaveHandler.onItemSecondaryAction(offlineContent, position);
                        } else {
                            optionListener.onMediaItemOptionSaveOfflineSelected(mediaItem, position);
                        }
                    }
                }
            }
            dismiss();
        } else if (text.equals(context.getString(com.ixtania.music.songs.R.string.media_details_custom_dialog_long_click_delete))) {
            if(optionListener != null) {
                optionListener.onMediaItemOptionRemoveSelected(mediaItem, position);
            }
            dismiss();
        } else if (text.equals(addToPlaylistLabel)) {
            if (AppUtils.isOnline()) {
                // Only items whose source is the similar-album or similar-playlist section send
                // this extra event; the category is chosen by whether the item is an album.
                if(mediaItem.getSource() != null && (mediaItem.getSource().equals(SourceSection.similaralbum.toString())
                        ||  mediaItem.getSource().equals(SourceSection.similarplaylist.toString()))) {
                    AnalyticsTracker.trackEvent(mediaItem.getMediaType() == MediaType.ALBUM ? "Similar tab Album details page" : "Similar tab Playlist details page", AnalyticsAction.ThreedotMenu.toString() + " " + addToPlaylistLabel, addToPlaylistLabel, 0L);
                }
                addToPlaylist();
            } else {
                AppUtils.showOfflineMessage(activity);
            }

            dismiss();
        } else if (text.equals(context.getString(com.ixtania.music.songs.R.string.music_detial_3dot_for_viewalbum))) {
            if(optionListener != null) {
                optionListener.onMediaItemOptionViewAlubmSelected(mediaItem, position);
            }
            // For videos the view-album choice also notifies dismissWhenSelectedListener before
            // the popup closes.
            if(mediaItem.getMediaType() == MediaType.VIDEO) {
                if(dismissWhenSelectedListener != null) {
                    dismissWhenSelectedListener.onDismissWhenSelected();
                }
            }
            dismiss();
        } else if (text.equals(context.getString(com.ixtania.music.songs.R.string.music_detial_3dot_for_playnext))) {
            if(optionListener != null) {
                optionListener.onMediaItemOptionPlayNextSelected(mediaItem, position);
            }
            dismiss();
        } else if (text.equals(context.getString(com.ixtania.music.songs.R.string.video_player_setting_menu_share))) {
            if(optionListener != null) {
                optionListener.onMediaItemOptionShareSelected(mediaItem, position);
            }
            dismiss();
        }else if (text.equals(context.getString(com.ixtania.music.songs.R.string.music_detial_3dot_for_video))) {
            if(optionListener != null) {
                optionListener.onMediaItemOptionShowVideoSelected(mediaItem, position);
            }
            dismiss();
        }

    }


    @Override
    public void onStart(int requestType) {
        try {
            ((MainActivity) baseContext).showLoadingDialog(baseContext.getResources().getString(com.ixtania.music.songs.R.string.main_player_bar_text_not_playing));
        } catch (Exception e) {
            AppUtils.makeToast(baseContext, baseContext.getResources().getString(com.ixtania.music.songs.R.string.main_player_bar_text_not_playing), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess(int requestType, Map<String, Object> responseObjects) {
        // Only request type 200015 is handled. The returned item must be an album or playlist, and
        // its tracks are read using the source of this popup's own item.
        if (requestType == 200015) {
            MediaItem mediaItem = (MediaItem) responseObjects.get("response_key_media_item");
            if (mediaItem != null && (mediaItem.getMediaType() == MediaType.ALBUM
                    || mediaItem.getMediaType() == MediaType.PLAYLIST)) {
                try {
                    MediaSetDetails mediaSet = (MediaSetDetails) responseObjects
                            .get("response_key_media_details");
                    List<Track> trackList = mediaSet.getTracks(this.mediaItem.getSource());
                    showPlaylistDialog(trackList);
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            }
        }
        try {
            ((MainActivity) baseContext).hideLoadingDialog();
        } catch (Exception ex) {
        }
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    public void setShowSaveOffline(boolean showSaveOffline) {
        this.showSaveOffline = showSaveOffline;
    }

    public void setShowQueueOptions(boolean showQueueOptions) {
        this.showQueueOptions = showQueueOptions;
    }

    public void setFromSearch(boolean fromSearch) {
        this.fromSearch = fromSearch;
    }

    public void setVideoPlaylist(boolean videoPlaylist) {
        this.videoPlaylist = videoPlaylist;
    }

    /**
     * Rebuilds the popup from scratch: clears options, closes any shown popup window, inflates
     * layoutId and installs it as content. Rows are added in this order: save offline, add to
     * queue, share, view details, delete, each only when its flag is set. The list and header are
     * bound after options are filled, because the adapter reads options directly.
     */
    public void buildOptions(int layoutId) {
        options.clear();
        // listAdapter is built over the same options list that OptionsAdapter and onItemClick
        // read.
        OptionsListAdapter listAdapter = new OptionsListAdapter(options);

        popupWindow.dismiss();
        popupView = inflater.inflate(layoutId, null);
        optionsList = (ListView) popupView.findViewById(com.ixtania.music.songs.R.id.listview_hd_options);
        scrollerLayout = (RelativeLayout) popupView.findViewById(com.ixtania.music.songs.R.id.scroller);
        popupView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(popupView);
        downloadIcon = com.ixtania.music.songs.R.string.ic_download;
        offlineState = "no";
        // The cache is looked up by the item's id as a string; mediaItem must be non-null here.
        cacheStatus = AudioCacheManager.getTrackCacheState(baseContext, mediaItem.getId() + "");
        if (cacheStatus == CacheStatus.CacheState.CACHED) {
            offlineState = "yes";
        }else if  (cacheStatus == CacheStatus.CacheState.CACHING) {
            offlineState = null;

        }else if  (cacheStatus == CacheStatus.CacheState.QUEUED) {
            offlineState = null;

        }
        if (showSaveOffline) {
            listAdapter.addOption(saveOfflineLabel, downloadIcon);
        }
        if (showQueueOptions) listAdapter.addOption(context.getString(com.ixtania.music.songs.R.string.media_details_custom_dialog_long_click_add_to_queue), com.ixtania.music.songs.R.string.drawable_add_to_queue);

        if (showShare) {
            listAdapter.addOption(context.getString(com.ixtania.music.songs.R.string.video_player_setting_menu_share), com.ixtania.music.songs.R.string.drawable_share);
        }

        if (showViewDetails) {
            listAdapter.addOption(context.getString(com.ixtania.music.songs.R.string.media_details_custom_dialog_long_click_view_details), com.ixtania.music.songs.R.string.drawable_view_detail);
        }

        if (showDelete) {
            listAdapter.addOption(context.getString(com.ixtania.music.songs.R.string.media_details_custom_dialog_long_click_delete), com.ixtania.music.songs.R.string.drawable_delete);
        }
        setupList();
        bindHeader();
    }

    /**
     * Builds the options, then moves the popup window's content view into a Dialog. A
     * ContextPopupDialog is used when context is set, and a DismissAwareDialog made from the
     * activity otherwise. Cancel and dismiss listeners are attached after show. Any failure is
     * logged and nothing is shown.
     */
    public void showAsDialog(View anchorView) {
        try {
            showPopup();
            preShow();

            final View view = popupWindow.getContentView();
            if(context != null) {
                dialog = new ContextPopupDialog(this, context);
            } else if(activity != null) {
                dialog = new DismissAwareDialog(this, activity);
            }
            if (useAnimation) {
                // The no-title feature is requested only on this path, before setContentView.
                dialog.getWindow().setWindowAnimations(com.ixtania.music.songs.R.style.PopUpDialogAnimation);
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

            }
            dialog.setContentView(view);
            dialog.setCancelable(true);
            //make background transparency
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
            dialog.setOnCancelListener(new OptionsCancelListener(this, anchorView));
            dialog.setOnDismissListener(new OptionsDismissListener(this, anchorView));

        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.logException(e);
        }
    }

    public void setDismissListener(PopupDismissListener dismissListener) {

        // Registers this popup's onDismiss with the popup window, so the external listener is
        // reached through it.
        setOnDismissListener(this);
        this.dismissListener = dismissListener;
    }

    public static interface DismissWhenSelectedListener {
        void onDismissWhenSelected();
    }

    public static interface PopupDismissListener {
        void onDismiss();
    }

    /**
     * Requires context to be a MainActivity, since the fragment manager is taken from it.
     */
    private void showPlaylistDialog(List<Track> tracks) {
        FragmentManager fragmentManager = ((MainActivity) context).getSupportFragmentManager();
        PlaylistDialogFragment dialogFragment = PlaylistDialogFragment.newInstance(tracks, false, AnalyticsEvent.PlaylistDetail.toString());
        dialogFragment.show(fragmentManager, "PlaylistDialogFragment");
    }

    /**
     * Supplies one row per entry of options; getItem and getItemId both return the position.
     */
    public class OptionsAdapter extends BaseAdapter {
        final MediaOptionsPopup outer = MediaOptionsPopup.this;
        int index = 0;

        @Override
        public int getCount() {
            if (options != null) {
                AppLogger.log("Quicj Action:" + options.size());
                return options.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // Views are reused through the ViewHolder stored in the tag. The fresh holder is
            // replaced when a recycled view already carries one.
            ViewHolder holder = new ViewHolder();
            if (view == null) {
                view = LayoutInflater.from(context).inflate(com.ixtania.music.songs.R.layout.list_item_options, parent, false);
                holder.text = (LanguageTextView) view.findViewById(com.ixtania.music.songs.R.id.tv_option_item);
                holder.icon = (GlymphTextView) view.findViewById(com.ixtania.music.songs.R.id.img_option_item);
                holder.progress = (CustomCacheStateProgressBar) view.findViewById(com.ixtania.music.songs.R.id.media_details_progress_cache_state);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            String itemText = options.get(position).getLabel();
            holder.text.setText(AppUtils.getTranslatedText(context, itemText));

            // Rows labelled save offline, saving or play offline show the cache-state progress
            // widget instead of an icon, with the state read in buildOptions.
            if (itemText.equals(saveOfflineLabel)
                    || itemText
                    .equals(context
                            .getResources()
                            .getString(
                                    com.ixtania.music.songs.R.string.media_details_custom_dialog_long_click_general_save_offline))
                    || itemText.equals(context.getResources().getString(com.ixtania.music.songs.R.string.caching_text_saving))
                    || itemText.equals(context.getResources().getString(com.ixtania.music.songs.R.string.caching_text_play_offline))) {
                holder.icon.setVisibility(View.GONE);
                holder.progress.setVisibility(View.VISIBLE);
                holder.progress.setNotCachedStateVisibility(true);
                holder.progress.setisDefualtImageGray(true);
                holder.progress.showProgressOnly(true);
                holder.progress.setCacheState(cacheStatus);

            } else {
                holder.icon.setVisibility(View.VISIBLE);
                holder.progress.setVisibility(View.GONE);
                holder.icon.setImageResource(options.get(position).getIcon());
            }

            // Each row gets its own click listener that carries its position.
            view.setOnClickListener(new OptionClickListener(this, position));
            return view;
        }

    }

    /**
     * Holds a row's label, icon and cache-progress views so getView can rebind a recycled row
     * without looking them up again.
     */
    static class ViewHolder {
        LanguageTextView text;
        GlymphTextView icon;

        CustomCacheStateProgressBar progress;
    }
}
