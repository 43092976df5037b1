/*
 * Feeds a RecyclerView with search results: a flat list of media items with ad banner placeholder
 * items spliced in, followed by one trailing row that shows a horizontal carousel of either home
 * listing content or artists. populateItems builds the backing list. getItemViewType maps each
 * position to a layout by the item's title prefix and media type, and onCreateViewHolder and
 * onBindViewHolder inflate and fill the matching holder. Taps on rows, more buttons and
 * cache-state views all come back through the adapter's own onClick and go on to the
 * MediaItemOptionListener, a popup or HomeActivity. The trailing row's data arrives separately
 * through setHomeListings or setArtists, and binding the last position signals the end-of-list
 * listener.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.AdManager;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.MediaUrlResolver;
import com.ixtania.myplay.activity.ads.banner.placement.AdPlacement;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingData;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaCategoryType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.ui.listeners.HomeListingListener;
import com.ixtania.myplay.activity.ui.listeners.MediaItemOptionListener;
import com.ixtania.myplay.activity.ui.listeners.RefreshListener;
import com.ixtania.myplay.activity.ui.widgets.CustomCacheStateProgressBar;
import com.ixtania.myplay.activity.ui.widgets.GlymphTextView;
import com.ixtania.myplay.activity.ui.widgets.LanguageTextView;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.PopupOptionsDialog;
import com.ixtania.myplay.activity.util.CarouselHelper;
import com.ixtania.myplay.activity.util.ImageLoader;
import com.ixtania.myplay.activity.util.MediaOptionsPopup;
import com.ixtania.myplay.activity.util.ScreenTracker;
import com.ixtania.myplay.activity.util.SourceSection;
import com.ixtania.myplay.activity.util.analytics.CommonAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter for search results: media items, ad banner slots and a trailing
 * row of home listing content or recommended artists.
 */
