/*
 * Shows the user's downloaded playlists in a RecyclerView. Banner ad rows are mixed in when ads
 * are enabled and the device is online, a continue-listening carousel follows the last playlist,
 * and a go-pro footer is added for users without a subscription. onViewReady creates the adapter
 * over mediaSets and registers two broadcast receivers. onStart and both receivers call
 * adjustListPadding, which queues a PlaylistLoadRunnable2 on RequestManager, and refreshAdapter
 * pushes mediaSets into the adapter, which copies it and re-inserts the ad placeholders. The
 * carousel is filled from the home-listing response handled in onSuccess, and onDestroyView
 * unregisters the receivers so a recreated view registers new ones.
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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.AdManager;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.MediaUrlResolver;
import com.ixtania.myplay.activity.ads.banner.placement.AdPlacement;
import com.ixtania.myplay.activity.data.audiocaching.SubscriptionChecker;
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

public class DownloadsPlaylistsFragment extends AbstractDownloadsFragment implements ResponseListener {

	PlaylistsAdapter playlistsAdapter;
	private final String tag = "DownloadsPlaylistsFragment";
	private PlaylistCachedReceiver cachedReceiver;
	private PlaylistCreateReceiver createReceiver;
	private LocalBroadcastManager localBroadcastManager;
	/**
	 * True keeps mediaSets in the order it arrives; false makes onItemsFiltered sort it with
	 * ArtistNameComparator. It also picks the label in initViews and which option onSortClicked
	 * offers first.
	 */
	boolean sortByRecent = true;
	/**
	 * Titles that start with this prefix mark ad placeholder rows; buildItems appends 1, 2 or 3,
	 * and that suffix picks the banner placement in onBindViewHolder.
	 */
	private String adUnitIdPrefix = "ad_unit_id_";

	/**
	 * Shows the label for the current sort order; since sortByRecent starts true, the recent label
	 * is what appears first.
	 */
	@Override
	void initViews() {
		if (sortByRecent){
			sortOptionView.setText(R.string.sort_by_recent);
		} else {
			sortOptionView.setText(R.string.sort_by_a_z);
		}
	}
	
	/**
	 * Rebuilds the adapter rows from mediaSets, ad placeholders included; it does nothing until
	 * onViewReady has created the adapter.
	 */
	@Override
	public void refreshAdapter() {
		if (playlistsAdapter != null){
			AppLogger.log("DownloadMusicFragment","DownloadsPlaylistsFragment playlistsAdapter");
			playlistsAdapter.replaceItems(mediaSets);	
		}
	}



	/**
	 * Rows come from the adapter's own copy of the playlists, so changes to the list passed in
	 * only show after replaceItems. View types are 0 empty-state text, 1 playlist, 3 ad, 4
	 * continue listening and 2 go-pro footer. Positions below playlists.size() map to list
	 * entries, the index equal to the size is the continue-listening row, and one more row follows
	 * for users who are not subscribed.
	 */
	class PlaylistsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  implements View.OnClickListener{
		List<MediaSetDetails> playlists;
		private ImageLoader imageLoader;
		private HomeListingListener homeListener;
		private List<HomeListingData> continueListeningItems;
		final DownloadsPlaylistsFragment fragment = DownloadsPlaylistsFragment.this;
		/**
		 * Receives both the more-button popup choices and plain row taps, which call its
		 * onMediaItemOptionShowDetailsSelected.
		 */
		private MediaItemOptionListener optionListener = new PlaylistOptionListener(this);

		PlaylistsAdapter(List<MediaSetDetails> playlistsList) {
			this.playlists = new ArrayList<>();
			this.continueListeningItems = new ArrayList<>();
			buildItems(playlistsList);
			// Set here rather than at the field, because the field's null initializer runs before
			// this constructor body.
			adLayouts = new HashMap<Integer, RelativeLayout>();
			adManager = AdManager.getInstance(getActivity());
		}

		/**
		 * Ad placeholders count as rows. An empty list gives the header and the continue-listening
		 * row, plus the footer when not subscribed (2 or 3). Otherwise the count is the list size
		 * plus the continue-listening row, plus the footer when not subscribed: for example, 10
		 * playlists hold 12 entries once two ads are added, so an unsubscribed user sees 12 + 2 =
		 * 14 rows.
		 */
		@Override
		public int getItemCount() {
			if (playlists.size() == 0) {
				if (SubscriptionChecker.isSubscribed(getActivity()))
					return 2;
				else
					return 3;
			} else {
				if (SubscriptionChecker.isSubscribed(getActivity()))
					return playlists.size() + 1;
				else
					return playlists != null && playlists.size() > 0 ? playlists.size() + 2 : 0;
			}
		}

		final int continueListeningPosition = 4;
		private HashMap<Integer, RelativeLayout> adLayouts = null;
		private AdManager adManager;

		/**
		 * Returns the index of the continue-listening row: the list size, or 1 for an empty list,
		 * where row 0 is the header.
		 */
		private int getPlaylistCount(int playerQueuePosition) {
			return playlists != null && playlists.size() > 0 ? playlists.size() : 1;
		}
		/**
		 * Copies the listings so later changes to the caller's list don't reach the adapter, then
		 * redraws only the continue-listening row.
		 */
		public void updateContinueListening(List<HomeListingData> homeItems) {
			continueListeningItems = new ArrayList<>(homeItems);
			int position = getPlaylistCount(continueListeningPosition);
			if(position != -1) {
				notifyItemChanged(position);
			} else {
				notifyDataSetChanged();
			}
		}

		/**
		 * With 3 playlists and ads on, the list is [ad, p1, p2, p3], so row 0 is type 3, rows 1 to
		 * 3 are type 1, row 4 (equal to the size) is type 4 and row 5 is type 2. With no
		 * playlists, row 0 is the header, row 1 continue listening and row 2 the footer.
		 */
		@Override
		public int getItemViewType(int position) {
			if(playlists.size() == 0) {
				if(position == 0) {
					return 0;
				}
			}
			if (playlists.size() > position) {
				MediaSetDetails mediaSet  = playlists.get(position);
				if(mediaSet!=null&& !TextUtils.isEmpty(mediaSet.getTitle()) && mediaSet.getTitle().startsWith(adUnitIdPrefix)){
					return 3;
				}else {
					return 1;
				}
			} else if((playlists.size() == 0 && position == 1)||playlists.size()==position) {
				return 4;
			}
			return 2;
		}
		/**
		 * The ad and continue-listening layouts are inflated with no parent, so their root layout
		 * params are not applied; the continue-listening view is given full-width, wrap-height
		 * params by hand.
		 */
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			if(viewType == 0) {
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_layout, parent, false);
				return new TextHeaderHolder(view);
			} else if(viewType == 1){
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_downloads, parent, false);
				return new PlaylistItemHolder(view);
			} else if(viewType == 3) {
				View view  = LayoutInflater.from(getActivity()).inflate(R.layout.include_common_ads, null);
				return new AdHolder(view);
			} else if(viewType == 4){
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_home_content_listing,null);
				ContinueListeningHolder continueListeningHolder = new ContinueListeningHolder(view);
				RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.WRAP_CONTENT);
				view.setLayoutParams(layoutParams);

				return continueListeningHolder;
			}else {
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_footer_go_pro, parent, false);
				return new FooterGoProHolder(view);
			}
		}

		public void setSongListener(HomeListingListener homeListener){
			this.homeListener = homeListener;
		}

		/**
		 * Replaces playlists with the given list. When ads are enabled, the device is online and
		 * the list is not empty, a placeholder goes in every seven rows. The loop reads
		 * playlists.size() after each insert, so the list grows as it goes: 3 playlists get one ad
		 * at 0, 6 become 7 after that ad and 7 <= 7 appends a second one at the end, and 10 get
		 * ads at 0 and 7.
		 */
		private void buildItems(List<MediaSetDetails> playlistsList) {
			if (AppLogger.isAdsEnabled(getActivity()) && AppUtils.isOnline()) {
				// Cleared also when the list is now empty (its last playlist deleted).
				playlists.clear();
				if (playlistsList != null && playlistsList.size() > 0) {
					playlists.addAll(playlistsList);
					// an ad placeholder goes in at every seventh position
					for (int i = 0; i <= playlists.size(); i += 7) {
						// Row 0 gets spot 1, row 7 gets spot 2, and every later slot (14, 21, ...)
						// gets spot 3.
						if (i == 0) {
							MediaSetDetails adItem = new MediaSetDetails(0L, "", "", adUnitIdPrefix + "1", "", "", "", 0, 0,
									"", 0, 0, 0, 0, null, null, MediaType.PLAYLIST, "", null, "");
							playlists.add(i, adItem);
						} else if (i <= 7) {
							MediaSetDetails adItem = new MediaSetDetails(0L, "", "", adUnitIdPrefix + "2", "", "", "", 0, 0,
									"", 0, 0, 0, 0, null, null, MediaType.PLAYLIST, "", null, "");
							playlists.add(i, adItem);
						} else {
							MediaSetDetails adItem = new MediaSetDetails(0L, "", "", adUnitIdPrefix + "3", "", "", "", 0, 0,
									"", 0, 0, 0, 0, null, null, MediaType.PLAYLIST, "", null, "");
							playlists.add(i, adItem);
						}
					}
				}
			} else {
				playlists.clear();
				playlists.addAll(playlistsList);
			}
		}

		/**
		 * A full refresh is needed because every ad row shifts the positions after it.
		 */
		public void replaceItems(List<MediaSetDetails> playlistsList) {
			buildItems(playlistsList);
			notifyDataSetChanged();
		}

		/**
		 * Prefers the set's thumbnail URL. Otherwise it uses the first URL from getImageUrls,
		 * asked first with 2 and then with 0 when that yields none. With neither, the placeholder
		 * set by the caller stays.
		 */
		private void loadThumbnail(MediaSetDetails mediaSet, ImageView imageView) {
			if (mediaSet != null) {
				imageLoader = ImageLoader.getInstance(getActivity());
				String[] images = MediaUrlResolver.getImageUrls(mediaSet.getImages(), 2, DataManager.getDensityBucket());
				if (images == null || images.length == 0) {
					images = MediaUrlResolver.getImageUrls(mediaSet.getImages(), 0, DataManager.getDensityBucket());
				}
				if (getActivity() != null && !TextUtils.isEmpty(mediaSet.getThumbnailUrl())) {
					imageLoader.load(null, mediaSet.getThumbnailUrl(), imageView, R.drawable.background_media_details_playlist_inside_thumb, null);
				} else if (images != null && images.length > 0 && !TextUtils.isEmpty(images[0])) {
					imageLoader.load(null, images[0], imageView, R.drawable.background_media_details_playlist_inside_thumb, null);
				}
			}
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			try {
				if(viewHolder instanceof TextHeaderHolder) {
					((TextHeaderHolder)viewHolder).headingText.setText(getString(R.string.download_no_content_playlist));
				} else if (viewHolder instanceof PlaylistItemHolder) {

					PlaylistItemHolder holder = (PlaylistItemHolder) viewHolder;
					// Recycled rows are reset first: image shown, theme background, play button
					// unselected.
					holder.imageView.setVisibility(View.VISIBLE);
					holder.root.setBackgroundColor(AppUtils.getThemeColor(getActivity(), R.attr.bgColor, R.color.application_background_grey));
					holder.playButton.setSelected(false);
					MediaSetDetails mediaSet = playlists.get(position);
					// These tags carry the holder, playlist and position to onClick, which reads
					// them from the root on a row tap or by climbing up from the more button.
					holder.root.setTag(R.id.view_tag_view_holder, holder);
					holder.root.setTag(R.id.view_tag_object, mediaSet);
					holder.root.setTag(R.id.view_tag_position, position);
					holder.root.setOnClickListener(this);
					if (mediaSet != null){

						try {
							if(mediaSet.getTitle()!=null) {
								holder.topText.setText(mediaSet.getTitle());
								AppUtils.highlightText(holder.topText, searchText, getContext());
							}
						}catch(Exception e){
							AppLogger.logException(e);
						}
					}
					// Shows the track count followed by " Songs", for example "12 Songs", and
					// highlights searchText in it as in the title.
					holder.typeAndNameText.setText(mediaSet.getTrackCount()+" Songs");
					AppUtils.highlightText(holder.typeAndNameText, searchText, getContext());
					// The placeholder goes in before loadThumbnail, so a recycled row with no
					// usable URL shows it rather than the previous playlist's artwork.
					holder.imageView.setImageResource(R.drawable.background_media_details_playlist_inside_thumb);
					loadThumbnail(mediaSet, holder.imageView);
					// media options button
					holder.moreButton.setVisibility(View.VISIBLE);
					holder.moreButton.setOnClickListener(this);
					holder.imageView.setTag(R.id.view_tag_position, position);
					if (MusicService.playerService != null) {
						MusicService.playerService.getQueuePosition();
					}

					// Download rows never show a play button or cache-state bar, and are always
					// enabled.
					holder.playButton.setVisibility(View.GONE);
					holder.cacheStateBar.setVisibility(View.GONE);

					holder.root.setEnabled(true);
					holder.disableView.setVisibility(View.GONE);
				} else if(viewHolder instanceof AdHolder) {
					MediaSetDetails mediaItem = playlists.get(position);
					AdHolder adHolder = (AdHolder)viewHolder;
					adHolder.adContainer.setVisibility(View.VISIBLE);

					RelativeLayout adLayout = null;

					// Banner layouts are cached by adapter position, so binding that row again
					// reattaches the same banner instead of calling showBanner again.
					if(adLayouts!=null && adLayouts.containsKey(position))
						adLayout = adLayouts.get(position);

					if(adLayout==null){
						adLayout = new RelativeLayout(getActivity());
						// The placeholder title's suffix picks the placement; a title matching
						// none leaves an empty layout, which is still cached.
						if(!TextUtils.isEmpty(mediaItem.getTitle()) && mediaItem.getTitle().equals(adUnitIdPrefix + "1"))
							adManager.showBanner(getActivity(),adLayout, AdPlacement.My_Playlist_Spot1);
						else if(!TextUtils.isEmpty(mediaItem.getTitle()) && mediaItem.getTitle().equals(adUnitIdPrefix + "2"))
							adManager.showBanner(getActivity(),adLayout, AdPlacement.My_Playlist_Spot2);
						else if(!TextUtils.isEmpty(mediaItem.getTitle()) && mediaItem.getTitle().equals(adUnitIdPrefix + "3"))
							adManager.showBanner(getActivity(),adLayout, AdPlacement.My_Playlist_Spot3);
						if(adLayouts!=null)
							adLayouts.put(position, adLayout);
					}

					// A view can have only one parent, and the cached banner may still sit in
					// another holder's container, so it is detached before being added here.
					if(adLayout.getParent()!=null){
						((RelativeLayout)adLayout.getParent()).removeView(adLayout);
					}

					// Clears whatever banner this recycled container held before.
					adHolder.adContainer.removeAllViews();
					adHolder.adContainer.addView(adLayout);
				} else if(viewHolder instanceof ContinueListeningHolder) {
					final ContinueListeningHolder continueHolder = ((ContinueListeningHolder)viewHolder);
					viewHolder.itemView.setFocusable(false);
					// Only the first listing is shown; with none, the section inside the row is
					// hidden but the row itself stays.
					if(AppUtils.isEmpty(continueListeningItems)) {
						viewHolder.itemView.findViewById(R.id.ll_continue_listening).setVisibility(View.GONE);
					} else {
						final HomeListingData item = continueListeningItems.get(0);
						viewHolder.itemView.findViewById(R.id.ll_continue_listening).setVisibility(View.VISIBLE);
						continueHolder.setTitle(item.getTitle());
						RecyclerView recyclerView = (RecyclerView) viewHolder.itemView.findViewById(R.id.recycler_view_continue_listening);
						TextView moreText = (TextView) (viewHolder.itemView.findViewById(R.id.text_more));
						if(item.isMoreHidden()){
							moreText.setVisibility(View.GONE);
						} else {
							final List contentList = item.getContents();
							AppLogger.log("HomeListingAdapter","Name:"+item.getTitle()+" :: Content Size:"+contentList.size());
							moreText.setVisibility(View.GONE);
						}
						// A new horizontal layout manager is set on every bind.
						recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
						// An existing HomeListingAdapter3 on the holder is refreshed with the
						// current listener and listing; otherwise a downloadable one is created
						// and attached to the inner list.
						if (continueHolder.adapter != null && continueHolder.adapter instanceof HomeListingAdapter3) {
							HomeListingAdapter3 adapter = (HomeListingAdapter3) continueHolder.adapter;
							AppLogger.log("HomeContentListingAdapter", "HomeContentListingAdapter: Available :: ");
							adapter.setListener(homeListener);
							adapter.setListingData(item);
						} else {
							HomeListingAdapter3 adapter = new HomeListingAdapter3(getActivity(), item);
							adapter.setDownloadable(true);
							adapter.setListener(homeListener);
							recyclerView.setAdapter(adapter);
						}
						CarouselHelper.setupCarousel(getActivity(), recyclerView, item.getTitle());
					}
				} else {
					((FooterGoProHolder) viewHolder).view.findViewById(R.id.btn_pro).setOnClickListener(new GoProClickListener(DownloadsPlaylistsFragment.this));
				}
			}catch (Exception e){

				// A failure while binding is printed, and the row keeps whatever was set before
				// it.
				e.printStackTrace();
			}
		}

		/**
		 * Both branches turn the tapped MediaSetDetails into a MediaItem of type PLAYLIST with
		 * source offlineplaylist and screen source download_playlists. Playlists of type
		 * MY_PLAYLIST are also given the user-created playlist type.
		 */
		@Override
		public void onClick(View view) {
			try {
				AppUtils.hideKeyboard(getActivity());
				int id = view.getId();
				if (id == R.id.player_queue_line_button_more) {
					// The more button sits three levels below the row root that holds the tags set
					// in onBindViewHolder; changing that nesting in the layout breaks this cast.
					RelativeLayout linearLayout = (RelativeLayout) view.getParent().getParent().getParent();
					int position = (Integer) linearLayout.getTag(R.id.view_tag_position);
					MediaSetDetails mediaItem = (MediaSetDetails) linearLayout.getTag(R.id.view_tag_object);
					final MediaItem item  = new MediaItem(mediaItem.getId(), mediaItem.getTitle(), "", "", mediaItem.getImageUrl(), mediaItem.getBigImageUrl(), MediaContentType.MUSIC.toString(), mediaItem.getTrackCount(), mediaItem.getAlbumCount(), mediaItem.getImages(), 0L, SourceSection.offlineplaylist.toString());
					item.setScreenSource("download_playlists");
					if(mediaItem.getMediaType()== MediaType.MY_PLAYLIST){
						item.setPlaylistType(MediaItem.USER_CREATE_PLAYLIST.intValue());
					}
					item.setMediaType(MediaType.PLAYLIST);
					PopupOptionsDialog bottomSheetUtils = new PopupOptionsDialog(getActivity(), 1, item, position, optionListener, getActivity(), SourceSection.offlineplaylist.toString(),true);

					bottomSheetUtils.showPopup(view);
					// The button stays disabled while the popup is open, so a second tap can't
					// open another popup; ViewEnablingDismissListener is attached to the popup's
					// dismissal.
					view.setEnabled(false);
					bottomSheetUtils.setDismissListener(new ViewEnablingDismissListener(this, view));

				} else if (id == R.id.relativelayout_player_queue_line) {
					int position = (Integer) view.getTag(R.id.view_tag_position);
					MediaSetDetails mediaItem = (MediaSetDetails) view.getTag(R.id.view_tag_object);
					final MediaItem item  = new MediaItem(mediaItem.getId(), mediaItem.getTitle(), "", "", mediaItem.getImageUrl(), mediaItem.getBigImageUrl(), MediaContentType.MUSIC.toString(), mediaItem.getTrackCount(), mediaItem.getAlbumCount(), mediaItem.getImages(), 0L, SourceSection.offlineplaylist.toString());
					item.setScreenSource("download_playlists");
					if(mediaItem.getMediaType()== MediaType.MY_PLAYLIST){
						item.setPlaylistType(MediaItem.USER_CREATE_PLAYLIST.intValue());
					}
					item.setMediaType(MediaType.PLAYLIST);
					// The position sent to analytics is 1-based and counts any ad rows above the
					// tapped playlist.
					CommonAnalytics.trackArtworkTapped(ScreenTracker.getCurrentScreen(), AppUtils.getTrackingType(item), AppUtils.getTrackingName(item), position + 1);
					// A row tap goes to the same listener the popup uses, through its show-details
					// callback.
					optionListener.onMediaItemOptionShowDetailsSelected(item, position);

				}
			} catch (Exception e) {
				AppLogger.logException(e);
			}
		}

	}

	/**
	 * Views in the continue-listening row are looked up on each bind; only the adapter slot is
	 * kept here, and onBindViewHolder checks it for reuse.
	 */
	private class ContinueListeningHolder extends RecyclerView.ViewHolder {
		public RecyclerView.Adapter adapter;
		public ContinueListeningHolder(View view) {
			super(view);
		}

		public void setTitle(String title) {
			((TextView)itemView.findViewById(R.id.text_title)).setText(title);
		}
	}
	/**
	 * Holds the views of a list_item_downloads row; root carries the tags and the row click
	 * listener.
	 */
	private class PlaylistItemHolder extends RecyclerView.ViewHolder {
		public View disableView;
		RelativeLayout root;
		ImageView playButton;
		TextView topText;
		TextView typeAndNameText;
		GlymphTextView moreButton;
		ImageView imageView;
		ProgressBar loadingIndicator;
		CustomCacheStateProgressBar cacheStateBar;

		public PlaylistItemHolder(View view) {
			super(view);
			root = (RelativeLayout) view.findViewById(R.id.relativelayout_player_queue_line);
			playButton = (ImageView) view.findViewById(R.id.media_details_track_button_play);
			topText = (TextView) view.findViewById(R.id.player_queue_line_top_text);
			typeAndNameText = (TextView) view.findViewById(R.id.player_queue_text_media_type_and_name);
			imageView = (ImageView) view.findViewById(R.id.player_queue_media_image);
			moreButton = (GlymphTextView) view.findViewById(R.id.player_queue_line_button_more);
			loadingIndicator = (ProgressBar) view.findViewById(R.id.player_queu_loading_indicator_handle);
			cacheStateBar = (CustomCacheStateProgressBar) view.findViewById(R.id.player_queue_progress_cache_state);
			disableView = view.findViewById(R.id.view_disable);
		}
	}
	/**
	 * adContainer receives the cached banner layout for its row.
	 */
	public class AdHolder extends RecyclerView.ViewHolder {
		RelativeLayout adContainer;

		public AdHolder(View itemView) {
			super(itemView);
			adContainer = (RelativeLayout) itemView.findViewById(R.id.rl_common_ad);
		}
	}
	public class FooterGoProHolder extends RecyclerView.ViewHolder {
		public View view;
		public FooterGoProHolder(View view) {
			super(view);
			this.view = view;
		}
	}
	public class TextHeaderHolder extends RecyclerView.ViewHolder{

		public final TextView headingText;
		public TextHeaderHolder(View view) {
			super(view);
			headingText = (TextView) view.findViewById(R.id.txt_heading);
		}
	}

	/**
	 * Reloads the list on a playlist create or update broadcast; onViewReady registers it on the
	 * local broadcast manager with the create action.
	 */
	private class PlaylistCreateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (intent.getAction().equals("action_playlist_item_create_state_changed")
						|| intent.getAction().equals("action_playlist_item_update_state_changed")) {
					AppLogger.log("PlaylistReceiver", ":::::::Receiver Playlist Create");
					adjustListPadding();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onStart(int requestId) {

	}

	/**
	 * Only request id 200457 is handled. Its "response" entry must be a HomeListingResponse, and
	 * the activity must be a HomeActivity because it becomes the carousel's listener. Any
	 * exception, a failed cast included, is logged and dropped.
	 */
	@Override
	public void onSuccess(int requestId, Map<String, Object> response) {
		try {
			if (requestId == 200457) {
				HomeListingResponse homeListingResponse = (HomeListingResponse) response.get("response");
				// Ignored until onViewReady has created the adapter.
				if (playlistsAdapter != null) {
					playlistsAdapter.setSongListener((HomeActivity) getActivity());
					playlistsAdapter.updateContinueListening(homeListingResponse.getListings());
				}
			}
		} catch (Exception exception) {
			AppLogger.logException(exception);
		}
	}

	@Override
	public void onFailure(int requestId, ApiRequest.ErrorType errorType, String errorMessage) {

	}

	/**
	 * Registered on the context rather than the local manager, for both playlist-cached actions;
	 * either one triggers a reload.
	 */
	private class PlaylistCachedReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.ixtania.myplay.activity.intent.action.playlist_cached") || intent.getAction().equals("com.ixtania.myplay.activity.intent.action.user_playlist_cached")){
				adjustListPadding();
			}
		}
	}

	/**
	 * Every reload path in this class, meaning onStart and both receivers, comes through here; it
	 * hands a PlaylistLoadRunnable2 bound to this fragment to RequestManager.execute.
	 */
	public void adjustListPadding() {
		RequestManager.execute(new PlaylistLoadRunnable2(this));
	}

	/**
	 * Each receiver is unregistered where it was registered: the cached one on the context and the
	 * create one on the local manager, which is why localBroadcastManager is cleared only
	 * afterwards. Nulling both lets onViewReady register new ones when the view is recreated.
	 */
	@Override
	public void onDestroyView() {
		if (cachedReceiver != null) {
			getContext().unregisterReceiver(cachedReceiver);
			cachedReceiver = null;
		}
		if (createReceiver != null) {
			localBroadcastManager.unregisterReceiver(createReceiver);
		}
		createReceiver = null;
		localBroadcastManager = null;
		super.onDestroyView();
	}

	/**
	 * Reloads every time the fragment starts.
	 */
	@Override
	public void onStart() {
		super.onStart();
		adjustListPadding();
	}

	/**
	 * The first option always switches to the other order, A to Z while sorting by recent and
	 * recent otherwise, and the second is the settings entry; OfflineMenuListener handles the
	 * choice.
	 */
	@Override
	void onSortClicked(View v) {
		String[] sortOptions = new String[]{
				getString(R.string.go_offline_option_sort_a_to_z),
				getString(R.string.go_offline_option_settings)
		};

		if (!sortByRecent){
			sortOptions = new String[]{
					getString(R.string.go_offline_option_sort_recent),
					getString(R.string.go_offline_option_settings)
			};
		}
		try {
			SortOptionsPopup dialog = new SortOptionsPopup(getActivity(), sortOptions, null,true);
			dialog.setOnOptionSelectedListener(new OfflineMenuListener(this));
			dialog.show(v);
		}catch (Exception e){
			AppLogger.logException(e);
		}
	}

	/**
	 * mediaSets is replaced by a new empty list and a fresh adapter is built over it, so the
	 * screen starts empty until mediaSets is filled and refreshAdapter runs.
	 */
	@Override
	void onViewReady(View view) {
		mediaSets = new ArrayList<>();
		playlistsAdapter = new PlaylistsAdapter(mediaSets);
		getRecyclerView().setAdapter(playlistsAdapter);

		// Registered once per view, because onDestroyView clears the field.
		if (cachedReceiver == null) {
			cachedReceiver = new PlaylistCachedReceiver();
			IntentFilter filter = new IntentFilter("com.ixtania.myplay.activity.intent.action.playlist_cached");
			filter.addAction("com.ixtania.myplay.activity.intent.action.user_playlist_cached");
			getContext().registerReceiver(cachedReceiver, filter);
		}

		searchBox.setHint(getActivity().getResources().getString(R.string.download_search_hint_playlist));
		setupSearch();

		if(createPlaylistView !=null) {
			createPlaylistView.setVisibility(View.VISIBLE);
			createPlaylistView.setOnClickListener(new CreatePlaylistClickListener(this));
		}

		localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());

		// Only the create action is added to this filter.
		if (createReceiver == null) {
			createReceiver = new PlaylistCreateReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("action_playlist_item_create_state_changed");
			localBroadcastManager.registerReceiver(createReceiver, filter);
		}
	}

	/**
	 * Sorts mediaSets in place with ArtistNameComparator only in A-to-Z mode; in recent mode, and
	 * for an empty list, the order stays as delivered.
	 */
	@Override
	void onItemsFiltered(ArrayList<MediaItem> trackList, ArrayList<MediaSetDetails> albumList) {
		if (!sortByRecent && mediaSets.size()>0){
			Collections.sort(mediaSets,new ArtistNameComparator(this));
		}
	}
}
