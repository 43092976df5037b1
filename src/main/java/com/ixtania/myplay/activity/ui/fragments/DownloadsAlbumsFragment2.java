/*
 * Shows the cached albums as RecyclerView rows that mix album entries, banner ad slots, a
 * continue-listening carousel card and, for non-subscribers, a go-pro footer. The inherited
 * mediaSets list is filled by the fragment and pushed through refreshAdapter into
 * DownloadsAdapter. The adapter copies the list into its own items list and, when ads, network and
 * connectivity are all available, inserts placeholder entries at every seventh position, marked by
 * a title prefix. A broadcast receiver registered in onViewReady and removed in onDestroyView
 * reloads the cached albums whenever one is cached or updated. Continue-listening data arrives
 * through onSuccess for request 200457 and is bound into the card placed right after the last
 * item.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.AdManager;
import com.ixtania.myplay.activity.ads.banner.placement.AdPlacement;
import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.data.audiocaching.SubscriptionChecker;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingData;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingResponse;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaSetDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.network.RequestManager;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.player.MusicService;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.ui.adapters.HomeListingAdapter3;
import com.ixtania.myplay.activity.ui.listeners.HomeListingListener;
import com.ixtania.myplay.activity.ui.listeners.MediaItemOptionListener;
import com.ixtania.myplay.activity.ui.widgets.CustomCacheStateProgressBar;
import com.ixtania.myplay.activity.ui.widgets.GlymphTextView;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.PopupOptionsDialog;
import com.ixtania.myplay.activity.util.CarouselHelper;
import com.ixtania.myplay.activity.util.ImageLoader;
import com.ixtania.myplay.activity.util.ScreenTracker;
import com.ixtania.myplay.activity.util.SortOptionsPopup;
import com.ixtania.myplay.activity.util.SourceSection;
import com.ixtania.myplay.activity.util.analytics.CommonAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the downloaded albums, with ad slots and a continue-listening card.
 */
public class DownloadsAlbumsFragment2 extends AbstractDownloadsFragment implements ResponseListener{
	private final String TAG = "DownloadsAlbumsFragment";
	/**
	 * Created in onViewReady and null before that, which is why refreshAdapter and onSuccess check
	 * it first.
	 */
	DownloadsAdapter downloadsAdapter;
	/**
	 * True (the default) keeps recent order, false means title order; it picks the label in
	 * initViews, the option offered in onSortClicked and whether onItemsFiltered sorts.
	 */
	boolean sortByRecent = true;
	@Override
	void initViews() {
		if (sortByRecent) {
			sortOptionView.setText(R.string.sort_by_recent);
		}
		else
			sortOptionView.setText(R.string.sort_by_a_z);
	}

	@Override
	void onSortClicked(View anchor) {
		// The popup offers only the order not in use plus settings: with recent order the choices
		// are A-Z and settings, otherwise recent and settings.
		String[] items = new String[] { getString(R.string.go_offline_option_sort_a_to_z), getString(R.string.go_offline_option_settings) };
		if (!sortByRecent) {
			items = new String[] { getString(R.string.go_offline_option_sort_recent), getString(R.string.go_offline_option_settings) };
		}
		// A failure while building or showing the popup is logged and the tap then does nothing.
		try {
			SortOptionsPopup popupls = new SortOptionsPopup(getActivity(), items, null, true);
			popupls.setOnOptionSelectedListener(new SortOptionListener3(this));
			popupls.show(anchor);
		} catch (Exception e) {
			AppLogger.logException(e);
		}

	}