public class SearchResultsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

	/**
	 * Receives the play, show-details and save-offline actions chosen from rows and popups; when
	 * it is null, row taps only log analytics and nothing else happens.
	 */
	MediaItemOptionListener mediaItemOptionListener;

	/**
	 * Supplies the density name used to pick image urls and the preference that decides between
	 * English and localized subtitles.
	 */
	private DataManager appPreferences;
	FragmentActivity activity;
	/**
	 * Backing list holding the caller's data plus any inserted ad placeholders; positions follow
	 * this list, so the trailing row sits at position items.size().
	 */
	private List<MediaItem> items = new ArrayList<>();

	/**
	 * Ad placeholders are recognised by a title starting with this prefix; populateItems gives
	 * them the suffix 1, 2 or 3, and the ad bind picks a banner placement from the full title.
	 */
	public static String AD_UNIT_ID_PREFIX = "ad_unit_id_";
	private AdManager adManager;

	private String albumPlaylistLabel;
	private String videoPlaylistLabel;
	private String searchQuery = "";

	/**
	 * View type codes returned by getItemViewType and switched on in onCreateViewHolder; any other
	 * code, such as the 0 returned for an empty list, falls through to the default line layout.
	 */
	int viewTypeAd = 1;
	int viewTypeNormal = 2;
	int viewTypeVideo = 3;
	int viewTypeVideoPlaylist = 4;
	int viewTypeArtist = 5;
	/**
	 * The two trailing-row types; which one is used depends on the mediaType given to
	 * setMediaType.
	 */
	final int viewTypeContentRow = 6;
	final int viewTypeArtistRow = 7;
	/**
	 * Maps an adapter position to the banner layout built for it, so rebinding an ad slot reuses
	 * the loaded banner instead of requesting a new one.
	 */
	private HashMap<Integer, RelativeLayout> layoutCache = null;
	private HomeListingListener contentClickListener;
	private MediaType mediaType;
	private ArtistAdapter.OnItemActionListener artistsListener;
	/**
	 * Pixel size applied to both the width and the height of each artist tile in ArtistViewHolder.
	 */
	private int imageSize;

	public SearchResultsAdapter(List<MediaItem> items, FragmentActivity activity, MediaCategoryType mediaCategoryType,
			MediaContentType mediaContentType, AdManager adManager, boolean playlistSpotsEnabled, String searchQuery, int imageSize) {
		// Both playlistSpotsEnabled and activity must be set before populateItems, which reads
		// them to decide whether ad slots are inserted.
		this.playlistSpotsEnabled = playlistSpotsEnabled;
		placeholderUrl = ImageLoader.DEFAULT_TAG;
		this.activity = activity;
		populateItems(items);
		this.appPreferences = DataManager.getInstance(activity);
		this.adManager = AdManager.getInstance(this.activity);
		this.layoutCache = new HashMap<Integer, RelativeLayout>();
		this.searchQuery = searchQuery;

		// Each label is resolved and translated once here, then appended to the track or video
		// counts in playlist rows.
		String albumPlaylistResourceText = activity.getResources().getString(R.string.search_results_layout_bottom_text_album_playlist);
		albumPlaylistResourceText = AppUtils.getTranslatedText(activity, albumPlaylistResourceText);
		albumPlaylistLabel = albumPlaylistResourceText;

		String videoPlaylistResourceText = activity.getResources().getString(R.string.search_results_layout_bottom_text_video_playlist);
		videoPlaylistResourceText = AppUtils.getTranslatedText(activity, videoPlaylistResourceText);
		videoPlaylistLabel = videoPlaylistResourceText;
		this.imageSize = imageSize;
	}

	/**
	 * Returns items.size() for a non-empty list and 0 otherwise, whatever viewType is passed;
	 * because the trailing row sits at items.size(), the value is that row's position, e.g. 8 for
	 * 8 items.
	 */
	private int getItemDataCount(int viewType) {

		int index = 0;
		if (items != null && items.size() > 0) {
			return items.size();
		}
		return index;
	}

	/**
	 * Adds one position for the trailing row only when there are items, e.g. 12 items give 13; an
	 * empty list shows nothing at all, not even the content or artist row.
	 */
	@Override
	public int getItemCount() {

		if (items.size() > 0) {
			return items.size() + 1;
		}
		return items.size();
	}

	@Override
	public int getItemViewType(int position) {

		// The trailing position is checked first; among real items the ad prefix is tested before
		// any media type, so a prefixed title is always an ad row.
		if (items.size() > 0) {
			if (position == items.size()) {
				if (mediaType == MediaType.ARTIST_OLD) {
					return viewTypeArtistRow;
				}
				return viewTypeContentRow;
			} else {
				MediaItem item = items.get(position);
				if (!TextUtils.isEmpty(item.getTitle()) && item.getTitle().startsWith(AD_UNIT_ID_PREFIX)) {
					return viewTypeAd;
				} else if (item.getMediaType() == MediaType.VIDEO) {
					return viewTypeVideo;
				} else if (item.getMediaType() == MediaType.VIDEO_PLAYLIST) {
					return viewTypeVideoPlaylist;
				} else if (item.getMediaType() == MediaType.ARTIST_OLD || item.getMediaType() == MediaType.ARTIST) {
					return viewTypeArtist;
				} else {
					return viewTypeNormal;
				}
			}
		}

		return 0;
	}

	/**
	 * Drops every cached banner; the ad bind recreates the map lazily and builds fresh banners on
	 * the next bind.
	 */
	public void clearLayoutCache() {

		layoutCache = null;

	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

		// Dispatches on the holder's class rather than on the view type; every branch ends in
		// onLastItemBound.
		AppLogger.log("MainSearchResult", "Search Adapter Start");
		if (viewHolder instanceof AdViewHolder) {
			MediaItem item = items.get(position);
			AdViewHolder holder = ((AdViewHolder) viewHolder);
			RelativeLayout bannerLayout = null;
			View currentView = null;
			holder.adContainer.setVisibility(View.VISIBLE);
			// The map may be null here after clearLayoutCache.
			if (layoutCache == null) {
				layoutCache = new HashMap<Integer, RelativeLayout>();
			}
			if (layoutCache.containsKey(position)) {
				currentView = layoutCache.get(position);
			}
			if (currentView == null) { // no banner => we should generate it
				// A title of prefix plus 1, 2 or 3, e.g. "ad_unit_id_2", selects Spot1, Spot2 or
				// Spot3; a title matching none leaves an empty layout, which is still cached.
				bannerLayout = new RelativeLayout(activity);
				if (!TextUtils.isEmpty(item.getTitle()) && item.getTitle().equals(AD_UNIT_ID_PREFIX + 1)) {
					adManager.showBanner(activity, bannerLayout, AdPlacement.My_Playlist_Spot1);
				} else if (!TextUtils.isEmpty(item.getTitle()) && item.getTitle().equals(AD_UNIT_ID_PREFIX + 2)) {
					adManager.showBanner(activity, bannerLayout, AdPlacement.My_Playlist_Spot2);
				} else if (!TextUtils.isEmpty(item.getTitle()) && item.getTitle().equals(AD_UNIT_ID_PREFIX + 3)) {
					adManager.showBanner(activity, bannerLayout, AdPlacement.My_Playlist_Spot3);
				}
				currentView = bannerLayout;
				layoutCache.put(position, bannerLayout);

			}

			// A View can have only one parent, so a cached banner still attached to the container
			// of another holder must be detached first, or addView throws IllegalStateException.
			if (currentView != null && currentView.getParent() != null) {
				((RelativeLayout) currentView.getParent()).removeView(currentView);
			}
			// Removes whatever banner this recycled container showed before.
			holder.adContainer.removeAllViews();
			holder.adContainer.addView(currentView);

		} else if (viewHolder instanceof ArtistViewHolder) {
			bindArtistHolder(((ArtistViewHolder) viewHolder), position);
		} else if (viewHolder instanceof ContentRowHolder) {

			// Only the first HomeListingData is shown; with no listings the row's section is
			// hidden.
			if (AppUtils.isEmpty(homeListings)) {
				((ContentRowHolder) viewHolder).itemView.findViewById(R.id.ll_continue_listening).setVisibility(View.GONE);
			} else {
				ContentRowHolder contentRowHolder = (ContentRowHolder) viewHolder;
				HomeListingData data = homeListings.get(0);
				contentRowHolder.itemView.findViewById(R.id.ll_continue_listening).setVisibility(View.VISIBLE);
				contentRowHolder.setTitle(data.getTitle());

				RecyclerView recyclerView = (RecyclerView) contentRowHolder.itemView.findViewById(R.id.recycler_view_continue_listening);
				TextView moreTextView = (TextView) contentRowHolder.itemView.findViewById(R.id.text_more);
				// The more link ends up hidden in both branches; the second branch only adds a log
				// line.
				if (data.isMoreHidden()) {
					moreTextView.setVisibility(View.GONE);
				} else {
					List<HomeListingContent> dataContent = data.getContents();
					AppLogger.log("HomeListingAdapter", "Name:" + data.getTitle() + " :: Content Size:" + dataContent.size());
					moreTextView.setVisibility(View.GONE);
				}
				// A new horizontal layout manager is attached on every bind of the row.
				LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
				recyclerView.setLayoutManager(layoutManager);
				// VIDEO selects the video carousel adapter and every other media type selects
				// HomeListingAdapter3; a nested adapter of the matching type stored on the holder
				// is updated in place, otherwise a new one is attached to the inner list.
				if (mediaType == MediaType.VIDEO) {
					if (contentRowHolder.adapter != null && contentRowHolder.adapter instanceof HomeListingVideoAdapter) {
						HomeListingVideoAdapter adapter = (HomeListingVideoAdapter) contentRowHolder.adapter;
						AppLogger.log("HomeContentListingAdapter", "HomeContentListingAdapter: Available :: ");
						adapter.setListener(contentClickListener);
						adapter.setListingData(data);
					} else {
						HomeListingVideoAdapter adapter = new HomeListingVideoAdapter(activity, data);
						adapter.setListener(contentClickListener);
						recyclerView.setAdapter(adapter);
					}
				} else {
					if (contentRowHolder.adapter != null && contentRowHolder.adapter instanceof HomeListingAdapter3) {
						HomeListingAdapter3 adapter = (HomeListingAdapter3) contentRowHolder.adapter;
						AppLogger.log("HomeContentListingAdapter", "HomeContentListingAdapter: Available :: ");
						adapter.setListener(contentClickListener);
						adapter.setListingData(data);
					} else {
						HomeListingAdapter3 adapter = new HomeListingAdapter3(activity, data);
						adapter.setListener(contentClickListener);
						recyclerView.setAdapter(adapter);
					}
				}
				CarouselHelper.setupCarousel(activity, recyclerView, data.getTitle());
			}
		} else if (viewHolder instanceof ArtistRowHolder) {
			// Mirrors the content row; the title comes from setArtists or falls back to the
			// default artistsTitle.
			if (AppUtils.isEmpty(artists)) {
				((ArtistRowHolder) viewHolder).itemView.findViewById(R.id.ll_continue_listening).setVisibility(View.GONE);
			} else {
				ArtistRowHolder artistRowHolder = (ArtistRowHolder) viewHolder;
				artistRowHolder.itemView.findViewById(R.id.ll_continue_listening).setVisibility(View.VISIBLE);
				artistRowHolder.setTitle(artistsTitle);
				RecyclerView recyclerView = (RecyclerView) viewHolder.itemView.findViewById(R.id.recycler_view_continue_listening);

				TextView moreTextView = (TextView) viewHolder.itemView.findViewById(R.id.text_more);

				AppLogger.log("HomeListingAdapter", "Name: Artists :: Content Size:" + artists.size());
				moreTextView.setVisibility(View.GONE);

				// This row builds its layout manager from the application context rather than the
				// activity.
				LinearLayoutManager layoutManager = new LinearLayoutManager(activity.getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);

				recyclerView.setLayoutManager(layoutManager);

				if (artistRowHolder.adapter != null && artistRowHolder.adapter instanceof ArtistAdapter) {
					// The adapter in use is also kept in the artistsAdapter field.
					artistsAdapter = (ArtistAdapter) artistRowHolder.adapter;
					AppLogger.log("HomeContentListingAdapter", "HomeContentListingAdapter: Available :: " + position);
					artistsAdapter.setItemActionListener(artistsListener);
					artistsAdapter.setItems(artists);
				} else {
					artistsAdapter = new ArtistAdapter(activity, artists);
					artistsAdapter.setItemActionListener(artistsListener);
					recyclerView.setAdapter(artistsAdapter);
				}
				CarouselHelper.setupCarousel(activity, recyclerView, "Artists");
			}
		} else {
			bindMediaItemHolder(position, viewHolder);
		}
		// Runs for every view type, including ad and trailing rows.
		onLastItemBound(position);
	}

	@Override
	public void onClick(View v) {

		// One listener serves all rows; it tells clicks apart by view id and reads the item and
		// position from the tags written during binding.
		int id = v.getId();
		/**
		 * Click on the 3dotted button
		 * */
		if (id == R.id.player_queue_line_button_more) {
			MediaItem mediaItem = (MediaItem) v.getTag(R.id.view_tag_object);
			// The position is the adapter position, so ad placeholders before the item are
			// counted.
			int position = (int) v.getTag(R.id.view_tag_position);
			Boolean isSong = false;
			if (mediaItem.getMediaType() == MediaType.TRACK) {
				isSong = true;
			}
			// Video playlists use MediaOptionsPopup, fed a minimal HomeListingContent holding only
			// the id, an empty title and the type "video_pl", with queue options off and the
			// search and video-playlist flags set.
			if (mediaItem.getMediaType() == MediaType.VIDEO_PLAYLIST) {

				HomeListingContent data = new HomeListingContent();
				data.setId(mediaItem.getId());
				data.setTitle("");
				data.setType("video_pl");
				com.ixtania.myplay.activity.util.MediaOptionsPopup popup = new com.ixtania.myplay.activity.util.MediaOptionsPopup(activity, 1, mediaItem, data, position, mediaItemOptionListener,
						activity, SourceSection.video_playlist_more.toString(), false, true);
				popup.setShowQueueOptions(false);
				popup.setFromSearch(true);
				popup.setVideoPlaylist(true);
				popup.showAsDialog(v);
				// A disabled view ignores taps, so no second menu can open while this one shows;
				// the dismiss listener receives the button.
				v.setEnabled(false);
				popup.setDismissListener(new ContentMenuDismissListener(this, v));
			} else {
				// All other item types use PopupOptionsDialog, which is passed the current search
				// query.
				PopupOptionsDialog bottomSheet = new PopupOptionsDialog(activity, 1, mediaItem, position, mediaItemOptionListener, activity, searchQuery, false, true);
				bottomSheet.showPopup(v);
				v.setEnabled(false);
				bottomSheet.setDismissListener(new DismissEnableListener2(this, v));
			}

		} else if (id == R.id.media_details_progress_cache_state) {
			// The offline check comes first; when offline only a message is shown and the listener
			// is not called.
			if (!AppUtils.isOnline()) {
				AppUtils.showOfflineMessage(activity);
				return;
			}
			MediaItem mediaItem = (MediaItem) v.getTag();
			if (mediaItemOptionListener != null) {
				mediaItemOptionListener.onMediaItemOptionSaveOfflineSelected(mediaItem, 0);
			}
		} else if (id == R.id.linearlayout_playlist_result_line) {
			MediaItem mediaItem = (MediaItem) v.getTag(R.id.view_tag_object);
			int position = (int) v.getTag(R.id.view_tag_position);
			// Analytics receives a 1-based position, so the item at adapter position 0 is reported
			// as 1.
			CommonAnalytics.trackArtworkTapped(ScreenTracker.getCurrentScreen(), mediaItem.getTitle(), MediaType.getMediaItemName(mediaItem.getMediaType()), position + 1);
			if (mediaItemOptionListener != null) {
				if (mediaItem.getMediaType() == MediaType.TRACK || mediaItem.getMediaType() == MediaType.PODCAST) {

					// A track or podcast whose type id equals "109", ignoring case, opens podcast
					// detail through the static HomeActivity instance, and nothing happens if that
					// instance is null; other tracks and podcasts play at once, and every other
					// type opens details.
					if (mediaItem.getTypeId() != null && mediaItem.getTypeId().equalsIgnoreCase("109")) {
						if (HomeActivity.instance != null) {
							HomeActivity.instance.showPodcastDetail(mediaItem, false);
						}
					} else {
						mediaItemOptionListener.onMediaItemOptionPlayNowSelected(mediaItem, position);
					}
				} else {
					mediaItemOptionListener.onMediaItemOptionShowDetailsSelected(mediaItem, position);
				}
			}

		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		if (viewType == viewTypeAd) {
			// The ad layout is inflated from the activity and the others from the parent's
			// context; all of them inflate with a null root.
			View view = LayoutInflater.from(activity).inflate(R.layout.include_common_ads, null);
			return new AdViewHolder(view);
		} else if (viewType == viewTypeVideo) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_myfavorite_video_line, null);
			return new MediaItemViewHolder(view);
		} else if (viewType == viewTypeVideoPlaylist) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_myfavorite_video_pl_line, null);
			return new MediaItemViewHolder(view);
		} else if (viewType == viewTypeArtist) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favorite_listing_artist, null);
			return new ArtistViewHolder(view);
		} else if (viewType == viewTypeContentRow) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_home_content_listing_favorite, null);
			ContentRowHolder holder = new ContentRowHolder(view);
			// Inflating with a null root drops the layout params of the XML root, so the row is
			// given explicit full-width, wrap-height params to span the list.
			view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
			return holder;
		} else if (viewType == viewTypeArtistRow) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_home_content_listing_favorite, null);
			ArtistRowHolder holder = new ArtistRowHolder(view);
			view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
			return holder;
		} else {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_myfavorite_line, null);
			return new MediaItemViewHolder(view);
		}

	}

	/**
	 * Places ad banner slots into the list at every seventh position when
	 * ads are enabled.
	 * 
	 * @param data
	 */
	private void populateItems(List<MediaItem> data) {

		// A null list is ignored and the previous items stay in place.
		if (data != null) {
			// Ad slots are inserted only when ads are enabled, playlist spots are on and the
			// device is online; otherwise the data is copied as is.
			if (AppLogger.isAdsEnabled(activity) && playlistSpotsEnabled && AppUtils.isOnline()) {
				/**
				 * if data.get(0) is an artist no banners are inserted
				 * */
				if (data.size() > 0 && data.get(0).getMediaType() != MediaType.ARTIST_OLD) {
					// Clearing first means each call rebuilds the list from scratch, so slots are
					// never inserted twice.
					items.clear();
					items.addAll(data);
					// the size grows with every inserted slot
					for (int i = 0; i <= items.size(); i += 7) {
						// Trace for 10 data items: slot 1 goes in at 0 (size 11), slot 2 at 7
						// (size 12), and i=14 exceeds 12, so the loop stops; with 20 items slots
						// land at 0, 7, 14 and 21 with suffixes 1, 2, 3, 3, leaving six data items
						// between slots.
						if (i == 0) {
							MediaItem mediaItem = new MediaItem(0, AD_UNIT_ID_PREFIX + "1", "no", "no", "0", "0", "no", 0, 0, SourceSection.myplaylist.toString());
							items.add(i, mediaItem);
						} else if (i <= 7) {
							MediaItem mediaItem = new MediaItem(0, AD_UNIT_ID_PREFIX + "2", "no", "no", "0", "0", "no", 0, 0, SourceSection.myplaylist.toString());
							items.add(i, mediaItem);
						} else {
							MediaItem mediaItem = new MediaItem(0, AD_UNIT_ID_PREFIX + "3", "no", "no", "0", "0", "no", 0, 0, SourceSection.myplaylist.toString());
							items.add(i, mediaItem);
						}
					}
				} else {
					// An empty list or a first item of type ARTIST_OLD gets a plain copy with no
					// ad slots.
					items.clear();
					items.addAll(data);
				}
			} else {
				items.clear();
				items.addAll(data);
			}

		}
	}

	/**
	 * The initializer runs before the constructor body, which then overwrites the value before
	 * populateItems reads it.
	 */
	private boolean playlistSpotsEnabled = true;

	/**
	 * Chooses the kind of trailing row and whether the content row uses the video carousel; it
	 * does not notify the list, so it takes effect on the next bind.
	 */
	public void setMediaType(MediaType type){
		this.mediaType = type;
	}

	/**
	 * Looks up every row view once and stores the holder as the item view's tag.
	 */
	public class MediaItemViewHolder extends RecyclerView.ViewHolder {

		public CustomCacheStateProgressBar cacheProgress;
		RelativeLayout playlistResultLine;
		GlymphTextView moreButton;
		RelativeLayout adLayout;
		ImageButton playButton;
		TextView topText;
		TextView englishTypeAndName;
		ImageView adImage, mediaImage;
		LinearLayout rightButtons, contentLayout;
		LanguageTextView typeAndName;
		View subTextView;

		public MediaItemViewHolder(View itemView) {
			super(itemView);
			playlistResultLine = (RelativeLayout) itemView.findViewById(R.id.linearlayout_playlist_result_line);
			moreButton = (GlymphTextView) itemView.findViewById(R.id.player_queue_line_button_more);
			adLayout = (RelativeLayout) itemView.findViewById(R.id.rl_playlist_ad);
			playButton = (ImageButton) itemView.findViewById(R.id.playlist_result_line_button_play);
			topText = (TextView) itemView.findViewById(R.id.playlist_result_line_top_text);

			englishTypeAndName = (TextView) itemView.findViewById(R.id.playlist_result_text_media_type_and_name_english);
			typeAndName = (LanguageTextView) itemView.findViewById(R.id.playlist_result_text_media_type_and_name);

			adImage = (ImageView) itemView.findViewById(R.id.iv_media_playlist_result_advertisement);
			mediaImage = (ImageView) itemView.findViewById(R.id.playlist_result_media_image);
			contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_content);
			rightButtons = (LinearLayout) itemView.findViewById(R.id.ll_right_buttons);
			cacheProgress = (CustomCacheStateProgressBar) itemView.findViewById(R.id.media_details_progress_cache_state);
			subTextView = itemView.findViewById(R.id.llSubText);
			itemView.setTag(this);
		}
	}

	/**
	 * The container shows at most one banner at a time because the ad bind empties it before
	 * adding one.
	 */
	public class AdViewHolder extends RecyclerView.ViewHolder {
		RelativeLayout adContainer;

		public AdViewHolder(View itemView) {
			super(itemView);
			adContainer = (RelativeLayout) itemView.findViewById(R.id.rl_common_ad);
		}
	}

	/**
	 * An inner class, so it reads the adapter's imageSize to make the tile square; -1 is
	 * RelativeLayout.TRUE, so the title is centred horizontally.
	 */
	class ArtistViewHolder extends RecyclerView.ViewHolder {
		ImageView posterView;
		ImageView selectorView;
		LanguageTextView titleView;

		public ArtistViewHolder(View itemView) {
			super(itemView);
			titleView = (LanguageTextView) itemView.findViewById(R.id.text_title);
			posterView = (ImageView) itemView.findViewById(R.id.iv_poster);
			selectorView = (ImageView) itemView.findViewById(R.id.iv_selector);
			RelativeLayout rlMain = (RelativeLayout) itemView.findViewById(R.id.rlParent);
			rlMain.getLayoutParams().height = imageSize;
			rlMain.getLayoutParams().width = imageSize;
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
			params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
			titleView.setLayoutParams(params);
		}
	}

	/**
	 * The adapter field is what the bind checks to reuse the nested carousel adapter rather than
	 * create a new one.
	 */
	private class ContentRowHolder extends RecyclerView.ViewHolder {

		public void setTitle(String text) {
			TextView titleText = (TextView) itemView.findViewById(R.id.text_title);
			titleText.setText(text);
		}

		public ContentRowHolder(View itemView) {
			super(itemView);
		}

		public RecyclerView.Adapter adapter;
	}

	/**
	 * Same role as ContentRowHolder, but for the artist carousel.
	 */
	private class ArtistRowHolder extends RecyclerView.ViewHolder {
		public RecyclerView.Adapter adapter;

		public void setTitle(String text) {
			TextView titleText = (TextView) itemView.findViewById(R.id.text_title);
			titleText.setText(text);
		}

		public ArtistRowHolder(View itemView) {
			super(itemView);
		}

	}

	/**
	 * Trailing-row data; each setter replaces the whole list with a copy.
	 */
	private List<HomeListingData> homeListings = new ArrayList<>();
	private List<MediaItem> artists = new ArrayList<>();

	/**
	 * A null list is ignored; the data is copied so later changes to the caller's list do not
	 * reach the adapter, then the trailing position is refreshed, and any exception is only
	 * logged.
	 */
	public void setHomeListings(List<HomeListingData> data) {

		if (data == null) {
			return;
		}
		try {
			homeListings = new ArrayList<>(data);
			int index = getItemDataCount(viewTypeContentRow);
			if (index != -1) {
				notifyItemChanged(index);
			} else {
				notifyDataSetChanged();
			}
		} catch (Exception e) {
			AppLogger.logException(e);
		}
	}

	public void setContentClickListener(HomeListingListener contentClickListener) {
		this.contentClickListener = contentClickListener;
	}

	public void setArtistsListener(ArtistAdapter.OnItemActionListener artistsListener) {
		this.artistsListener = artistsListener;
	}

	/**
	 * The artist carousel adapter from the latest artist-row bind.
	 */
	private ArtistAdapter artistsAdapter;

	/**
	 * Resets the follow status of the matching content in the first home
	 * listing.
	 *
	 * @param item
	 */
	public void updateListingItem(MediaItem item) {
		// Searches only the first home listing, matching by id; the first match gets follow status
		// 0 and the loop stops, and no notify call is made here.
		if (item == null) {
			return;
		}
		if (homeListings != null && homeListings.size() > 0) {
			HomeListingData content = homeListings.get(0);
			if (content != null) {
				List<HomeListingContent> items = content.getContents();
				if (items != null) {
					for (int x = 0; x < items.size(); x++) {
						HomeListingContent itemInList = items.get(x);
						if (item.getId() == itemInList.getId()) {
							itemInList.setFollowStatus(0);
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Get the image url of artworks.
	 * 
	 * @param item
	 * @return the artwork url, or the item's own image url
	 */
	private String resolveImageUrl(MediaItem item) {

		// Requests image type 4 at the device density; the first resolved url is used, otherwise
		// the item's raw image url.
		String[] urls = MediaUrlResolver.getImageUrls(item.getImages(), 4, appPreferences.getDensityName());
		String imageUrl = "";
		if (urls != null && urls.length > 0) {
			imageUrl = urls[0];
		}
		if (TextUtils.isEmpty(imageUrl)) {
			imageUrl = item.getImageUrl();
		}
		return imageUrl;
	}

	/**
	 * Default title of the artist row, used until setArtists supplies one.
	 */
	private String artistsTitle = "Recommended Artists";
	/**
	 * Set to ImageLoader.DEFAULT_TAG in the constructor and passed as the last argument of artist
	 * image loads.
	 */
	private String placeholderUrl;

	public void setArtists(List<MediaItem> artists, String title) {
		// The copy constructor throws NullPointerException on a null list; otherwise the list and
		// title are replaced and the trailing position is refreshed.
		this.artists = new ArrayList<>(artists);
		artistsTitle = title;
		int index = getItemDataCount(viewTypeArtistRow);
		if (index != -1) {
			notifyItemChanged(index);
		} else {
			notifyDataSetChanged();
		}
	}

	public void loadItemImage(MediaItemViewHolder holder, MediaItem mediaItem) {
		// Videos and video playlists use image type 1 and the tile default; all other types use
		// type 0 and the album default.
		int defaultImageId;
		int imageType;
		if (mediaItem.getMediaType() != MediaType.VIDEO && mediaItem.getMediaType() != MediaType.VIDEO_PLAYLIST) {
			defaultImageId = R.drawable.background_home_tile_album_default;
			imageType = 0;
		} else {
			defaultImageId = R.drawable.background_home_tile_default;
			imageType = 1;
		}
		try {
			String imageUrl = "";
			String[] urls = MediaUrlResolver.getImageUrls(mediaItem.getImages(), imageType, appPreferences.getDensityName());

			// Fallback order: playlist artwork for playlists, then the first resolved url, then
			// the raw image url, then the default drawable; e.g. a playlist with empty artwork and
			// two resolved urls shows the first url.
			if (mediaItem.getMediaType() == MediaType.PLAYLIST) {
				imageUrl = mediaItem.getPlaylistArtwork();
			}

			// Use the MediaUrlResolver to generate image url for different
			// PQs.
			if (TextUtils.isEmpty(imageUrl) && urls != null && urls.length > 0) {
				imageUrl = urls[0];
			}

			// if not support any selected image PQ use the image url as is
			// from the web service.
			if (TextUtils.isEmpty(imageUrl)) {
				imageUrl = mediaItem.getImageUrl();
			}

			if (imageUrl != null && imageUrl.length() > 0) {
				// The old bitmap and background are cleared so a recycled row does not show the
				// previous item's picture while loading.
				holder.mediaImage.setImageBitmap(null);
				holder.mediaImage.setBackgroundResource(0);
				if (mediaItem.getMediaType() != MediaType.VIDEO && mediaItem.getMediaType() != MediaType.VIDEO_PLAYLIST) {
					ImageLoader.getInstance(activity).load(null, imageUrl, holder.mediaImage, defaultImageId, ImageLoader.DEFAULT_TAG);
				} else {
					ImageLoader.getInstance(activity).load(null, imageUrl, holder.mediaImage, defaultImageId, ImageLoader.DEFAULT_TAG);
				}
			} else {
				ImageLoader.getInstance(activity).load(null, null, holder.mediaImage, defaultImageId, ImageLoader.DEFAULT_TAG);
			}
		} catch (Exception e) {
			AppLogger.logException(e);
			ImageLoader.getInstance(activity).load(null, null, holder.mediaImage, defaultImageId, ImageLoader.DEFAULT_TAG);
		} catch (Error e) {
			System.gc();
			System.runFinalization();
			System.gc();
		}
	}

	private void bindArtistHolder(ArtistViewHolder viewHolder, int position) {

		// The selector view carries the item and position tags that MediaItemDetailsClickListener,
		// built with this adapter, receives on tap.
		MediaItem item = items.get(position);
		if (item != null) {
			viewHolder.titleView.setText(item.getTitle());
			try {
				String imageUrl = resolveImageUrl(item);
				viewHolder.posterView.setImageBitmap(null);
				viewHolder.selectorView.setTag(R.id.view_tag_object, item);
				viewHolder.selectorView.setTag(R.id.view_tag_position, position);

				/* Load image using the default asynchronous mechanism. */
				if (activity != null && !TextUtils.isEmpty(imageUrl)) {
					ImageLoader.getInstance(activity).load(new PromoImageCallback(this), imageUrl, viewHolder.posterView, R.drawable.ic_artist_default, placeholderUrl);
				} else {
					viewHolder.posterView.setImageResource(R.drawable.ic_artist_default);
				}
			} // We try to catch all errors including out of memory Error when
				// displaying the image.
			catch (Error e) {
				AppLogger.error(String.valueOf(SearchResultsAdapter.class) + ":701", e.toString());
			}

			viewHolder.selectorView.setOnClickListener(new MediaItemDetailsClickListener(this));
		}
	}

	/**
	 * Load the artist image into the holder's media image
	 * 
	 * @param viewholder
	 * @param mediaItem
	 */
	public void loadItemBackground(MediaItemViewHolder viewholder, MediaItem mediaItem) {

		// Picks the url the same way as resolveImageUrl, but loads a bitmap through
		// ArtistImageCallback, which is given the holder, instead of loading straight into the
		// view.
		String[] urls = MediaUrlResolver.getImageUrls(mediaItem.getImages(), 4,
				appPreferences.getDensityName());
		String imageUrl = "";
		if (urls != null && urls.length > 0) {
			imageUrl = urls[0];
		}
		if (TextUtils.isEmpty(imageUrl)) {
			imageUrl = mediaItem.getImageUrl();
		}

		if (imageUrl != null && imageUrl.length() > 0) {
			viewholder.mediaImage.setImageBitmap(null);
			viewholder.mediaImage.setBackgroundResource(0);
			ImageLoader.getInstance(activity).loadBitmap(imageUrl, new ArtistImageCallback(this, viewholder));
		} else {
			ImageLoader.getInstance(activity).load(null, null, viewholder.mediaImage, R.drawable.ic_artist_default, ImageLoader.DEFAULT_TAG);
		}
	}

	public void bindMediaItemHolder(int position, RecyclerView.ViewHolder viewHolder) {

		// Holders are recycled across items, so every visibility and click listener is reset
		// before the type-specific branch runs; the ad views in the line layout are always hidden.
		MediaItemViewHolder holder = (MediaItemViewHolder) viewHolder;
		holder.adImage.setTag(R.string.key_placement, null);
		holder.playlistResultLine.setOnClickListener(this);
		holder.playButton.setOnClickListener(this);
		holder.playButton.setVisibility(View.GONE);
		holder.adImage.setVisibility(View.GONE);
		holder.adLayout.setVisibility(View.GONE);
		holder.rightButtons.setVisibility(View.VISIBLE);
		holder.contentLayout.setVisibility(View.VISIBLE);
		holder.mediaImage.setVisibility(View.VISIBLE);
		MediaItem item = items.get(position);
		// Tags read back by onClick for row taps.
		holder.playlistResultLine.setTag(R.id.view_tag_object, item);
		holder.playlistResultLine.setTag(R.id.view_tag_position, position);

		/**
		 * In case of artists we don't display the subtitle or more button
		 * */
		if (item.getMediaType() == MediaType.ARTIST_OLD || item.getMediaType() == MediaType.ARTIST) {
			try {
				holder.moreButton.setOnClickListener(null);
				holder.subTextView.setVisibility(View.GONE);
				holder.moreButton.setVisibility(View.GONE);
				holder.topText.setText(item.getTitle());
				holder.typeAndName.setVisibility(View.GONE);
				holder.cacheProgress.setVisibility(View.GONE);
				loadItemBackground(holder, item);
			} catch (Exception e) {
				AppLogger.logException(e);
			}
		} else if (item.getMediaType() == MediaType.TRACK || item.getMediaType() == MediaType.PODCAST) {
			try {
				holder.moreButton.setOnClickListener(this);
				holder.moreButton.setVisibility(View.VISIBLE);
				holder.moreButton.setTag(R.id.view_tag_object, item);
				holder.moreButton.setTag(R.id.view_tag_position, position);
				holder.topText.setText(item.getTitle());
				holder.cacheProgress.setVisibility(View.GONE);
				// Subtitle "Film" with singers "A, B" gives "Film | A, B"; an empty subtitle gives
				// " | A, B".
				String strEnglish = "";
				if (!TextUtils.isEmpty(item.getSubtitle())) {
					strEnglish = item.getSubtitle();
				}
				if (!TextUtils.isEmpty(item.getSingers())) {
					strEnglish = strEnglish + " | " + item.getSingers();
				}

				holder.typeAndName.setText(strEnglish);
				holder.englishTypeAndName.setText(strEnglish);

				loadItemImage(holder, item);
			} catch (Exception e) {
				AppLogger.logException(e);
			}
		} else if (item.getMediaType() == MediaType.ALBUM) {
			try {
				String artistName = item.getSubtitle();
				// An album without a subtitle shows its title in the top text.
				if (TextUtils.isEmpty(artistName)) {
					artistName = item.getTitle();
				}

				holder.topText.setText(artistName);
				holder.moreButton.setOnClickListener(this);
				holder.moreButton.setVisibility(View.VISIBLE);
				holder.moreButton.setTag(R.id.view_tag_object, item);
				holder.moreButton.setTag(R.id.view_tag_position, position);
				holder.cacheProgress.setVisibility(View.GONE);
				String strEnglish = "";
				// A positive release date is formatted as "dd MMM yyyy"; otherwise the release
				// year is used, and the language is added after " | " only when something precedes
				// it, e.g. "2019 | Tamil".
				if (item.getReleaseDate() > 0) {
					try {
						strEnglish = strEnglish + AppUtils.formatDate(item.getReleaseDate(), "dd MMM yyyy");
					} catch (Exception e) {
						AppLogger.logException(e);
					}
				} else if (!TextUtils.isEmpty(item.getReleaseYear())) {
					strEnglish = strEnglish + item.getReleaseYear();
				}
				if (!TextUtils.isEmpty(item.getLanguage())) {
					if (!TextUtils.isEmpty(strEnglish)) {
						strEnglish = strEnglish + " | ";
					}
					strEnglish = strEnglish + item.getLanguage();
				}

				holder.typeAndName.setText(strEnglish);
				holder.englishTypeAndName.setText(strEnglish);

				loadItemImage(holder, item);
			} catch (Exception e) {
				AppLogger.logException(e);
			}
		} else if (item.getMediaType() == MediaType.PLAYLIST) {
			try {
				holder.moreButton.setOnClickListener(this);
				holder.moreButton.setVisibility(View.VISIBLE);
				holder.moreButton.setTag(R.id.view_tag_object, item);
				holder.moreButton.setTag(R.id.view_tag_position, position);

				// A playlist of 12 tracks shows "12 " followed by the translated playlist label.
				holder.typeAndName.setText(item.getTrackCount() + " " + albumPlaylistLabel);
				holder.englishTypeAndName.setText(item.getTrackCount() + " " + albumPlaylistLabel);

				loadItemImage(holder, item);
				holder.topText.setText(item.getTitle());
				holder.cacheProgress.setVisibility(View.GONE);

			} catch (Exception e) {
				AppLogger.logException(e);
			}
		} else if (item.getMediaType() == MediaType.VIDEO) {
			try {
				holder.cacheProgress.setVisibility(View.GONE);
				holder.moreButton.setOnClickListener(this);
				holder.moreButton.setVisibility(View.VISIBLE);
				holder.moreButton.setTag(R.id.view_tag_object, item);
				holder.moreButton.setTag(R.id.view_tag_position, position);

				holder.topText.setText(item.getTitle());
				holder.typeAndName.setText(String.valueOf(item.getSubtitle()));
				holder.englishTypeAndName.setText(String.valueOf(item.getSubtitle()));

				loadItemImage(holder, item);
			} catch (Exception e) {
				AppLogger.logException(e);
			}
		} else if (item.getMediaType() == MediaType.VIDEO_PLAYLIST) {
			try {
				holder.cacheProgress.setVisibility(View.GONE);
				holder.moreButton.setOnClickListener(this);
				holder.moreButton.setVisibility(View.VISIBLE);
				holder.moreButton.setTag(R.id.view_tag_object, item);
				holder.moreButton.setTag(R.id.view_tag_position, position);

				holder.topText.setText(item.getTitle());

				// Same pattern with the video count and the video playlist label.
				holder.typeAndName.setText(item.getVideoCount() + " " + videoPlaylistLabel);
				holder.englishTypeAndName.setText(item.getVideoCount() + " " + videoPlaylistLabel);

				loadItemImage(holder, item);
			} catch (Exception e) {
				AppLogger.logException(e);
			}
		}

		// show either the English or the localized subtitle
		if (appPreferences.getUserPrefs().isEnglishTextEnabled()) {
			holder.englishTypeAndName.setVisibility(View.VISIBLE);
			holder.typeAndName.setVisibility(View.GONE);
		} else {
			holder.englishTypeAndName.setVisibility(View.GONE);
			holder.typeAndName.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Fires the refresh when the bound position is the last one; with 12 items the count is 13, so
	 * binding the trailing row at 12 triggers it.
	 */
	private void onLastItemBound(int position) {

		if (endOfListListener == null) {
			return;
		}
		int lastItemIndex = getItemCount() - 1;

		if (lastItemIndex >= 0 && position == lastItemIndex) {
			endOfListListener.refresh();
		}
	}

	/**
	 * Callback for the last item in the list. When the last item is bound,
	 * the callback is triggered to load more items.
	 */
	private RefreshListener endOfListListener;

	public void setMediaItemOptionListener(MediaItemOptionListener mediaItemOptionListener) {
		this.mediaItemOptionListener = mediaItemOptionListener;
	}

	/**
	 * Rebuilds the list, ad slots included, and redraws everything; layoutCache is left as is, so
	 * cached banners stay keyed by position.
	 */
	public void updateItems(List<MediaItem> newValues) {
		populateItems(newValues);
		notifyDataSetChanged();
	}

	/**
	 * Passing null turns off the end-of-list refresh.
	 */
	public void setEndOfListListener(RefreshListener listener) {
		endOfListListener = listener;
	}
}
