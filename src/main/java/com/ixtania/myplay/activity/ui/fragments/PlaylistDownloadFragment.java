/*
 * Lists downloaded playlists in a RecyclerView whose rows mix playlist entries, ad placeholders,
 * an empty-state message and a trailing continue-listening carousel. onCreate fetches the shared
 * CacheManager. onCreateView builds the adapter from the cache's downloadedPlaylists and starts a
 * PlaylistDownloadLoader on a new thread. onStart registers a download listener whose callbacks
 * write local file paths into matching rows. The inner PlaylistAdapter owns the row list, inserts
 * ad placeholders for free users and maps each position to a view type. Upgrade taps from the
 * footer button and the content listener both go through startIxtaniaPay.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.AdManager;
import com.ixtania.myplay.activity.ads.CacheManager;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.MediaUrlResolver;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.ads.banner.placement.AdPlacement;
import com.ixtania.myplay.activity.network.RequestManager;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingData;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.player.MusicService;
import com.ixtania.myplay.activity.player.PlayerService;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.ui.IxtaniaPayActivity;
import com.ixtania.myplay.activity.ui.MainActivity;
import com.ixtania.myplay.activity.ui.BrowseFragment;
import com.ixtania.myplay.activity.ui.adapters.HomeListingAdapter3;
import com.ixtania.myplay.activity.ui.adapters.HomeListingAdapter4;
import com.ixtania.myplay.activity.ui.listeners.HomeListingListener;
import com.ixtania.myplay.activity.ui.listeners.MediaItemOptionListener;
import com.ixtania.myplay.activity.ui.widgets.CustomCacheStateProgressBar;
import com.ixtania.myplay.activity.ui.widgets.GlymphTextView;
import com.ixtania.myplay.activity.util.AnalyticsPageKeys;
import com.ixtania.myplay.activity.util.AnalyticsParam;
import com.ixtania.myplay.activity.util.AnalyticsTracker;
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
import java.util.Map;

public class PlaylistDownloadFragment extends Fragment {

	/**
	 * Resolved in onCreate from the host HomeActivity or, failing that, from
	 * HomeActivity.instance; set to null in onDestroy.
	 */
	private PlayerBarFragment playerBarFragment;
	private View rootView;
	RecyclerView recyclerView;
	PlaylistAdapter adapter;
	private final String logTag = "PlaylistDownloadFragment";
	/**
	 * Shared cache whose downloadedPlaylists list seeds the adapter; onDestroy replaces that list
	 * with an empty one before dropping this reference.
	 */
	CacheManager dataStore;

	/**
	 * Needs rootView from onCreateView and dataStore from onCreate. The adapter is created and
	 * filled before updateAdapterData runs, because updateAdapterData does nothing while adapter
	 * is null.
	 */
	private void initViews() {
		recyclerView = (RecyclerView) rootView.findViewById(R.id.download_playlist_recycleView);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		recyclerView.postDelayed(new Runnable() {
			@Override
			public void run() {
			}
		}, 100);

		// Lets rows draw into the list's padding area instead of being clipped at it.
		recyclerView.setClipToPadding(false);
		adapter = new PlaylistAdapter();
		// updateItems may insert ad placeholders, so row positions need not match indexes in
		// downloadedPlaylists.
		adapter.updateItems(dataStore.downloadedPlaylists);
		updateAdapterData();
		recyclerView.setAdapter(adapter);
	}

	/**
	 * Paying users only see their subscription status. Free users log a TapsOnUpgrade event with
	 * the source page and login state. The payment screen then opens with source and trial extras
	 * under request code 1001.
	 */
	final void startIxtaniaPay(){
		if(AppUtils.isFreeUser()==false) {
			AppUtils.showSubscriptionStatus(getActivity());
			return;
		}
		Boolean isLoggedIn = AppPreferences.getInstance(getContext()).isUserLoggedIn();
		Map<String, String> scrMap = new HashMap<>();
		scrMap.put(AnalyticsPageKeys.SourcePage.toString(), AnalyticsParam.OfflineMusic.toString());
		scrMap.put(AnalyticsPageKeys.LoggedIn.toString(), isLoggedIn.toString());
		AnalyticsTracker.logEvent(AnalyticsPageKeys.TapsOnUpgrade.toString(), scrMap);
		Intent pro = new Intent(getActivity(), IxtaniaPayActivity.class);
		pro.putExtra("Source", "Download Page");
		pro.putExtra("is_trial", true);
		startActivityForResult(pro, 1001);
	}

	/**
	 * Called from onStart, so the listener is set again on every start. Each successful download
	 * passes its song id and local path to updateItemName.
	 */
	public void registerListener(){
		RequestManager.setDownloadListener(new RequestManager.DownloadListener() {
			@Override
			public void onDownloadSuccess(String localPath, long songID) {
				updateItemName(songID, localPath);
			}
		});
	}

	PlayerBarFragment getPlayerBarFragment() {
		return playerBarFragment;
	}

	/**
	 * Drops the adapter's cached ad layouts.
	 */
	public void releaseAdapter() {
		if (adapter != null) {
			adapter.clearLayoutCache();
		}
	}

	/**
	 * Acts only once the adapter exists and BrowseFragment holds a listing response. The host
	 * activity must be a HomeActivity, because it becomes the adapter's listing callback.
	 */
	public void updateAdapterData() {
		if (adapter != null && BrowseFragment.getListingResponse() != null) {
			adapter.setCallback((HomeActivity) getActivity());
			adapter.setListings(BrowseFragment.getListingResponse().getListings());
		}
	}

	/**
	 * Forwards pro upgrade clicks to startIxtaniaPay.
	 */
	HomeListingAdapter4.ProUpgradeListener contentListener = new HomeListingAdapter4.ProUpgradeListener() {
		@Override
		public void onProUpgradeClick() {
			startIxtaniaPay();
		}
	};

	/**
	 * With no items, position 0 is the empty-state text (type 0) and position 1 is the carousel
	 * (type 4). Otherwise each item has its own position and the carousel follows at position
	 * items.size(). Items whose titles start with adUnitPrefix render as ads (type 3); the rest
	 * render as playlist rows (type 1). The adapter itself handles clicks on playlist rows and
	 * their more buttons.
	 */
	class PlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
		private ImageLoader imageLoader;
		/**
		 * View type of ad placeholder rows; it must stay distinct from 0, 1 and 4.
		 */
		int adViewType = 3;
		private HomeListingListener callback;
		/** The screen the adapter lists for. */
		final PlaylistDownloadFragment owner = PlaylistDownloadFragment.this;

		/**
		 * Carousel row holder; nestedAdapter keeps the inner HomeListingAdapter3 so later binds
		 * can reuse it.
		 */
		private class ContinueListeningViewHolder extends RecyclerView.ViewHolder {
			public RecyclerView.Adapter nestedAdapter;
			public ContinueListeningViewHolder(View itemView) {
				super(itemView);
			}
			public void setTitle(String text) {
				((TextView) itemView.findViewById(R.id.text_title)).setText(text);
			}
		}
		public void setCallback(HomeListingListener callback) {
			this.callback = callback;
		}

		/**
		 * Copies the given listings, so a null list throws. It then refreshes only the carousel
		 * row, at the position countItems returns.
		 */
		public void setListings(List<HomeListingData> data) {
			this.listings = new ArrayList<>(data);
			int index = countItems(4);
			if (index!=-1) {
				notifyItemChanged(index);
			} else {
				notifyDataSetChanged();
			}
		}

		/**
		 * Returns the carousel row's position, whatever type is passed: items.size() when there
		 * are items, else 1. With 5 items it returns 5, the last of 6 rows.
		 */
		private int countItems(int itemType) {
			if (items != null && items.size() > 0) {
				return items.size();
			}
			return 1;
		}

		/**
		 * Obtained when initViews builds the adapter, after the fragment is attached; it fills ad
		 * layouts with banners.
		 */
		private AdManager offlineManager = AdManager.getInstance(getActivity());
		/**
		 * Ad layouts keyed by adapter position, so a rebound ad row reuses its loaded banner.
		 * clearLayoutCache can set it to null; the next ad bind recreates it.
		 */
		private HashMap<Integer, RelativeLayout> layoutCache = new HashMap<>();
		/**
		 * Rows in display order, ad placeholders included; onBindViewHolder, onClick and
		 * updateItemName index into it directly.
		 */
		public List<MediaItem> items = new ArrayList<MediaItem>();

		/**
		 * Only the first listing is shown, in the carousel row.
		 */
		private List<HomeListingData> listings = new ArrayList<>();
		public class FooterViewHolder extends RecyclerView.ViewHolder {
			public View footerView;

			public FooterViewHolder(View itemView) {
				super(itemView);
				this.footerView = itemView;
			}

		}

		/**
		 * Receives show-details requests from row taps and is passed to the options popup opened
		 * by the more button.
		 */
		private MediaItemOptionListener itemActionListener = new MediaItemOptionHandler(this);

		/**
		 * Holds the views of one downloaded playlist row.
		 */
		private class DownloadItemViewHolder extends RecyclerView.ViewHolder {
			RelativeLayout queueLine;
			ImageView playButton;
			TextView topText;
			TextView typeAndName;
			ImageView thumbnail;
			GlymphTextView moreButton;
			public View disableView;
			ProgressBar loadingIndicator;
			CustomCacheStateProgressBar cacheStateBar;
			View divider;

			public DownloadItemViewHolder(View v) {
				super(v);
				queueLine = (RelativeLayout) v.findViewById(R.id.relativelayout_player_queue_line);
				playButton = (ImageView) v.findViewById(R.id.media_details_track_button_play);
				topText = (TextView) v.findViewById(R.id.player_queue_line_top_text);
				typeAndName = (TextView) v.findViewById(R.id.player_queue_text_media_type_and_name);
				thumbnail = (ImageView) v.findViewById(R.id.player_queue_media_image);
				moreButton = (GlymphTextView) v.findViewById(R.id.player_queue_line_button_more);
				loadingIndicator = (ProgressBar) v.findViewById(R.id.player_queu_loading_indicator_handle);
				cacheStateBar = (CustomCacheStateProgressBar) v.findViewById(R.id.player_queue_progress_cache_state);
				disableView = v.findViewById(R.id.view_disable);
				divider = v.findViewById(R.id.divider);
			}
		}
		public class TextViewHolder extends RecyclerView.ViewHolder {
			public final TextView headingView;

			public TextViewHolder(View itemView) {
				super(itemView);
				headingView = (TextView) itemView.findViewById(R.id.txt_heading);
			}
		}

		/**
		 * adContainer receives the cached or newly built banner layout in onBindViewHolder.
		 */
		public class AdViewHolder extends RecyclerView.ViewHolder {
			RelativeLayout adContainer;

			public AdViewHolder(View v) {
				super(v);
				adContainer = (RelativeLayout) v.findViewById(R.id.rl_common_ad);
			}
		}
		private PlaylistAdapter() {
		}

		@Override
		public int getItemCount() {
			// Examples: 5 items give 6 rows, the sixth being the carousel; no items give 2 rows,
			// the message and the carousel. The count is also 2 while dataStore or items is null.
			if (dataStore != null && items != null) {
				//Added list.size()+1 for to set collection at last
				if(items.size()==0){
					return 2;
				}
				return (items.size()+1);
			}
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// An empty list reserves position 0 for the no-content text.
			if (items.size()==0 && position == 0){
				return 0;
			} else if (items.size()==0 && position == 1 || (items.size()== position)) {
				return 4;
			} else {
				// Placeholder titles are adUnitPrefix followed by 1, 2 or 3, as populateItems
				// builds them.
				if (items.get(position).getTitle().startsWith(adUnitPrefix)) {
					return adViewType;
				}
				return 1;
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			if (viewType == 0) {
				View baseLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_layout, parent, false);
				return new TextViewHolder(baseLayout);
			} else  if (viewType == 1) {
				View baseLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_downloads, parent, false);
				return new DownloadItemViewHolder(baseLayout);
			} else if (viewType == adViewType) {
				// Inflated without a parent, so the layout root's own layout parameters are not
				// applied.
				View v= LayoutInflater.from(getActivity()).inflate(R.layout.include_common_ads, null);
				return new AdViewHolder(v);
			} else if (viewType == 4) {
				RecyclerView.ViewHolder viewHolder;
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_home_content_listing, null);
				viewHolder = new ContinueListeningViewHolder(view);
				// Because the carousel is inflated without a parent, full-width, wrap-content
				// parameters are set here so the row spans the list.
				RecyclerView.LayoutParams layoutParams= new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				view.setLayoutParams(layoutParams);
				return viewHolder;
			} else {
				View baseLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_footer_go_pro, parent, false);
				return new FooterViewHolder(baseLayout);
			}
		}
		public void clearLayoutCache() {
			// The next ad bind recreates the map, so every banner layout is built and loaded
			// again.
			layoutCache = null;
		}

		@Override
		public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
			if (holder instanceof TextViewHolder) {

				((TextViewHolder) holder).headingView.setText(getString(R.string.playlist_no_content_download));

			}  else if (holder instanceof AdViewHolder) {
				final MediaItem banner	= items.get(position);
				AdViewHolder adViewHolder = (AdViewHolder)holder;
				adViewHolder.adContainer.setVisibility(View.VISIBLE);

				RelativeLayout childLayout = null;
				// Recreates the cache if clearLayoutCache dropped it.
				if (layoutCache == null) {
					layoutCache = new HashMap<>();
				}
				if (layoutCache.containsKey(position)) {
					childLayout = layoutCache.get(position);
				}

				// On the first bind of this position, a new layout requests the banner whose
				// placement matches the title suffix: 1, 2 and 3 map to spots 1, 2 and 3. A title
				// with none of these suffixes leaves the layout empty. Either way the layout is
				// cached.
				if (childLayout == null) {
					childLayout = new RelativeLayout(getActivity());
					if (!TextUtils.isEmpty(banner.getTitle()) && banner.getTitle().equals(adUnitPrefix + "1")) {
						offlineManager.showBanner(getActivity(), childLayout, AdPlacement.My_Playlist_Spot1);
					} else if (!TextUtils.isEmpty(banner.getTitle()) && banner.getTitle().equals(adUnitPrefix + "2")) {
						offlineManager.showBanner(getActivity(), childLayout, AdPlacement.My_Playlist_Spot2);
					} else if (!TextUtils.isEmpty(banner.getTitle()) && banner.getTitle().equals(adUnitPrefix + "3")) {
						offlineManager.showBanner(getActivity(), childLayout, AdPlacement.My_Playlist_Spot3);
					}
					layoutCache.put(position, childLayout);
				}

				// A cached layout may still sit in another holder's container. A view can have
				// only one parent, so addView would throw unless it is detached first. The cast
				// relies on that parent being an adContainer RelativeLayout.
				if (childLayout.getParent() != null) {
					RelativeLayout parent = (RelativeLayout) childLayout.getParent();
					parent.removeView(childLayout);
				}
				// Removes any layout left from this holder's previous binding.
				adViewHolder.adContainer.removeAllViews();
				adViewHolder.adContainer.addView(childLayout);
			}
			else if (holder instanceof DownloadItemViewHolder) {
				DownloadItemViewHolder itemHolder = (DownloadItemViewHolder) holder;
				// Holders are recycled, so visibility, background and selection are reset on every
				// bind.
				itemHolder.divider.setVisibility(View.VISIBLE);
				itemHolder.thumbnail.setVisibility(View.VISIBLE);
				itemHolder.queueLine.setBackgroundColor(AppUtils.getThemeColor(getActivity(), R.attr.bgColor, R.color.application_background_grey));
				
				itemHolder.playButton.setSelected(false);
				// Get the item from the list.

				MediaItem item = items.get(position);

				// The row carries its holder, item and position as tags. onClick reads them back,
				// directly for row taps and through the row for the more button.
				itemHolder.queueLine.setTag(R.id.view_tag_view_holder, itemHolder);
				itemHolder.queueLine.setTag(R.id.view_tag_object, item);
				itemHolder.queueLine.setTag(R.id.view_tag_position, position);
				itemHolder.queueLine.setOnClickListener(this);

				try {
					if(item != null){
						if(item.getTitle() != null){
							itemHolder.topText.setText(item.getTitle());
						}
					}
				}catch(Exception ex){
					AppLogger.logException(ex);
				}
				// A track count of 12 shows as "12 Songs".
				itemHolder.typeAndName.setText(item.getTrackCount()+" Songs");
				// This placeholder stays when loadThumbnail finds no URL.
				itemHolder.thumbnail.setImageResource(R.drawable.background_media_details_playlist_inside_thumb);

				loadThumbnail(item, itemHolder.thumbnail);
				itemHolder.moreButton.setVisibility(View.VISIBLE);
				itemHolder.moreButton.setOnClickListener(this);
				itemHolder.thumbnail.setTag(R.id.view_tag_position, position);

				PlayerService player = MusicService.playerService;
				if(player != null){
					player.getQueuePosition();
				}
				// Downloaded playlist rows show neither the play button nor the cache bar, and are
				// left enabled with the disable overlay hidden.
				itemHolder.playButton.setVisibility(View.GONE);
				itemHolder.cacheStateBar.setVisibility(View.GONE);
				itemHolder.queueLine.setEnabled(true);
				itemHolder.disableView.setVisibility(View.GONE);
			}else if (holder instanceof ContinueListeningViewHolder) {
				ContinueListeningViewHolder itemHolder = (ContinueListeningViewHolder) holder;
				// With no listings the carousel section is hidden; otherwise only the first
				// listing is shown.
				if (AppUtils.isEmpty(listings)){
					itemHolder.itemView.findViewById(R.id.ll_continue_listening).setVisibility(View.GONE);
				}else {
					final HomeListingData listingItem = listings.get(0);
					itemHolder.itemView.findViewById(R.id.ll_continue_listening).setVisibility(View.VISIBLE);
					itemHolder.setTitle(listingItem.getTitle());
					RecyclerView rv = (RecyclerView) itemHolder.itemView.findViewById(R.id.recycler_view_continue_listening);
					TextView txtSeeAll = (TextView) itemHolder.itemView.findViewById(R.id.text_more);
					// The see-all text is hidden in either branch; the other branch only logs the
					// content size.
					if (listingItem.isMoreHidden()){
						txtSeeAll.setVisibility(View.GONE);
					}else {
						List colectionContent=listingItem.getContents();
						AppLogger.log("HomeListingAdapter", "Name:"+listingItem.getTitle()+" :: Content Size:"+colectionContent.size());
						txtSeeAll.setVisibility(View.GONE);
					}
					// Reusing the holder's HomeListingAdapter3 only swaps its listener and data.
					// This avoids a new layout manager and a repeated carousel setup on every
					// rebind.
					RecyclerView.Adapter recyclerAdapter = itemHolder.nestedAdapter;
					if (recyclerAdapter != null && recyclerAdapter instanceof HomeListingAdapter3) {
						HomeListingAdapter3 adapter = (HomeListingAdapter3)recyclerAdapter;
						AppLogger.log("HomeContentListingAdapter", "HomeContentListingAdapter: Available :: ");
						adapter.setListener(callback);
						adapter.setListingData(listingItem);
					} else {
						// On the first bind the carousel gets a horizontal layout and a new
						// downloadable adapter, which is stored on the holder for later binds.
						rv.setLayoutManager(new LinearLayoutManager(
								getActivity(), LinearLayoutManager.HORIZONTAL, false));
						HomeListingAdapter3 adapter = new HomeListingAdapter3(getActivity(), listingItem);
						adapter.setDownloadable(true);
						adapter.setListener(callback);
						rv.setAdapter(adapter);
						itemHolder.nestedAdapter = adapter;
						CarouselHelper.setupCarousel(getActivity(), rv, listingItem.getTitle());
					}
				}

			}  else {
				// Any other holder is the go-pro footer, whose button starts the upgrade flow.
				FooterViewHolder footer = (FooterViewHolder) holder;
				View view = footer.footerView;
				View button = view.findViewById(R.id.btn_pro);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startIxtaniaPay();
					}
				});
			}


		}

		@Override
		public void onClick(final View view) {
			switch (view.getId()) {
				case R.id.relativelayout_player_queue_line:
					int position = (Integer) view.getTag(R.id.view_tag_position);
					MediaItem item = (MediaItem) view.getTag(R.id.view_tag_object);
					item.setMediaType(MediaType.PLAYLIST);
					// Analytics use a 1-based position that counts ad rows: with ads on, the first
					// playlist sits at position 1 and is reported as 2.
					CommonAnalytics.trackArtworkTapped(ScreenTracker.getCurrentScreen(), AppUtils.getTrackingType(item),
							AppUtils.getTrackingName(item), position + 1);
					itemActionListener.onMediaItemOptionShowDetailsSelected(item, position);
					break;
				case R.id.player_queue_line_button_more:
					// The more button's great-grandparent must be the tagged queueLine row.
					// Changing the nesting in list_item_downloads would break this cast and the
					// tag reads.
					RelativeLayout layout = (RelativeLayout) view.getParent().getParent().getParent();
					int portGrp = (int) layout.getTag(R.id.view_tag_position);

					MediaItem mainAlbumItem = (MediaItem) layout.getTag(R.id.view_tag_object);
					mainAlbumItem.setMediaType(MediaType.PLAYLIST);
					boolean isPlaylist = true;
					// Add options are offered for every playlist except the user-created type.
					boolean shouldAdd = mainAlbumItem.getPlaylistType() != MediaItem.USER_CREATE_PLAYLIST.intValue();

					PopupOptionsDialog bottomSheet = new PopupOptionsDialog(getActivity(), 1, mainAlbumItem, portGrp, itemActionListener, getActivity(), SourceSection.offlineplaylist.toString(), isPlaylist, shouldAdd);
					bottomSheet.showPopup(view);
					// The button is disabled while the popup is open, so a second tap cannot open
					// another popup; the dismiss listener enables it again.
					view.setEnabled(false);
					bottomSheet.setDismissListener(new PopupOptionsDialog.OnPopupDismissListener() {
						@Override
						public void onDismiss() {
							view.setEnabled(true);
						}
					});
					break;
			}
		}


		/**
		 * Prefers the item's own image URL when it is set and the fragment is attached, else the
		 * first resolved URL. With neither, the caller's placeholder remains.
		 */
		private void loadThumbnail(MediaItem item, ImageView imageThumb) {
			if (item != null) {
				imageLoader = ImageLoader.getInstance(getActivity());
				String[] thumbUrls = MediaUrlResolver.getImageUrls(item.getImages(), 2, DataManager.getDensityBucket());
				if (thumbUrls == null || thumbUrls.length == 0) {
					// Fall back to the second lookup when the first finds nothing.
					thumbUrls = MediaUrlResolver.getImageUrls(item.getImages(), 0, DataManager.getDensityBucket());
				}
				if (getActivity() != null && !TextUtils.isEmpty(item.getImageUrl())) {
					imageLoader.load(null, item.getImageUrl(), imageThumb,
							R.drawable.background_media_details_playlist_inside_thumb, ImageLoader.DEFAULT_TAG);
				} else if (thumbUrls != null && thumbUrls.length > 0 && !TextUtils.isEmpty(thumbUrls[0])) {
					imageLoader.load(null, thumbUrls[0], imageThumb,
							R.drawable.background_media_details_playlist_inside_thumb, ImageLoader.DEFAULT_TAG);
				}
			}
		}

		private void populateItems(List<MediaItem> queue) {
			// Ads are interleaved only when ads are enabled, the network is available and the user
			// is on the free tier; otherwise the queue is copied as is.
			if (AppLogger.isAdsEnabled(getActivity()) && AppLogger.isNetworkAvailable(getActivity())
					&& AppUtils.isFreeUser()) {
				String unknown = "no";
				// In the ad path, a null or empty queue leaves the previous items in place.
				if (queue != null && queue.size() > 0) {
					items.clear();
					items.addAll(queue);
					// Inserts an ad placeholder item every seven positions.
					for (int i = 0; i <= items.size(); i += 7) {
						long id = 0;
						String type_id = "0";
						String type_name = "0";
						int seqNo = 0;
						String Album_cover = "no";
						String section = SourceSection.myplaylist.toString();
						MediaItem banner = null;
						// Each insert grows the list, so later positions count earlier ads. For 10
						// playlists, ad 1 goes to 0 and ad 2 to 7, leaving six playlists after
						// each, and the loop stops at 14 > 12. Suffix 3 is reused for every ad
						// from position 14 on. Because i may equal the size, an ad can also be
						// appended last, as with exactly six playlists.
						if (i == 0) {
							banner = new MediaItem(id, adUnitPrefix + "1", unknown, unknown, type_id, type_name, Album_cover, seqNo, 0L, section);
							items.add(i, banner);
						} else if (i <= 7) {
							banner = new MediaItem(id, adUnitPrefix + "2", unknown, unknown, type_id, type_name, Album_cover, seqNo, 0L, section);
							items.add(i, banner);
						} else {
							banner = new MediaItem(id, adUnitPrefix + "3", unknown, unknown, type_id, type_name, Album_cover, seqNo, 0L, section);
							items.add(i, banner);
						}
					}
				}
			} else {
				// A null queue makes addAll throw after the clear; the exception is logged and the
				// list stays empty.
				try {
					items.clear();
					items.addAll(queue);
				} catch (Exception ex) {
					AppLogger.logException(ex);
				}
			}
		}

		/**
		 * Rebuilds items, ads included, and redraws every row.
		 */
		public void updateItems(List<MediaItem> queue) {
			this.populateItems(queue);
			notifyDataSetChanged();
		}

		/**
		 * Title prefix that marks ad placeholders; the suffixes 1 to 3 select the ad placement.
		 */
		private String adUnitPrefix = "ad_unit_id_";



	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Takes the player bar from a HomeActivity host, else from HomeActivity.instance cast to
		// MainActivity; it stays null when neither is available.
		if (playerBarFragment == null) {
			if (getActivity() instanceof HomeActivity)
				playerBarFragment = ((HomeActivity) getActivity()).playerBar;
			else if (HomeActivity.instance != null)
				playerBarFragment = ((MainActivity) HomeActivity.instance).playerBar;
		}

		// Must be set here, before onCreateView calls initViews, which reads its
		// downloadedPlaylists.
		dataStore = CacheManager.getInstance(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_playlist_download, container, false);
		initViews();
		// The loader runs on its own thread; until then the adapter shows whatever
		// downloadedPlaylists already held.
		new Thread(new PlaylistDownloadLoader(this)).start();
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The shared list is replaced with an empty one before the reference is dropped; in the
		// reverse order this line would throw on a null dataStore.
		dataStore.downloadedPlaylists = new ArrayList<>();
		dataStore = null;
		adapter = null;
		recyclerView = null;
		rootView = null;
		playerBarFragment = null;
	}

	@Override
	public void onStart() {
		super.onStart();
		registerListener();
	}

	/**
	 * Finds the first item with the given id, stores the downloaded file's path on it and redraws
	 * only that row. An id not in the list changes nothing.
	 */
	public void updateItemName(long id, String path){
		if (adapter!=null && adapter.items!=null){
			for(int i=0; i<adapter.items.size(); i++){
				if(adapter.items.get(i).getId() == id){
					adapter.items.get(i).setLocalFilePath(path);
					if (adapter!=null){
						adapter.notifyItemChanged(i);
					}
					break;
				}
			}
		}
	}
}