	@Override
	void onViewReady(View rootView) {
		// The adapter copies from this list rather than holding it, so later changes to mediaSets
		// reach the screen only through refreshAdapter and updateItems.
		mediaSets = new ArrayList<>();
		downloadsAdapter = new DownloadsAdapter(mediaSets);
		getRecyclerView().setAdapter(downloadsAdapter);
		// The null check stops a repeated onViewReady from registering a second receiver;
		// onDestroyView unregisters it and resets the field so the next view registers again.
		if(albumCacheReceiver == null) {
			albumCacheReceiver = new AlbumCacheReceiver();
			IntentFilter cacheFilter = new IntentFilter();
			cacheFilter.addAction("com.ixtania.myplay.activity.intent.action.album_cached");
			cacheFilter.addAction("com.ixtania.myplay.activity.intent.action.album_updated");
			getContext().registerReceiver(albumCacheReceiver, cacheFilter);
		}
		searchBox.setHint(getActivity().getResources().getString(R.string.download_search_hint_Podcast));
		setupSearch();
	}

	@Override
	void onItemsFiltered(ArrayList<MediaItem> filteredSongs, ArrayList<MediaSetDetails> filteredAlbums) {
		// Only title order needs sorting here, since recent order keeps the order mediaSets
		// already has; an empty list is skipped.
		if (!sortByRecent && mediaSets.size() > 0) {
			Collections.sort(mediaSets, new TitleComparator4(this));
		}
	}

	@Override
	public void refreshAdapter() {
		if (downloadsAdapter != null) {
			AppLogger.log("DownloadMusicFragment", "DownloadsPlaylistsFragment playlistsAdapter");
			// Rebuilds items from mediaSets, inserting the ad slots again, and redraws every row.
			downloadsAdapter.updateItems(mediaSets);
		}
	}

	private AlbumCacheReceiver albumCacheReceiver;

