/*
 * Builds and shows a list of actions for one media item inside a dialog, and carries out the
 * chosen action. Construction stores the item and flags, then inflatePopup picks a horizontal or
 * vertical layout, fills the parallel label and icon arrays and binds them through OptionsAdapter.
 * showPopup later moves the popup window's content into a SettingsDialog. A click is matched by
 * its label text against localized strings and handled through the player queue, the
 * MediaItemOptionListener callbacks or the playlist flow. Adding an album or playlist to a
 * playlist is asynchronous: DataManager answers through the ResponseListener methods, which manage
 * a loading dialog and open PlaylistDialogFragment.
 */
package com.ixtania.myplay.activity.util;

import android.content.Context;
import android.content.Intent;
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

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.data.dao.ixtania.PlaylistItem;
import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.data.audiocaching.CacheStatus.CacheState;
import com.ixtania.myplay.activity.data.audiocaching.SubscriptionChecker;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaSetDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.player.PlayerQueue;
import com.ixtania.myplay.activity.player.PlayerService;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.ui.MainActivity;
import com.ixtania.myplay.activity.ui.listeners.ItemActionListener;
import com.ixtania.myplay.activity.ui.listeners.MediaItemOptionListener;
import com.ixtania.myplay.activity.ui.dialogs.PlaylistDialogFragment;
import com.ixtania.myplay.activity.ui.widgets.CustomCacheStateProgressBar;
import com.ixtania.myplay.activity.ui.widgets.GlymphTextView;
import com.ixtania.myplay.activity.ui.widgets.LanguageTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Dialog that shows a list of options for a media item.<br>
 * The list can be either vertical or horizontal.
 */