	@Override
	public void onDestroyView() {
		// Unregistered only when registered, and before super so the context is still available.
		if(albumCacheReceiver != null) {
			getContext().unregisterReceiver(albumCacheReceiver);
			albumCacheReceiver = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Each start queues a LoadCachedItemsTask for this fragment on RequestManager.
		RequestManager.execute(new LoadCachedItemsTask(this));
	}

	@Override
	public void onStart(int request) {

	}

	@Override
	public void onSuccess(int request, Map<String, Object> body) {
		try {
			// Only request 200457 is handled; its body holds a HomeListingResponse under
			// "response", whose listings feed the continue-listening card. A failed cast, such as
			// an activity that is not a HomeActivity, is caught and logged.
			if (request == 200457) {
				HomeListingResponse responseObj = (HomeListingResponse) body.get("response");
				if (downloadsAdapter != null) {
					// The listener is set before the data, so the card's carousel adapter receives
					// it when the card is bound.
					downloadsAdapter.setItemClickListener((HomeActivity) getActivity());
					downloadsAdapter.setContinueListening(responseObj.getListings());
				}
			}
		} catch (Exception e) {
			AppLogger.logException(e);
		}
	}

	@Override
	public void onFailure(int request, ApiRequest.ErrorType errorType, String message) {
	}

	/**
	 * Row order is items (albums and ads), then the continue-listening card, then the footer for
	 * non-subscribers; with no items, position 0 is the no-content row. View types are 0 no
	 * content, 1 album, 2 footer, 3 ad, 4 card. The adapter is also the click listener for album
	 * rows and their more buttons.
	 */
	class DownloadsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
		/** The fragment that shows this list. */
		final DownloadsAlbumsFragment2 fragment = DownloadsAlbumsFragment2.this;

		/**
		 * Albums plus ad placeholder entries; a placeholder is recognised only by a title that
		 * starts with adUnitPrefix.
		 */
		List<MediaSetDetails> items = new ArrayList<>();
		/**
		 * Placeholder titles are this prefix followed by 1, 2 or 3, and the suffix picks the
		 * banner placement in onBindViewHolder.
		 */
		private String adUnitPrefix = "ad_unit_id_";
		private ImageLoader imageLoader;
		private HomeListingListener itemClickListener;
		private MediaItemOptionListener adClickListener;
		/**
		 * Banner layouts keyed by adapter position, so rebinding an ad row reuses its loaded
		 * banner instead of requesting a new one.
		 */
		private HashMap<Integer,RelativeLayout> adLayoutCache = null;
		/**
		 * Only the first listing is shown; an empty list hides the card's content.
		 */
		private List<HomeListingData> continueListeningData = new ArrayList<>();
		final int maxAdSlots = 4;

		// Keep a lookup of offline counts for albums
		HashMap<Long, Integer> offlineCounts = new HashMap<>();

		/**
		 * Called from onViewReady with the still empty mediaSets, so items starts empty until
		 * updateItems runs.
		 */
		DownloadsAdapter(List<MediaSetDetails> objects) {
			adClickListener = new DownloadAlbumOptionListener(this);
			insertAdSlots(objects);
			adLayoutCache = new HashMap<>();
			adManager = AdManager.getInstance(getActivity());
		}

		// Position of the continue listening card; 1 when there are no items
		private int itemCountOrDefault(int viewType) {
			// Gives the card's position: just after the last item, or 1 when there are none
			// because position 0 is then the no-content row.
			if (items == null || items.size() <= 0) return 1;
			return items.size();
		}

		@Override
		public int getItemCount() {
			// With no items, the count is the no-content row plus the card (2), plus the footer
			// for non-subscribers (3). With items, it is items plus the card, plus the footer for
			// non-subscribers.
			if (items.size() == 0) {

				if (SubscriptionChecker.isSubscribed(getActivity())) {
					return 2;
				} else {
					return 3;
				}
			} else {
				if (SubscriptionChecker.isSubscribed(getActivity())) {
					return items.size() + 1;

				} else {
					return (items != null && items.size() > 0) ? items.size() + 2 : 0;
				}
			}

		}

		@Override
		public int getItemViewType(int position) {
			// For 12 items and a non-subscriber the count is 14: positions 0–11 are album or ad
			// rows, 12 is the card and 13 the footer. The empty check reads the fragment's
			// mediaSets, not items.
			if (mediaSets.size() == 0 && position == 0) {
				return 0;
			} else {
				if (items.size() > position) {
					if (items.get(position).getTitle().startsWith(adUnitPrefix)) {
						return 3;
					} else {
						return 1;
					}
				} else if ((items.size() == 0 && position == 1) || items.size() == position) {
					return 4; // Continue listening card slot
				} else {
					// Any position past the card is the footer.
					return 2;
				}
			}
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			if (holder instanceof NoContentViewHolder) {
				NoContentViewHolder noContentViewHolder = (NoContentViewHolder) holder;
				noContentViewHolder.heading.setText(getString(R.string.download_no_content_album));
			} else if (holder instanceof DownloadItemViewHolder) {
				DownloadItemViewHolder downloadItemViewHolder = (DownloadItemViewHolder) holder;
				// Holders are recycled, so visibility, background and selection are reset on every
				// bind.
				downloadItemViewHolder.image.setVisibility(View.VISIBLE);
				downloadItemViewHolder.container.setBackgroundColor(AppUtils.getThemeColor(getActivity(), R.attr.bgColor, R.color.application_background_grey));
				downloadItemViewHolder.playButton.setSelected(false);
				MediaSetDetails set = items.get(position);
				// The tags carry holder, set and position to onClick; the more button's handler
				// reaches the same container by walking up the view tree.
				downloadItemViewHolder.container.setTag(R.id.view_tag_view_holder, downloadItemViewHolder);
				downloadItemViewHolder.container.setTag(R.id.view_tag_object, set);
				downloadItemViewHolder.container.setTag(R.id.view_tag_position, Integer.valueOf(position));
				downloadItemViewHolder.container.setOnClickListener(this);
				// highlightText marks the current searchText inside the title; an error there is
				// logged and the row still binds.
				if (set != null && set.getTitle() != null) {
					try {
						downloadItemViewHolder.topText.setText(set.getTitle());
						AppUtils.highlightText(downloadItemViewHolder.topText, searchText, getContext());
					} catch (Exception e) {
						AppLogger.logException(e);
					}
				}

				// Text type and name
				downloadItemViewHolder.typeAndName.setText(set.getTrackCount() + " " + "Songs");
				AppUtils.highlightText(downloadItemViewHolder.typeAndName, searchText, getContext());
				// Offline count inline update (cached with background count if needed)
				bindOfflineCount(set, downloadItemViewHolder.typeAndName);

				// Load thumbnail
				downloadItemViewHolder.image.setImageResource(R.drawable.background_media_details_playlist_inside_thumb);
				// The placeholder is set first so a recycled row never shows the previous album's
				// artwork while the new one loads.
				loadThumbnail(set, downloadItemViewHolder.image);


				// More button
				downloadItemViewHolder.moreButton.setVisibility(View.VISIBLE);
				downloadItemViewHolder.moreButton.setOnClickListener(this);

				downloadItemViewHolder.image.setTag(R.id.view_tag_position, Integer.valueOf(position));
				if (MusicService.playerService != null) {
					MusicService.playerService.getQueuePosition();
				}
				// Album rows never show the play button or the cache progress bar.
				downloadItemViewHolder.playButton.setVisibility(View.GONE);
				downloadItemViewHolder.cacheStateBar.setVisibility(View.GONE);

				// Always enable tapping album details
				downloadItemViewHolder.container.setEnabled(true);
				downloadItemViewHolder.disableOverlay.setVisibility(View.GONE);
			} else if (holder instanceof AdViewHolder) {
				// The placeholder's title picks the placement: suffix 1 gives Spot1, 2 gives
				// Spot2, 3 gives Spot3.
				final MediaSetDetails mediaSetDetails = items.get(position);

				AdViewHolder viewAd = (AdViewHolder) holder;
				viewAd.adContainer.setVisibility(View.VISIBLE);
				RelativeLayout adLayout = null;
				if (adLayoutCache.containsKey(position)) {
					adLayout = adLayoutCache.get(position);
				}
				if (adLayout == null) {
					adLayout = new RelativeLayout(getActivity());
					if (!TextUtils.isEmpty(mediaSetDetails.getTitle()) && mediaSetDetails.getTitle().equals(adUnitPrefix + "1")) {
						adManager.showBanner(getActivity(), adLayout, AdPlacement.My_Playlist_Spot1);
					} else if (!TextUtils.isEmpty(mediaSetDetails.getTitle()) && mediaSetDetails.getTitle().equals(adUnitPrefix + "2")) {
						adManager.showBanner(getActivity(), adLayout, AdPlacement.My_Playlist_Spot2);
					} else if (!TextUtils.isEmpty(mediaSetDetails.getTitle()) && mediaSetDetails.getTitle().equals(adUnitPrefix + "3")) {
						adManager.showBanner(getActivity(), adLayout, AdPlacement.My_Playlist_Spot3);
					}
					// The layout is cached even when no title matched, so that position keeps its
					// empty layout.
					adLayoutCache.put(position, adLayout);
				}
				// A view can have only one parent, so a cached layout still attached to an earlier
				// holder is detached first; Android throws when adding a view that already has a
				// parent.
				if (adLayout.getParent() != null)
					((RelativeLayout) adLayout.getParent()).removeView(adLayout);
				viewAd.adContainer.removeAllViews();
				viewAd.adContainer.addView(adLayout);
			} else if (holder instanceof ContinueListeningViewHolder) {

				ContinueListeningViewHolder continueListeningViewHolder = (ContinueListeningViewHolder) holder;

				// With no data the card's content is hidden but the row stays in the list.
				if (AppUtils.isEmpty(continueListeningData)) {
					continueListeningViewHolder.itemView.findViewById(R.id.ll_continue_listening).setVisibility(View.GONE);
				} else {
					HomeListingData HomeListingData = continueListeningData.get(0);
					continueListeningViewHolder.itemView.findViewById(R.id.ll_continue_listening).setVisibility(View.VISIBLE);
					continueListeningViewHolder.setTitle(HomeListingData.getTitle());
					RecyclerView recyclerView = (RecyclerView) continueListeningViewHolder.itemView.findViewById(R.id.recycler_view_continue_listening);
					TextView txt_more = (TextView) continueListeningViewHolder.itemView.findViewById(R.id.text_more);
					// The more link stays hidden in either case; the other branch only logs the
					// content count.
					if (HomeListingData.isMoreHidden()) {
						txt_more.setVisibility(View.GONE);
					} else {
						final List<HomeListingContent> listingContents = HomeListingData.getContents();
						AppLogger.log("HomeListingAdapter", "Name:" + HomeListingData.getTitle() + " :: Content Size:" + listingContents.size());
						txt_more.setVisibility(View.GONE);
					}

					recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

					RecyclerView.Adapter adapter = continueListeningViewHolder.adapter;

					// A carousel adapter already on the holder is updated in place with the
					// listener and the new listing.
					if (adapter != null && adapter instanceof HomeListingAdapter3) {
						HomeListingAdapter3 HomeContentListingAdapter = (HomeListingAdapter3) adapter;

						AppLogger.log("HomeContentListingAdapter", "HomeContentListingAdapter: Available :: ");
						HomeContentListingAdapter.setListener(itemClickListener);
						HomeContentListingAdapter.setListingData(HomeListingData);
					} else {

						// Otherwise a new adapter, marked downloadable, is created and attached to
						// the carousel.
						HomeListingAdapter3 listingAdapter = new HomeListingAdapter3(getActivity(), HomeListingData);
						listingAdapter.setDownloadable(true);
						listingAdapter.setListener(itemClickListener);
						recyclerView.setAdapter(listingAdapter);

					}

					CarouselHelper.setupCarousel(getActivity(), recyclerView, HomeListingData.getTitle());


				}


			} else {
				// Any other holder is the footer, whose go-pro button gets a
				// SettingsClickListener2 bound to this adapter.
				FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
				footerViewHolder.itemView.findViewById(R.id.btn_pro).setOnClickListener(new SettingsClickListener2(this));
			}

		}

		@Override
		public void onClick(View view) {
			AppUtils.hideKeyboard(getActivity());
			switch (view.getId()) {
				case R.id.relativelayout_player_queue_line:
					// Position is 0-based; analytics receives position + 1, so the first row
					// reports 1.
					int position = (int) view.getTag(R.id.view_tag_position);
					MediaSetDetails set = (MediaSetDetails) view.getTag(R.id.view_tag_object);

					// The set becomes a MediaItem typed PODCAST_ALBUM with type id "109" and opens
					// through HomeActivity.instance; with no instance the tap does nothing beyond
					// analytics.
					MediaItem item = new MediaItem(set.getId(), set.getTitle(), "", "", set.getImageUrl(), set.getBigImageUrl(), MediaContentType.MUSIC.toString(), set.getTrackCount(), set.getEpisodeCount(), set.getImages(), 0L,SourceSection.offlinealbum.toString());
					item.setScreenSource("download_albums");
					item.setMediaType(MediaType.PODCAST_ALBUM);
					item.setTypeId("109");
					CommonAnalytics.trackArtworkTapped(ScreenTracker.getCurrentScreen(), AppUtils.getTrackingType(item), AppUtils.getTrackingName(item), position + 1);
					HomeActivity homeActivity = HomeActivity.instance;
					if (homeActivity != null) {
						homeActivity.showPodcastDetail(item, true);
					}

					break;
				case R.id.player_queue_line_button_more:
					// The more button sits three levels below the row container that carries the
					// tags, so changing the nesting in list_item_downloads breaks this cast.
					RelativeLayout parentContainer = (RelativeLayout) view.getParent().getParent().getParent();
					int position1 = (int) parentContainer.getTag(R.id.view_tag_position);
					MediaSetDetails set1 = (MediaSetDetails) parentContainer.getTag(R.id.view_tag_object);
					MediaItem item1 = new MediaItem(set1.getId(), set1.getTitle(), "", "", set1.getImageUrl(), set1.getBigImageUrl(), MediaContentType.MUSIC.toString(), set1.getTrackCount(), set1.getEpisodeCount(), set1.getImages(), 0L,SourceSection.offlinealbum.toString());
					item1.setScreenSource("download_albums");
					// The options popup gets this item typed ALBUM, with adClickListener receiving
					// the chosen option.
					item1.setMediaType(MediaType.ALBUM);

					PopupOptionsDialog songoption = new PopupOptionsDialog(getActivity(), 1, item1, position1, adClickListener, getActivity(),SourceSection.offlinealbum.toString(),true);
					songoption.showPopup(view);
					// A disabled view gets no clicks, so repeat taps cannot open another popup;
					// the view goes to the dismiss listener.
					view.setEnabled(false);
					songoption.setDismissListener(new OptionsDismissListener(this, view));

					break;
			}

		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			if (viewType == 0) {
				View genericTextView = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_layout, parent, false);
				return new NoContentViewHolder(genericTextView);
			} else if (viewType == 1) {
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_downloads, parent, false);
				return new DownloadItemViewHolder(view);
			} else if (viewType == 3) {
				// Inflated without a parent, so the layout's own root parameters are not applied
				// to this row.
				View commonAdItemView = LayoutInflater.from(getActivity()).inflate(R.layout.include_common_ads, null);
				return new AdViewHolder(commonAdItemView);
			} else if (viewType == 4) { // Continue listening card viewholder
				View continueListeningItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_home_content_listing, null);
				ContinueListeningViewHolder viewHolder = new ContinueListeningViewHolder(continueListeningItemView);
				// Inflated with no parent, so the root gets explicit RecyclerView params: full
				// width, height wrapping its content.
				continueListeningItemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				return viewHolder;
			} else {
				View footerItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_footer_go_pro, parent, false);
				return new FooterViewHolder(footerItemView);
			}

		}

		public void setContinueListening(List<HomeListingData> listingData) {
			// A copy is kept, so later changes to the caller's list do not show up here; a null
			// list throws, which onSuccess catches.
			continueListeningData = new ArrayList<>(listingData);
			// Uses the same position getItemViewType gives the card, so only that row is rebound.
			int continueItemIndex = itemCountOrDefault(4);
			if (continueItemIndex != -1)
				notifyItemChanged(continueItemIndex);
			else
				notifyDataSetChanged();
		}


		private void insertAdSlots(List<MediaSetDetails> objects) {
			// Ad slots are inserted only when ads are enabled, the network is available and the
			// device is online; otherwise items becomes a plain copy.
			if (AppLogger.isAdsEnabled(getActivity()) && AppLogger.isNetworkAvailable(getActivity()) && com.ixtania.myplay.activity.util.AppUtils.isOnline()) {
				if (objects != null && objects.size() > 0) {
					items.clear();
					items.addAll(objects);
					// Each insert grows the list before the bound is checked again. With 10
					// albums: ad 1 goes in at 0 (size 11), ad 2 at 7 (size 12), then 14 exceeds 12
					// and the loop stops. With 6 albums, ad 2 lands last at 7.
					for (int i = 0; i <= items.size(); i = i + 7) {
						if (i == 0) {
							// Placeholders carry id 0 and empty fields; only the title is read,
							// both to type the row and to pick its placement.
							MediaSetDetails mediaSetDetails = new MediaSetDetails(0L, "", "", adUnitPrefix + "1", "", "", "", 0, 0, "", 0, 0, 0, 0, null, null, MediaType.PLAYLIST, "", null, "");
							items.add(i, mediaSetDetails);
						} else if (i <= 7) {
							MediaSetDetails mediaSetDetails = new MediaSetDetails(0L, "", "", adUnitPrefix + "2", "", "", "", 0, 0, "", 0, 0, 0, 0, null, null, MediaType.PLAYLIST, "", null, "");
							items.add(i, mediaSetDetails);
						} else {
							MediaSetDetails mediaSetDetails = new MediaSetDetails(0L, "", "", adUnitPrefix + "3", "", "", "", 0, 0, "", 0, 0, 0, 0, null, null, MediaType.PLAYLIST, "", null, "");
							items.add(i, mediaSetDetails);
						}
					}
				} else {
					// With ads on but no albums, items is emptied and no ad slot is added.
					items.clear();
				}
			} else {
				items.clear();
				items.addAll(objects);
			}
		}

		public void setItemClickListener(HomeListingListener listener) {
			itemClickListener = listener;
		}

		private void bindOfflineCount(MediaSetDetails set, TextView textView) {
			// Counts are cached per album id. A hit only changes the text when the count is above
			// 0, giving for example "12 Songs - 3 Offline".
			if (offlineCounts.containsKey(set.getId())) {
				int count = offlineCounts.get(set.getId());
				if (count > 0) {
					textView.setText(set.getTrackCount() + " " + "Songs" + " - " + String.valueOf(offlineCounts.get(Long.valueOf(set.getId()))) + " " + "Offline");
				}
			} else {
				// On a miss, each bind starts a new DownloadCountThread2 for the set and its view
				// until an entry for that id exists.
				new DownloadCountThread2(this, set, textView).start();
			}
		}

		final void showOfflineCount(final TextView textView, final int setPodcastsCount, final int count) {
			// Views may only be changed on the UI thread, so the update is posted there and
			// callers on other threads can use this.
			getActivity().runOnUiThread(new SongCountUpdater(this, textView, setPodcastsCount, count));
		}

		/**
		 * Recalculate dataset to include sponsored slots and refresh UI.
		 */
		public void updateItems(List<MediaSetDetails> objects) {
			// Inserting ads shifts row positions, so the whole list is redrawn rather than single
			// rows.
			insertAdSlots(objects);
			notifyDataSetChanged();
		}

		private AdManager adManager;

		private void loadThumbnail(MediaSetDetails mediaSet, ImageView intoView) {
			if (mediaSet != null) {
				imageLoader = ImageLoader.getInstance(getActivity());
				// Artwork is tried in order: the resolved URLs for one variant, then for the
				// other, then the set's single image URL.
				String[] thumbArray = com.ixtania.myplay.activity.ads.MediaUrlResolver.getImageUrls(mediaSet.getImages(), 2, com.ixtania.myplay.activity.ads.DataManager.getDensityBucket());
				if (thumbArray == null || thumbArray.length == 0) {
					thumbArray = com.ixtania.myplay.activity.ads.MediaUrlResolver.getImageUrls(mediaSet.getImages(), 0, com.ixtania.myplay.activity.ads.DataManager.getDensityBucket());
				}

				if (thumbArray == null || (thumbArray.length == 0 && mediaSet.getImageUrl() != null)) {
					thumbArray = new String[] { mediaSet.getImageUrl() };
				}
				// A local artwork path wins over any remote URL; with neither, the placeholder set
				// in onBindViewHolder stays.
				if (getActivity() != null && !TextUtils.isEmpty(mediaSet.getLocalImagePath())) {
					// Local artwork path (highest priority)
					imageLoader.load(null, mediaSet.getLocalImagePath(), intoView, R.drawable.background_media_details_playlist_inside_thumb, null);
				} else if (thumbArray != null && thumbArray.length > 0 && !TextUtils.isEmpty(thumbArray[0])) { // Remote thumbArray (fallback)
					imageLoader.load(null, thumbArray[0], intoView, R.drawable.background_media_details_playlist_inside_thumb, null);
				}
			}
		}
	}

	public class AdViewHolder extends RecyclerView.ViewHolder {
		RelativeLayout adContainer;

		public AdViewHolder(View view) {
			super(view);
			adContainer = (RelativeLayout) view.findViewById(R.id.rl_common_ad);
		}
	}

	public class NoContentViewHolder extends RecyclerView.ViewHolder {

		public final TextView heading;

		public NoContentViewHolder(View itemView) {
			super(itemView);

			heading = (TextView) itemView.findViewById(R.id.txt_heading);
		}
	}

	public class FooterViewHolder extends RecyclerView.ViewHolder {
		public View itemView;

		public FooterViewHolder(View itemView) {
			super(itemView);
			this.itemView = itemView;


		}
	}

	private class DownloadItemViewHolder extends RecyclerView.ViewHolder {
		public View disableOverlay;
		RelativeLayout container;

		ImageView playButton;

		TextView topText;
		TextView typeAndName;
		ImageView image;
		GlymphTextView moreButton;
		ProgressBar loadingIndicator;
		CustomCacheStateProgressBar cacheStateBar;

		public DownloadItemViewHolder(View itemView) {
			super(itemView);
			// This id matches the onClick case for row taps, and the more button's id matches the
			// other case.
			this.container = (RelativeLayout) itemView.findViewById(R.id.relativelayout_player_queue_line);
			this.playButton = (ImageView) itemView.findViewById(R.id.media_details_track_button_play);
			this.topText = (TextView) itemView.findViewById(R.id.player_queue_line_top_text);
			this.typeAndName = (TextView) itemView.findViewById(R.id.player_queue_text_media_type_and_name);
			this.image = (ImageView) itemView.findViewById(R.id.player_queue_media_image);
			this.moreButton = (GlymphTextView) itemView.findViewById(R.id.player_queue_line_button_more);
			this.loadingIndicator = (ProgressBar) itemView.findViewById(R.id.player_queu_loading_indicator_handle);
			this.cacheStateBar = (CustomCacheStateProgressBar) itemView.findViewById(R.id.player_queue_progress_cache_state);
			this.disableOverlay = itemView.findViewById(R.id.view_disable);
		}
	}

	private class AlbumCacheReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Both actions reload the same way: re-read cached albums, reset the offline counts,
			// replace mediaSets and run the search again.
			if (intent.getAction().equals("com.ixtania.myplay.activity.intent.action.album_cached") ||
					intent.getAction().equals("com.ixtania.myplay.activity.intent.action.album_updated")) {
				displaySets = AudioCacheManager.getCachedAlbums(getContext());
				mediaSets.clear();
				// Clearing the counts makes each row look its offline count up again on its next
				// bind.
				downloadsAdapter.offlineCounts.clear();
				mediaSets.addAll(new ArrayList<MediaSetDetails>(displaySets));
				search();
				if(com.ixtania.myplay.activity.util.AppUtils.isOnline()){
					// When online, a PODCAST_ALBUM media list is also requested, with this
					// fragment as the ResponseListener.
					dataHelper.fetchMediaList(DownloadsAlbumsFragment2.this, MediaType.PODCAST_ALBUM, null);
				}
			}
		}
	}


	private class ContinueListeningViewHolder extends RecyclerView.ViewHolder {
		/**
		 * onBindViewHolder reuses this adapter when it is a HomeListingAdapter3 instead of
		 * creating a new one.
		 */
		public RecyclerView.Adapter adapter = null;

		public ContinueListeningViewHolder(View view) {
			super(view);
		}

		public void setTitle(String title) {
			((TextView) itemView.findViewById(R.id.text_title)).setText(title);
		}

	}
}