public class PopupOptionsDialog extends BasePopup implements PopupWindow.OnDismissListener,
		AdapterView.OnItemClickListener, ResponseListener {

	/**
	 * Callback for the popup window's own dismissal; onDismiss forwards to it once
	 * setDismissListener has registered one.
	 */
	public static abstract interface OnPopupDismissListener {
		public abstract void onDismiss();
	}

	/**
	 * Implement this interface to be notified when the menu is dismissed
	 * after an item was selected.
	 */
	public static abstract interface OnDismissWhenSelectedListener {
		public abstract void onDismissWhenSelected();
	}

	/**
	 * Zero selects the horizontal layout; any other value selects the vertical one.
	 */
	private int layoutType;

	/**
	 * Receives the chosen action together with mediaItem and position; every use checks it for
	 * null, so it may be absent.
	 */
	private MediaItemOptionListener listener;

	ListView optionsList;

	private View popupView;

	Context context;

	/**
	 * Must not be null: inflatePopup and onItemClick read it without a check.
	 */
	private MediaItem mediaItem;

	/**
	 * Passed back unchanged to every listener call; it is not the clicked row, which onItemClick
	 * receives as its own position parameter.
	 */
	private int position;

	private LayoutInflater inflater;

	/**
	 * Runs when the popup window closes: first tells the registered listener, then detaches the
	 * adapter from the list, and only prints any exception from that.
	 */
	@Override
	public void onDismiss() {
		if (dismissListener != null) {
			dismissListener.onDismiss();
		}
		try {
			optionsList.setAdapter(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Set through setDismissListener, which also registers this dialog as the popup window's
	 * dismiss callback.
	 */
	private OnPopupDismissListener dismissListener;

	/**
	 * Parallel to optionIcons: row i shows optionLabels[i] with optionIcons[i], so the two arrays
	 * are always replaced together and must have equal length.
	 */
	private String[] optionLabels;

	private int[] optionIcons;

	/**
	 * For video items onItemClick calls equals on this value, so it must not be null there.
	 */
	private String sourceSection;

	private FragmentActivity activity;

	/**
	 * Localized save-offline text; rows with this label show the cache progress bar instead of an
	 * icon.
	 */
	private String saveOfflineLabel = "";

	/**
	 * Read in inflatePopup only for video items; the save-offline row draws it.
	 */
	CacheState cacheState;

	OptionsAdapter optionsAdapter;

	private int downloadIcon;

	/**
	 * Target for view details and save offline whenever offlineContainer is non null, in place of
	 * listener.
	 */
	private ItemActionListener offlineActionListener;

	/**
	 * The clicked label is compared with this text to start the add-to-playlist flow.
	 */
	String playlistLabel;

	int playlistIcon;
	/**
	 * Notified only when View album is chosen for an item whose media type is VIDEO.
	 */
	OnDismissWhenSelectedListener selectionDismissListener;

	private RelativeLayout scrollerLayout;

	/**
	 * Adds save offline to the video option lists; only the second constructor sets it.
	 */
	boolean hasExtraOptions = false;

	// "yes" when cached, "no" when not cached, null while caching or queued
	String offlineState = null;

	/**
	 * Switches to the delete-style option lists; for a music item this gives view details and
	 * delete.
	 */
	boolean showDeleteOption;
	/**
	 * Built on first need and then reused for later already-offline toasts on items that are
	 * neither tracks nor videos.
	 */
	private String tracklistOfflineMessage;
	private String offlineMessage;
	/**
	 * When non null, the offline action listener receives this container instead of the item
	 * listener receiving mediaItem.
	 */
	private PlaylistItem offlineContainer = null;

	/**
	 * Every field is assigned before inflatePopup, because inflatePopup reads the item, both
	 * flags, the context and the save-offline label; this form leaves hasExtraOptions false.
	 */
	public PopupOptionsDialog(Context context, int layoutType,
							  MediaItem mediaItem, int position, MediaItemOptionListener listener,
							  FragmentActivity activity, String sourceSection,
							  boolean showDeleteOption) {
		super(context);
		this.context = context;

		this.showDeleteOption = showDeleteOption;
		this.mediaItem = mediaItem;
		this.position = position;
		this.listener = listener;

		this.activity = activity;
		this.sourceSection = sourceSection;
		this.layoutType = layoutType;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		saveOfflineLabel = context
				.getResources()
				.getString(
						R.string.media_details_custom_dialog_long_click_general_save_offline);
		playlistLabel = context.getString(R.string.more_menu_add_to_playlist);
		playlistIcon = R.string.drawable_add_to_playlist;
		if (this.layoutType == 0) {
			inflatePopup(R.layout.popup_horizontal);
		} else {
			inflatePopup(R.layout.popup_vertical);
		}
	}

	/**
	 * Same steps as the other constructor, with hasExtraOptions assigned first so inflatePopup
	 * sees it.
	 */
	public PopupOptionsDialog(Context context, int layoutType,
			MediaItem mediaItem, int position, MediaItemOptionListener listener,
			FragmentActivity activity, String sourceSection,
			boolean showDeleteOption, boolean hasExtraOptions) {
		super(context);
		this.hasExtraOptions = hasExtraOptions;
		this.context = context;

		this.showDeleteOption = showDeleteOption;
		this.mediaItem = mediaItem;
		this.position = position;
		this.listener = listener;

		this.activity = activity;
		this.sourceSection = sourceSection;
		this.layoutType = layoutType;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		saveOfflineLabel = context
				.getResources()
				.getString(
						R.string.media_details_custom_dialog_long_click_general_save_offline);
		playlistLabel = context.getString(R.string.more_menu_add_to_playlist);
		playlistIcon = R.string.drawable_add_to_playlist;
		if (this.layoutType == 0) {
			inflatePopup(R.layout.popup_horizontal);
		} else {
			inflatePopup(R.layout.popup_vertical);
		}
	}

	/**
	 * Binds the header to the item, or hides the header area when there is no item.
	 */
	void updateHeader() {
		if (mediaItem != null)
			bindHeader(popupView, mediaItem);
		else
			popupView.findViewById(R.id.ll_popup_header).setVisibility(View.GONE);
	}

	/**
	 * A fresh adapter is made for each inflate because inflatePopup finds a new ListView; this
	 * dialog also receives the list's item clicks.
	 */
	void setupList() {
		optionsAdapter = new OptionsAdapter();
		optionsList.setAdapter(optionsAdapter);
		optionsList.setOnItemClickListener(this);
	}

	public void addToPlaylist() {
		try {
			if (mediaItem.getMediaType() == MediaType.ALBUM
					|| mediaItem.getMediaType() == MediaType.PLAYLIST) {
				// Albums and playlists need their track list, which arrives later through onStart
				// and onSuccess with this dialog as the listener.
				DataManager.getInstance(baseContext).fetchMediaDetailsForPlayer(mediaItem, null, this);
			} else {
				// Any other item becomes a single Track, so the playlist dialog gets a list of
				// one.
				Track track = new Track(mediaItem.getId(),
						mediaItem.getTitle(), mediaItem.getAlbumName(), mediaItem.getArtistName(),
						mediaItem.getImageUrl(), mediaItem.getBigImageUrl(),
						mediaItem.getImages(), mediaItem.getAlbumId(),
						mediaItem.getSourceSection());
				List<Track> tracks = new ArrayList<Track>();
				tracks.add(track);
				showPlaylistDialog(tracks);
			}
		} catch (Exception e) {
			// Any failure, including a null media item, is only logged.
			AppLogger.error(PopupOptionsDialog.class.getName() + ":1316",
					e.toString());
		}
	}

	/**
	 * Shows a loading dialog while details load; when baseContext is not a MainActivity the cast
	 * throws, and the same text appears as a short toast instead.
	 */
	@Override
	public void onStart(int identifier) {
		try {
			((MainActivity) baseContext)
					.showLoadingDialog(baseContext
							.getResources()
							.getString(R.string.main_player_bar_text_not_playing));
		} catch (Exception e) {
			AppUtils.makeToast(baseContext, baseContext.getResources()
					.getString(R.string.main_player_bar_text_not_playing),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onSuccess(int identifier, Map<String, Object> response) {
		// Only a response with identifier 200015 whose returned item is an album or playlist opens
		// the playlist dialog; every other response only hides the loader.
		if (identifier == 200015) {
			MediaItem mediaItemChecker = (MediaItem) response
					.get("response_key_media_item");
			if (mediaItemChecker != null
					&& (mediaItemChecker.getMediaType() == MediaType.ALBUM
					|| mediaItemChecker.getMediaType() == MediaType.PLAYLIST)) {
				try {
					MediaSetDetails mediaSetDetails = (MediaSetDetails) response
							.get("response_key_media_details");
					// Tracks are read with this popup's media item source section, not the
					// returned item's. Any failure here is logged and no dialog appears.
					List<Track> tracks = mediaSetDetails.getTracks(mediaItem.getSourceSection());
					showPlaylistDialog(tracks);
				} catch (Exception e) {
					AppLogger.logException(e);
				}
			}
		}
		// Runs for every identifier, whether or not a dialog was shown; a failed cast is ignored.
		try {
			((MainActivity) baseContext).hideLoadingDialog();
		} catch (Exception e) {

		}
	}

	/**
	 * Requires context, not baseContext, to be a MainActivity; otherwise the cast throws, and both
	 * callers catch and log that.
	 */
	private void showPlaylistDialog(List<Track> tracks) {
		FragmentManager fragmentManager = ((MainActivity) context)
				.getSupportFragmentManager();
		PlaylistDialogFragment.newInstance(
						tracks, false, AnalyticsEvent.PlaylistDetail.toString())
				.show(fragmentManager, "PlaylistDialogFragment");
	}

	/**
	 * Only removes the loading dialog; no error is shown to the user here.
	 */
	@Override
	public void onFailure(int identifier, ApiRequest.ErrorType errorType,
			String errorMessage) {
		try {
			((MainActivity) baseContext).hideLoadingDialog();
		} catch (Exception e) {

		}
	}

	/**
	 * Serves one row per option label; the item and the id of a row are both its index.
	 */
	public class OptionsAdapter extends BaseAdapter {

		/** The popup the rows belong to; row clicks go to its onItemClick. */
		final PopupOptionsDialog outer = PopupOptionsDialog.this;
		int selectedIndex = 0;

		@Override
		public int getCount() {
			if (optionLabels != null) {
				AppLogger.log("Quicj Action:" + optionLabels.length);
				return optionLabels.length;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a new row stores its three views in a holder set as its tag, and
			// a reused row reads them back from that tag.
			OptionViewHolder holder = new OptionViewHolder();
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.list_item_options, parent, false);
				holder.titleView = (LanguageTextView) convertView
						.findViewById(R.id.tv_option_item);
				holder.iconView = (GlymphTextView) convertView
						.findViewById(R.id.img_option_item);
				holder.cacheProgressBar = (CustomCacheStateProgressBar) convertView
						.findViewById(R.id.media_details_progress_cache_state);
				convertView.setTag(holder);
			} else {
				holder = (OptionViewHolder) convertView.getTag();
			}

			// Labels are kept untranslated in the array and translated for each row as it is
			// bound.
			holder.titleView
					.setText(AppUtils.getTranslatedText(context, optionLabels[position]));

			// Any of the four offline-related labels turns the row into a cache row: the icon is
			// hidden and the progress bar shows cacheState as progress only.
			if (optionLabels[position].equals(saveOfflineLabel)
					|| optionLabels[position]
							.equals(context
									.getResources()
									.getString(
											R.string.media_details_custom_dialog_long_click_general_save_offline))
					|| optionLabels[position].equals(context.getResources()
							.getString(R.string.caching_text_saving))
					|| optionLabels[position].equals(context.getResources()
							.getString(R.string.caching_text_play_offline))) {
				holder.iconView.setVisibility(View.GONE);
				holder.cacheProgressBar.setVisibility(View.VISIBLE);
				holder.cacheProgressBar.setNotCachedStateVisibility(true);
				holder.cacheProgressBar.setisDefualtImageGray(true);
				holder.cacheProgressBar.showProgressOnly(true);
				holder.cacheProgressBar.setCacheState(cacheState);
			} else {
				// Every other row needs an entry in optionIcons at the same index.
				holder.iconView.setVisibility(View.VISIBLE);
				holder.cacheProgressBar.setVisibility(View.GONE);
				holder.iconView.setImageResource(optionIcons[position]);
			}

			// A new click listener is set on each bind, so a recycled row always carries its
			// current position.
			View.OnClickListener listener = new ItemClickListener(this, position);
			convertView.setOnClickListener(listener);
			return convertView;
		}

	}

	/**
	 * Caches a row's views so getView avoids repeated findViewById calls on reused rows.
	 */
	static class OptionViewHolder {
		CustomCacheStateProgressBar cacheProgressBar;

		LanguageTextView titleView;

		GlymphTextView iconView;

	}

	/**
	 * Dismisses the current popup window before inflating the new content view. Option arrays are
	 * rebuilt for video items and, with the delete flag, for saved music playlists; other items
	 * keep the previous arrays, which are null on first inflate and give an empty list. A non null
	 * media item is required.
	 */
	public void inflatePopup(int layoutRes) {
		// Closes any popup window shown with earlier content before the layout is replaced.
		popupWindow.dismiss();
		popupView = inflater.inflate(layoutRes, null);
		optionsList = (ListView) popupView
				.findViewById(R.id.listview_hd_options);
		scrollerLayout = (RelativeLayout) popupView.findViewById(R.id.scroller);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupView.setLayoutParams(layoutParams);

		setContentView(popupView);
		downloadIcon = R.string.ic_download;
		// Videos start with save offline alone; the video block further down replaces these
		// arrays.
		if (mediaItem.getMediaContentType() == MediaContentType.VIDEO) {
			optionLabels = new String[] { saveOfflineLabel };
			optionIcons = new int[] { downloadIcon };
		} else if (showDeleteOption) {
			// A saved music playlist: its details, or delete it (the listener's remove).
			optionLabels = new String[] {
					context.getString(R.string.media_details_custom_dialog_long_click_view_details),
					context.getString(R.string.media_details_custom_dialog_long_click_delete) };
			optionIcons = new int[] { R.string.drawable_view_detail, R.string.drawable_delete };
		}
		// Non-video items keep "no", so their save offline always takes the save path.
		offlineState = "no";
		// Either the media type or the content type marks a video. For example, CACHED gives "yes"
		// and save offline then shows an already-offline toast; CACHING or QUEUED give null and
		// the option then only dismisses; any other state keeps "no".
		if ((mediaItem.getMediaType() == MediaType.VIDEO) || mediaItem.getMediaContentType() == MediaContentType.VIDEO) {
			String id = "" + mediaItem.getId();
			cacheState = AudioCacheManager.getVideoCacheState(baseContext, id);
			if (cacheState == CacheState.CACHED) {
				offlineState = "yes";
			} else if (cacheState == CacheState.CACHING) {
				offlineState = null;
			} else if (cacheState == CacheState.QUEUED) {
				offlineState = null;
			}

			// Four video lists: with delete and extras, save, share and delete; with delete only,
			// share and delete; with extras only, watch next, add to queue, save and share; with
			// neither, watch next, add to queue and share.
			if (showDeleteOption) {
				if (hasExtraOptions) {
					optionLabels = new String[] {
							saveOfflineLabel,
							context.getString(R.string.video_player_setting_menu_share),
							context.getString(R.string.media_details_custom_dialog_long_click_delete)
					};
					optionIcons = new int[] {
							downloadIcon,
							R.string.drawable_share,
							R.string.drawable_delete
					};
				} else {
					optionLabels = new String[] {
							context.getString(R.string.video_player_setting_menu_share),
							context.getString(R.string.media_details_custom_dialog_long_click_delete) };
					optionIcons = new int[] {
							R.string.drawable_share,
							R.string.drawable_delete };
				}

			} else {

				if (hasExtraOptions) {
					optionLabels = new String[] {
							context.getString(R.string.video_player_setting_menu_watch_next),
							context.getString(R.string.media_details_custom_dialog_long_click_add_to_queue),
							saveOfflineLabel,
							context.getString(R.string.video_player_setting_menu_share)
					};
					optionIcons = new int[] {
							R.string.drawable_next,
							R.string.drawable_add_to_queue,
							downloadIcon,
							R.string.drawable_share
					};
				} else {
					optionLabels = new String[] {
							context.getString(R.string.video_player_setting_menu_watch_next),
							context.getString(R.string.media_details_custom_dialog_long_click_add_to_queue),
							context.getString(R.string.video_player_setting_menu_share) };
					optionIcons = new int[] {
							R.string.drawable_next,
							R.string.drawable_add_to_queue,
							R.string.drawable_share };
				}
			}

		}
		// The list is bound only after the arrays are final, and the header is bound into the
		// newly inflated popupView.
		setupList();
		updateHeader();

	}

	/**
	 * Registers this dialog as the popup window's dismiss callback, so its onDismiss both forwards
	 * to the given listener and clears the adapter.
	 */
	public void setDismissListener(OnPopupDismissListener dismissListener) {
		setOnDismissListener(this);
		this.dismissListener = dismissListener;
	}

	/**
	 * Only stored here; the View album branch of onItemClick reads it.
	 */
	public void setSelectionDismissListener(OnDismissWhenSelectedListener dismissWhenSelectedListener) {
		selectionDismissListener = dismissWhenSelectedListener;
	}

	/**
	 * preShow runs first; then the popup window's content view is moved into a SettingsDialog
	 * built from context, or from activity when context is null.
	 */
	public void showPopup(View anchor) {
		try {
			preShow();
			final View parent = popupWindow.getContentView();
			if (context != null)
				dialog = new SettingsDialog(this, context);
			else if (activity != null)
				dialog = new SettingsDialog(this, activity);
			// The no-title feature is requested before setContentView, because Android throws if a
			// window feature is requested after content is added.
			if (useAnimation) {
				dialog.getWindow().setWindowAnimations(
						R.style.PopUpDialogAnimation);
				dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			}
			dialog.setContentView(parent);
			dialog.setCancelable(true);
			// A transparent window background leaves only the inflated layout visible.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.show();
			// Cancel and dismiss listeners are attached only after show, and both receive the
			// anchor view.
			dialog.setOnCancelListener(new SettingsCancelListener(this, anchor));
			dialog.setOnDismissListener(new SettingsDismissListener(this, anchor));
		} catch (Exception e) {
			// Any failure while building or showing the dialog is printed and logged, and the
			// dialog may then not appear.
			e.printStackTrace();
			AppLogger.logException(e);
		}

	}

	/**
	 * Chooses the action by comparing the row's label with localized strings in order, and the
	 * first match wins. A video's delete is caught by its own branch before the general delete, so
	 * it edits the queue instead of calling the listener.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AppLogger.log("onItemClick");
		// Videos log analytics first: one category event when opened from the similar-videos
		// player list, otherwise two events carrying the chosen label.
		if (mediaItem.getMediaContentType() == MediaContentType.VIDEO) {
			if (sourceSection.equals(AnalyticsCategory.VideoPlayerSimilar
					.toString())) {
				try {
					mediaItem.screensource = AnalyticsCategory.VideoPlayerSimilar
							.toString();
					Map<String, String> map = new HashMap<String, String>();
					map.put(AnalyticsParam.TitleContentID.toString(),
							mediaItem.getTitle() + "_" + mediaItem.getId());
					map.put(AnalyticsParam.Type.toString(),
							MediaType.VIDEO.toString());
					map.put(AnalyticsParam.Source.toString(),
							AnalyticsCategory.VideoPlayerSimilar.toString());
					AnalyticsTracker.logCategoryEvent(
							AnalyticsCategory.VideoPlayerSimilar.toString(),
							AnalyticsAction.ThreedotMenu.toString() + " - "
									+ optionLabels[position], map);
				} catch (Exception e) {
					AppLogger.logException(e);
				}
			} else {
				Map<String, String> map = new HashMap<String, String>();
				map.put(AnalyticsParam.OptionSelected.toString(),
						optionLabels[position]);
				AnalyticsTracker.logEvent(AnalyticsEvent.VideosSection3dots.toString(),
						map);
				Map<String, String> mapTemp = new HashMap<String, String>();
				mapTemp.put(AnalyticsParam.SourceSection.toString(),
						sourceSection);
				mapTemp.put(AnalyticsParam.OptionSelected.toString(),
						optionLabels[position]);
				AnalyticsTracker.logEvent(
						AnalyticsEvent.ThreeDotsClicked.toString(), mapTemp);
			}

		}
		if (optionLabels[position].equals(context
				.getString(R.string.video_player_setting_menu_watch_next))) {
			// Example: if addItem returns 3, the queue is positioned at 2 and that item is sent to
			// the video screen; a return of 0 stays 0. Nothing starts when the index is negative,
			// when there is no home activity or video view, or when the draggable panel is open.
			int currentPlayingIndex = PlayerQueue.addItem(mediaItem);
			AppUtils.makeToast(context, context
					.getString(R.string.watch_next_msg),
					Toast.LENGTH_SHORT).show();

			if (currentPlayingIndex >= 0 && HomeActivity.instance!=null && HomeActivity.instance.getVideoActivityView()!=null && !HomeActivity.instance.getVideoActivityView().isDraggablePanelOpen()) {

				// When a video is already open and playing, only the queue changes and the popup
				// closes.
				if (HomeActivity.instance.isVideoPlayerOpen()
						&& HomeActivity.instance.isVideoPlaying()) {
					dismiss();
					return;
				}
				if (currentPlayingIndex > 0)
					currentPlayingIndex -= 1;
				PlayerQueue.getInstance().setPosition(currentPlayingIndex);
				Intent intent = new Intent();
				intent.putExtra("extra_media_item_video",
						PlayerQueue
								.fetchItemAt(currentPlayingIndex));
				intent.putExtra("play_from_position", true);
				intent.putExtra(
						"flurry_source_section",
						mediaItem.getSourceSection());
				intent.putExtra(
						"ixtania_source_section",
						mediaItem.getSourceSection());
				PlayerService.startVideoActivity(activity,intent);
			}
			dismiss();
		} else if (mediaItem.getMediaContentType() == MediaContentType.VIDEO && optionLabels[position]
				.equals(context
						.getString(R.string.media_details_custom_dialog_long_click_delete))) {
			// A video is removed only when it is found in the queue; a negative index leaves the
			// queue unchanged.
			int currentPlayingIndex = PlayerQueue.indexOfItem(mediaItem);
			if (currentPlayingIndex >= 0)
				PlayerQueue
						.removeItem(currentPlayingIndex);
			dismiss();
		} else if (optionLabels[position].equals(context
				.getString(R.string.media_details_custom_dialog_long_click_add_to_queue))) {
			// The item is added at the end; playback restarts at the current queue position, not
			// at the new item, under the same conditions as watch next.
			PlayerQueue.appendItem(mediaItem);
			AppUtils.makeToast(context, context
					.getString(R.string.video_add_to_queue_msg),
					Toast.LENGTH_SHORT).show();
			int currentPlayingIndex = PlayerQueue
					.getInstance().getCurrentPosition();
			if (currentPlayingIndex >= 0 && HomeActivity.instance!=null && HomeActivity.instance.getVideoActivityView()!=null && !HomeActivity.instance.getVideoActivityView().isDraggablePanelOpen()) {
				if (HomeActivity.instance.isVideoPlayerOpen()
						&& HomeActivity.instance.isVideoPlaying()) {
					dismiss();
					return;
				}
				PlayerQueue.getInstance().setPosition(currentPlayingIndex);
				Intent intent = new Intent();
				intent.putExtra("extra_media_item_video",
						PlayerQueue
								.fetchItemAt(currentPlayingIndex));
				intent.putExtra("play_from_position", true);
				intent.putExtra(
						"flurry_source_section",
						mediaItem.getSourceSection());
				intent.putExtra(
						"ixtania_source_section",
						mediaItem.getSourceSection());
				PlayerService.startVideoActivity(activity,intent);
			}
			dismiss();

		} else if (optionLabels[position]
				.equals(context
						.getString(R.string.media_details_custom_dialog_long_click_view_details))) {
			// When offline, MainActivity's checkConnection receives a callback and the popup
			// closes; if activity is not a MainActivity the cast fails, the error is logged and
			// the action still runs.
			if (!AppUtils.isOnline()) {
				try {
					((MainActivity) activity)
							.checkConnection(new ViewOptionCallback(this, view));
					dismiss();
					return;
				} catch (Exception e) {
					AppLogger.logException(e);
				}
			}
			// A container routes details to the offline action listener's tertiary action;
			// otherwise the item listener shows the details.
			if (offlineContainer != null) {
				if (offlineActionListener != null) {
					offlineActionListener.onItemTertiaryAction(offlineContainer,
							this.position);
				}
			} else if (listener != null) {
				listener.onMediaItemOptionShowDetailsSelected(mediaItem,
						this.position);
			}
			dismiss();
		} else if (optionLabels[position]
				.equals(context
						.getString(R.string.media_details_custom_dialog_long_click_general_save_offline))) {
			// Offline handling is the same as for view details, using a different callback type.
			if (!AppUtils.isOnline()) {
				try {
					((MainActivity) activity)
							.checkConnection(new PopupOptionsViewCallback(this, view));
					dismiss();
					return;
				} catch (Exception e) {
					AppLogger.logException(e);
				}
			}
			// With no listener, or while caching is pending (offlineState null), nothing is done
			// and the popup still closes.
			if (listener != null && offlineState != null) {
				if (offlineState.equals("yes")) {
					// Already cached: a music track goes to SubscriptionChecker, a video shows the
					// video message, and any other track shows the song message.
					if ((mediaItem.getMediaType() == MediaType.TRACK)
							|| (mediaItem.getMediaContentType() == MediaContentType.VIDEO)) {
						if (mediaItem.getMediaContentType() == MediaContentType.MUSIC) {
							SubscriptionChecker.handleCachedItem(activity, mediaItem.getId(), MediaContentType.MUSIC);
						} else if (MediaContentType.VIDEO == mediaItem.getMediaContentType()) {
							offlineMessage = AppUtils
									.getTranslatedText(baseContext, baseContext.getResources().getString(
											R.string.already_offline_message_video));
							AppUtils.makeToast(activity, offlineMessage,
									Toast.LENGTH_SHORT).show();

						} else {
							offlineMessage = AppUtils
									.getTranslatedText(baseContext, baseContext.getResources().getString(
											R.string.already_offline_message_song));
							AppUtils.makeToast(activity, offlineMessage,
									Toast.LENGTH_SHORT).show();
						}
					} else {
						// Items that are neither tracks nor videos get the tracklist message.
						if (tracklistOfflineMessage == null) {
							tracklistOfflineMessage = AppUtils
									.getTranslatedText(baseContext, baseContext.getResources().getString(
											R.string.already_offline_message_for_tracklist));
						}
						AppUtils.makeToast(activity,
								tracklistOfflineMessage,
								Toast.LENGTH_SHORT).show();
					}
				} else if (offlineState.equals("no")) {
					// Not cached: a container goes to the secondary action, returning without
					// dismiss when that listener is absent; otherwise the item listener starts
					// saving the item.
					if (offlineContainer != null) {
						if (offlineActionListener == null)
							return;
						offlineActionListener.onItemSecondaryAction(
								offlineContainer, this.position);
					} else
						listener.onMediaItemOptionSaveOfflineSelected(
								mediaItem, this.position);
				}

			}
			dismiss();
		} else if (optionLabels[position]
				.equals(context
						.getString(R.string.media_details_custom_dialog_long_click_delete))) {
			// Reached for non-video items, or for a video whose label did not match the earlier
			// branches; removal is left to the listener.
			if (listener != null) {
				listener.onMediaItemOptionRemoveSelected(mediaItem, this.position);
			}
			dismiss();
		} else if (optionLabels[position].equals(playlistLabel)) {

			// Items from the similar album or similar playlist sections log an extra event first;
			// when offline, a message is shown instead of adding.
			if (AppUtils.isOnline()) {
				if (mediaItem.getSourceSection() != null
						&& (mediaItem.getSourceSection().equals(
								SourceSection.similaralbum
										.toString()) || mediaItem.getSourceSection().equals(
								SourceSection.similarplaylist
										.toString())))
					AnalyticsTracker.trackEvent(
							mediaItem.getMediaType() == MediaType.ALBUM ? "Similar tab Album details page"
									: "Similar tab Playlist details page",
							AnalyticsAction.ThreedotMenu.toString() + " "
									+ playlistLabel, playlistLabel, 0L);
				addToPlaylist();
			} else {
				AppUtils.showOfflineMessage(activity);
			}
			dismiss();

		} else if (optionLabels[position].equals(context.getString(R.string.music_detial_3dot_for_viewalbum))) {
			if (listener != null) {
				listener.onMediaItemOptionViewAlubmSelected(mediaItem, this.position);
			}
			if (mediaItem.getMediaType() == MediaType.VIDEO && selectionDismissListener != null) {
				selectionDismissListener.onDismissWhenSelected();
			}
			dismiss();
		} else if (optionLabels[position].equals(context.getString(R.string.music_detial_3dot_for_playnext))) {
			if (listener != null) {
				listener.onMediaItemOptionPlayNextSelected(mediaItem, this.position);
			}
			dismiss();
		} else if (optionLabels[position].equals(context.getString(R.string.video_player_setting_menu_share))) {

			// Offline handling matches view details, but with a bottom sheet callback.
			if (!AppUtils.isOnline()) {
				try {
					((MainActivity) activity).checkConnection(new BottomSheetViewCallback(this,
							view));
					dismiss();
					return;
				} catch (Exception e) {
					AppLogger.logException(e);
				}
			}
			if (listener != null) {
				listener.onMediaItemOptionShareSelected(mediaItem, this.position);
			}
			dismiss();
		} else if (optionLabels[position].equals(context.getString(R.string.music_detial_3dot_for_video))) {
			// Shows the video for the item; a label that matches none of these branches does
			// nothing and leaves the popup open.
			if (listener != null) {
				listener.onMediaItemOptionShowVideoSelected(mediaItem, this.position);
			}
			dismiss();
		}
	}

}
