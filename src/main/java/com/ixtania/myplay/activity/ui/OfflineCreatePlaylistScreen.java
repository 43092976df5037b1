/*
 * Screen where the user picks cached media items and saves them as a named playlist on the server,
 * then mirrors the server's answer into the local audio cache. onCreate refreshes the offline
 * list, starts loading existing playlists and at once sends a CREATE request with no tracks; when
 * that succeeds, onSuccess stores the returned id in playlistId, so a later save sends UPDATE with
 * the selected tracks instead of creating again. Request progress arrives through the
 * ResponseListener callbacks onStart, onSuccess and onFailure, keyed by request code 200400. A
 * receiver re-runs the refresh task when a track finishes caching. Helper classes such as
 * OfflineSearchHelper, PlaylistLoaderThread and the listeners are handed this activity and work on
 * its package-visible fields.
 */
package com.ixtania.myplay.activity.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.data.audiocaching.CacheStatus.CacheState;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaSetDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.api.ApiRequest.ErrorType;
import com.ixtania.myplay.activity.network.RequestManager;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.operations.playlist.PlaylistAction;
import com.ixtania.myplay.activity.playlist.ContentType;
import com.ixtania.myplay.activity.playlist.PlaylistCM;
import com.ixtania.myplay.activity.playlist.PlaylistItemCM;
import com.ixtania.myplay.activity.playlist.UserPlaylistTrack;
import com.ixtania.myplay.activity.playlist.UserPlaylist;
import com.ixtania.myplay.activity.playlist.UserPlaylistSetStatus;
import com.ixtania.myplay.activity.ui.adapters.CreatePlaylistAdapter;
import com.ixtania.myplay.activity.ui.adapters.HomeListingAdapter4.ProUpgradeListener;
import com.ixtania.myplay.activity.ui.dialogs.EditPlaylistNameDialog;
import com.ixtania.myplay.activity.ui.dialogs.LoadingPopup;
import com.ixtania.myplay.activity.util.AnalyticsTracker2;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.AppboyEventHelper;
import com.ixtania.myplay.activity.util.GsonProvider;
import com.ixtania.myplay.activity.util.SortOptionsPopup;
import com.ixtania.myplay.activity.util.analytics.AppsFlyerTracker;
import com.ixtania.myplay.activity.util.analytics.CommonAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OfflineCreatePlaylistScreen extends SecondaryActivity implements View.OnClickListener, ResponseListener {

	RecyclerView recyclerView;
	CreatePlaylistAdapter adapter;

	/**
	 * Playlist built by the latest save or empty create; onSuccess reads its name, id and items,
	 * and onDestroy clears it.
	 */
	PlaylistCM playlist;

	/**
	 * Set by onStart for request 200400 and cleared in onSuccess and onFailure; while set, taps on
	 * save are ignored.
	 */
	private boolean isRequestPending;
	private androidx.localbroadcastmanager.content.LocalBroadcastManager broadcastManager;

	/**
	 * Used to access the service API
	 */
	private DataManager playlistApi;
	/**
	 * Zero means no server playlist exists yet for this screen; onSuccess of a CREATE replaces it
	 * with the server id, which switches later saves to UPDATE.
	 */
	private long playlistId =0;

	Runnable refreshTask = new OfflineSearchHelper(OfflineCreatePlaylistScreen.this) ;
	/**
	 * Names in this list are compared with equals (case-sensitive) to block a duplicate playlist
	 * name.
	 */
	ArrayList<PlaylistCM> existingPlaylists = new ArrayList<PlaylistCM>();
	/**
	 * Tracks sent by the latest save, cleared at the start of each save; whether it is empty
	 * decides the cache state, the track events and whether the screen closes after success.
	 */
	private ArrayList<Track> cachedTracks = new ArrayList<Track>();

	private CheckBox selectAllCheckBox;
	private TextView selectedCountView;
	TextView playlistNameView ;
	TextView sortOptionView ;
	private com.ixtania.myplay.activity.ui.widgets.TextView saveAsPlaylistView ;
	LoadingPopup loadingDialog;

	private final String TAG = "DownloadsMusicFragment";
	ProUpgradeListener listener = new CreatePlaylistUpgradeListener(OfflineCreatePlaylistScreen.this);

	AppPreferences sessionManager;

	/**
	 * Together with isSortLatest this picks both the order applied in prepareResultList and the
	 * entries offered in showSortOptions.
	 */
	boolean isDefaultSort = true;
	boolean isSortLatest = false;

	List<MediaItem> mediaItems = new ArrayList<>();
	List<MediaItem> mediaItemsCopy = new ArrayList<>();
	private TrackCachedReceiver cacheReceiver;
 	String playlistName;
	/**
	 * Builds a PlaylistCM from the adapter's selected items and sends it, as UPDATE if an id is
	 * already known or as CREATE with a content type otherwise. onClick disables the save view
	 * before calling this, so each early return re-enables it; on the request path the view is
	 * re-enabled later in onSuccess or onFailure.
	 */
	private void savePlaylist() {

		// Stops before any name check if AppPreferences reports that no more playlists may be
		// created.
		if(!AppPreferences.getInstance(getSelf()).canCreatePlaylist()){
			AppUtils.makeToast(OfflineCreatePlaylistScreen.this, "unable to add Playlist(s)", Toast.LENGTH_SHORT).show();
			saveAsPlaylistView.setEnabled(true);
			return ;
		}

		String newName = playlistName;
		if (TextUtils.isEmpty(newName)) {
			saveAsPlaylistView.setEnabled(true);
			AppUtils.makeToast(OfflineCreatePlaylistScreen.this, getString(R.string.new_playist_error_alert),
					Toast.LENGTH_LONG).show();
			return;
		} else {
			/** check if a playlist with such name exists. */
			if (!AppUtils.isEmpty(existingPlaylists)) {
				// Only runs for a non-empty name, as the empty case has already returned.
				for (PlaylistCM existing : existingPlaylists) {
					String name = existing.getName();
					if (name.equals(newName)) {
						Toast toast = Toast.makeText(getApplicationContext(), "Playlist with this name exists.",
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						saveAsPlaylistView.setEnabled(true);
						return;
					}
				}
			}
		}
		// Cleared before rebuilding so onSuccess sees only the tracks of this save.
		cachedTracks.clear();
		playlist = new PlaylistCM();
		playlist.setName(newName);
		// The local object carries the server id only once a create has succeeded.
		if(playlistId!=0)
		playlist.setId(playlistId);
		ArrayList<PlaylistItemCM> items = new ArrayList<PlaylistItemCM>();
		StringBuilder trackIdBuilder = new StringBuilder();
		HashMap<Long, MediaItem> selected = adapter.getSelectedItems();
		Set<Long> keys = selected.keySet();
		String contentType = "music";

		// HashMap iteration order is unspecified, so the tracks are added in key-hash order, not
		// in the order they were picked on screen.
		for (Long key : keys) {
			System.out.println("key : " + key);
			MediaItem mediaItem = selected.get(key);

			Track track = new Track(mediaItem.getId(), mediaItem.getTitle(), mediaItem.getAlbumName(),
					mediaItem.getArtistName(), mediaItem.getImageUrl(), mediaItem.getBigImageUrl(),
					mediaItem.getImages(), mediaItem.getAlbumId(), mediaItem.getSource());
             track.setContentTypeId(mediaItem.getTypeId());
			cachedTracks.add(track);
			PlaylistItemCM playlistItem = new PlaylistItemCM(track);
			items.add(playlistItem);
			trackIdBuilder.append(track.getId()).append(" ");
			// One selected item with category "110" is enough to switch the whole request's
			// content type from "music" to "podcast".
			if(mediaItem.getCategory()!=null){
				 if(mediaItem.getCategory().equalsIgnoreCase("110")){
					contentType = "podcast";
				}
			}
		}
		// Ids are space-separated and trimmed, e.g. ids 5 and 9 give "5 9"; with nothing selected
		// the result is an empty string.
		String trackids = trackIdBuilder.toString().trim();
		playlist.setItems(items);

		if(playlistId!=0){
			// For a known playlist with no tracks selected, no request is sent and the screen
			// simply closes.
			if (!TextUtils.isEmpty(trackids)) {
				showProgress();
				playlistApi.updatePlaylist(this, playlistId,
						newName, trackids, PlaylistAction.UPDATE);

			} else {
				finish();
			}

		}else {
			// Reached only when the startup empty create did not yield an id, so the playlist is
			// created here together with its tracks.
			showProgress();
			playlistApi.updatePlaylistWithSource(this, playlistId,
				newName, trackids, PlaylistAction.CREATE,contentType);
		}

		// These analytics events fire after any request is sent, including the UPDATE path and the
		// no-track finish path.
		AnalyticsTracker2.trackEvent(getSelf(), "PLC", "Created");
		AppsFlyerTracker.trackSimpleEvent(getApplicationContext(), "create_playlist");

	}

	/**
	 * Refreshes the offline list when a track has finished caching, unless the broadcast names a
	 * current_tab other than 0.
	 */
	private class TrackCachedReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.ixtania.myplay.activity.intent.action.track_cached")) {
				Bundle extras = intent.getExtras();
				// A broadcast without current_tab is treated like tab 0 and still triggers the
				// refresh.
				if (extras.containsKey("current_tab")) {
					int currentTab = extras.getInt("current_tab");
					if (currentTab != 0)
						return;
				}
 				refreshOfflineList();
			}
		}

	}

	/**
	 * Puts freshly loaded tracks in the order chosen in the sort menu: the saved (latest) order
	 * by default, else A to Z or by album (isSortLatest).
	 */
	final void prepareResultList() {
		// With the default sort the list keeps the order it was loaded in.
		if (!isDefaultSort) {
			if (isSortLatest) {
				sortByLatest();
			} else {
				sortAtoZ();
			}
		}
	}

	final void sortAtoZ() {
		Collections.sort(mediaItems, new MediaItemTitleComparator(getSelf()));
	}

	final void sortByLatest() {
		Collections.sort(mediaItems, new MediaItemSecondaryComparator(getSelf()));
	}

	/**
	 * Shows the number of selected items, or blank text when there is no adapter or nothing is
	 * selected, so the label never reads "0".
	 */
	private void updateSelectedCount()
	{

		if (adapter == null)
		{
			selectedCountView.setText("");
			return ;
		}
		HashMap<Long, MediaItem> selectedItems = adapter.getSelectedItems();
		int count = 0;
		if (selectedItems != null) {
			count = selectedItems.size();
		}
		if (count > 0) {
			selectedCountView.setText("" + count);
		} else {
			selectedCountView.setText("");
		}
	}

	/**
	 * Sends a request for a playlist with no tracks under the current name; onCreate calls it so
	 * the server id exists before the user saves. On success no tracks are cached, so onSuccess
	 * neither shows a toast nor closes the screen.
	 */
	final void createEmptyPlaylist() {

		// Same quota check as savePlaylist, but there is no button state to restore here.
		if(!AppPreferences.getInstance(getSelf()).canCreatePlaylist()){
			AppUtils.makeToast(OfflineCreatePlaylistScreen.this, "unable to add Playlist(s)", Toast.LENGTH_SHORT).show();
			return ;
		}

		String newName = playlistName;
		// An empty name only skips the duplicate check; the request below is still sent.
		if (!TextUtils.isEmpty(newName)) {
			/** check if a playlist with such name exists. */
			if (!AppUtils.isEmpty(existingPlaylists)) {
				for (PlaylistCM existing : existingPlaylists) {
					String name = existing.getName();
					if (name.equals(newName)) {
						Toast toast = Toast.makeText(getApplicationContext(), "Playlist with this name exists.",
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						return;
					}
				}
			}
		}
		playlist = new PlaylistCM();
		playlist.setName(newName);
		if(playlistId!=0)
			playlist.setId(playlistId);
		ArrayList<PlaylistItemCM> items = new ArrayList<PlaylistItemCM>();
		StringBuilder trackIdBuilder = new StringBuilder();

		// Always an empty string here, as nothing is appended to the builder.
		String trackids = trackIdBuilder.toString().trim();
		playlist.setItems(items);

		// Unlike savePlaylist, this sends UPDATE even with no track ids, which can rename an
		// existing playlist.
		if (playlistId != 0){
            playlistApi.updatePlaylist(this, playlistId,
                    newName, trackids, PlaylistAction.UPDATE);
        } else {
                // On the first run playlistId is 0, so this is a CREATE with an empty track list.
                playlistApi.updatePlaylist(this, 0, newName, trackids, PlaylistAction.CREATE);
        }

	}

	/**
	 * Starts a new thread each time; it works on this activity through the reference it is given.
	 */
	private void fetchPlaylists() {
		new PlaylistLoaderThread(OfflineCreatePlaylistScreen.this).start();
	}

	/**
	 * Hands the shared OfflineSearchHelper to RequestManager rather than running it on the calling
	 * thread.
	 */
	void refreshOfflineList() {
		RequestManager.execute(refreshTask);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.chkbox_select_all) {
			selectAll(selectAllCheckBox.isChecked());

		} else if (view.getId() == R.id.txt_sort_option) {
			showSortOptions(view);

		}else if (view.getId() == R.id.txt_save_as_playlist) {
			// The save view is disabled first so a second tap cannot send a duplicate request
			// while this one is running.
			if(!isRequestPending && adapter != null) {
				saveAsPlaylistView.setEnabled(false);
				savePlaylist();
			}
		}
		else if (view.getId() == R.id.txt_playlist_name) {
			String currentName = playlistNameView.getText().toString().trim();
			showPlaylistNameDialog(currentName);
		}
	}

	@Override
	public void onCreate(Bundle instance) {
		// Window features must be requested before super.onCreate and setContentView, or the
		// framework rejects the request.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		super.onCreate(instance);
		this.setContentView(R.layout.offline_create_playlist_screen);
		initToolbar();
		broadcastManager = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getSelf());
		playlistApi = DataManager.getInstance(getApplicationContext());
		sessionManager = AppPreferences.getInstance(this);

		recyclerView = findViewById(R.id.offlineRecyclerView);

		recyclerView.setLayoutManager(new LinearLayoutManager(getSelf()));
		// Registered once per activity instance and unregistered in onDestroy.
		if (cacheReceiver == null) {
			cacheReceiver = new TrackCachedReceiver() ;
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.ixtania.myplay.activity.intent.action.track_cached");
			registerReceiver(cacheReceiver, filter);
		}

		selectedCountView = findViewById(R.id.txt_selected_count);
		selectedCountView.setText("");
		selectAllCheckBox = findViewById(R.id.chkbox_select_all);
		selectAllCheckBox.setOnClickListener(this);
		sortOptionView = findViewById(R.id.txt_sort_option)	;
		sortOptionView.setOnClickListener(this);
		// The name passed in the launching intent becomes the name the startup create and later
		// saves use.
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.containsKey("playlist_name")) {
			playlistName = extras.getString("playlist_name");
		}
		playlistNameView =  findViewById(R.id.txt_playlist_name);
		playlistNameView.setText(playlistName);
		playlistNameView.setOnClickListener(this);
		saveAsPlaylistView = findViewById(R.id.txt_save_as_playlist)	;
		findViewById(R.id.txt_save_as_playlist).setOnClickListener(this);

		// The empty create is sent right after loading starts, so existingPlaylists may still be
		// empty when its duplicate check runs.
		refreshOfflineList();
		fetchPlaylists();
		createEmptyPlaylist();

	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver that onCreate registered and nulls it, so the cleanup runs at
		// most once.
		if (cacheReceiver != null) {
			unregisterReceiver(cacheReceiver);
			cacheReceiver = null;
		}
		playlist = null;

		super.onDestroy();
	}

	@Override
	public void onFailure(int request, ErrorType error, String message) {
		// Clears the pending flag and restores the save view, so the user can try again after a
		// failed request.
		isRequestPending = false;
		saveAsPlaylistView.setEnabled(true);
		hideProgress();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		setToolbarTitle(getString(R.string.txt_create_playlist));

	}

	@Override
	public void onSuccess(int request, Map<String, Object> dataMap) {

		// Only the playlist request code 200400 is handled; the returned map carries the action
		// under "method" and the server status under "response_key_playist".
		if (request == 200400) {
			PlaylistAction method = (PlaylistAction) dataMap.get("method");
			isRequestPending = false;
			hideProgress();

			if (method == PlaylistAction.CREATE || method == PlaylistAction.UPDATE) {
				UserPlaylistSetStatus status = (UserPlaylistSetStatus) dataMap.get("response_key_playist");
				// Codes 200 and 201 count as success; 409 shows the server's message or a fallback
				// text; any other status only restores the save view.
				if(status != null &&(status.getCode() == 200 || status.getCode() == 201)) {
					if (method == PlaylistAction.CREATE) {
						Gson gson = GsonProvider.getInstance().getGson(GsonProvider.sequence);
						UserPlaylist serverPlaylist = status.getData().getPlaylist();
						String trackIds = "";
						if (serverPlaylist.getTracks() != null) {
							for (UserPlaylistTrack track : serverPlaylist.getTracks())
								if (TextUtils.isEmpty(trackIds))
									trackIds = track.getId();
								else
									trackIds = trackIds + "," + track.getId();
						}
						// A playlist saved with tracks is stored as cached; the startup empty
						// create is stored as not cached.
						CacheState cacheState = CacheState.NOT_CACHED;
						if (cachedTracks != null && cachedTracks.size() > 0)
							cacheState = CacheState.CACHED;
						String playlistDetailsJson = "";
						if (playlist != null) {
							// The stored track count comes from the local item list, e.g. 3 for
							// three selected tracks, not from the server's track list.
							serverPlaylist.setTrackCount(playlist.getItems().size());
							playlistDetailsJson = playlistToJson(playlist);
						}
						// Saving the server id here routes every later save through the UPDATE
						// branch of savePlaylist.
						this.playlistId = Long.parseLong(serverPlaylist.getId());
						AudioCacheManager.insertPlaylist(getApplicationContext(), serverPlaylist.getId(),
								serverPlaylist.getName(), trackIds, gson.toJson(serverPlaylist), playlistDetailsJson,
								cacheState);
						Intent intent = new Intent("action_playlist_item_create_state_changed");
						broadcastManager.sendBroadcast(intent);

						/** log events for the created playlist. **/
						String playlistName = status.getData().getPlaylist().getName();

						// The playlist name logged here comes from the server response, since the
						// local variable above shadows the field of the same name.
						Map<String, String> eventParamsNew = new HashMap<String, String>();
						String type ="Audio";
						// The first saved track alone decides the logged type: content type id
						// "110" gives "Podcast", anything else "Audio".
						if(!cachedTracks.isEmpty() && cachedTracks.get(0).getContentTypeId() != null) {
							if (cachedTracks.get(0).getContentTypeId().equalsIgnoreCase("110")) {
								type ="Podcast";
							}
						}
						eventParamsNew.put(AppboyEventHelper.contentType, type);
						eventParamsNew.put(AppboyEventHelper.playlistName, playlistName);
						AppboyEventHelper.logEventWithProperties(getSelf(),
								AppboyEventHelper.createdPlaylist, eventParamsNew);
						AppboyEventHelper.setAppboyAttributeSafely(getSelf(), AppboyEventHelper.myAudioPlaylist,
								playlistName);
						CommonAnalytics.trackCreatedPlaylistWithType(playlistName, type, "");
					} else if (method == PlaylistAction.UPDATE) {
						try {
							Gson gson = GsonProvider.getInstance().getGson(GsonProvider.sequence);
							String playlistJson = "";
							String playlistDetailsJson = "";
							if (playlist != null) {
								// Rebuilds the server-side playlist record from the local object,
								// because the UPDATE response is not read for playlist data.
								UserPlaylist serverPlaylist = new UserPlaylist();
								serverPlaylist.setId(String.valueOf(playlist.getId()));
								serverPlaylist.setName(playlist.getName());
								serverPlaylist.setTrackCount(playlist.getTrackCount());
								playlistJson = gson.toJson(serverPlaylist);
								serverPlaylist.setTrackCount(playlist.getItems().size());
								playlistDetailsJson = playlistToJson(playlist);
							}
							// With tracks, the cached entry gets comma-joined ids (e.g. 5 and 9
							// become "5,9"), fresh JSON and the CACHED state; without tracks only
							// the name is updated.
							if (cachedTracks != null && cachedTracks.size() > 0) {
								String trackIds = "";
								for (Track track : cachedTracks) {
									if (TextUtils.isEmpty(trackIds))
										trackIds = "" + track.getId();
									else
										trackIds = trackIds + "," + track.getId();
								}
								AudioCacheManager.updatePlaylist(this, String.valueOf(playlist.getId()),
										trackIds, playlistJson, playlistDetailsJson, true);
								AudioCacheManager.updatePlaylistCacheState(this, String.valueOf(playlist.getId()),
										CacheState.CACHED, null);
							} else {
								AudioCacheManager.updatePlaylistName(this, String.valueOf(playlistId),playlistName);
							}
						} catch (Exception e) {

						}
						Intent intent = new Intent("action_playlist_item_create_state_changed");
						broadcastManager.sendBroadcast(intent);
					}

					try {
						if (cachedTracks != null && cachedTracks.size() > 0) {
							for (Track track : cachedTracks)
								AppboyEventHelper.logTrackEvent(OfflineCreatePlaylistScreen.this,
										AppboyEventHelper.addedToPlaylist,
										status.getData().getPlaylist().getName(), track);
						}
					} catch (Exception e) {
						try {
							AppLogger.error(OfflineCreatePlaylistScreen.this.getClass().getName() + ":386",
									e.toString());
						} catch (Exception ee) {
							AppLogger.logException(ee);
						}
					}
					// The screen closes only after a save that carried tracks; the empty create
					// from onCreate keeps it open.
					saveAsPlaylistView.setEnabled(true);
					if (cachedTracks != null && cachedTracks.size() > 0) {
						AppUtils.makeToast(getSelf(), getString(R.string.song_s_added_to_your_playlist),
								Toast.LENGTH_LONG).show();
						finish();
					}
				}else if(status != null && status.getCode() == 409){
					saveAsPlaylistView.setEnabled(true);
					if (!TextUtils.isEmpty(status.getMessage()))
						AppUtils.makeToast(getSelf(), status.getMessage(), Toast.LENGTH_LONG).show();
					else
						AppUtils.makeToast(getSelf(), getString(R.string.song_already_exists_in_playlist),
								Toast.LENGTH_LONG).show();
				}else{
					saveAsPlaylistView.setEnabled(true);
				}

			}
		}
	}

	/**
	 * Hides the full-screen progress overlay that showProgress makes visible.
	 */
	void hideProgress() {
		findViewById(R.id.rl_progress).setVisibility(View.GONE);
	}

	void showProgress() {
		findViewById(R.id.rl_progress).setVisibility(View.VISIBLE);
	}

	/**
	 * Does nothing until an adapter exists; the adapter changes the selection, then the count
	 * label is refreshed.
	 */
	private void selectAll(boolean selectOn)
	{
		if (adapter == null)
			return ;
		if (mediaItems == null )
			mediaItems = new ArrayList<MediaItem>() ;
		adapter.selectAll(selectOn);
		updateSelectedCount();
	}

	/**
	 * Wraps the current title in a temporary playlist with id 0 for the name dialog;
	 * PlaylistNameConfirmListener receives this activity to apply the chosen name.
	 */
	private void showPlaylistNameDialog(String currentTitle) {

		PlaylistCM newPlaylist = new PlaylistCM(0, currentTitle,ContentType.playlist);

		EditPlaylistNameDialog dialog = new EditPlaylistNameDialog(getSelf(), newPlaylist, false);
		dialog.setListener(new PlaylistNameConfirmListener(OfflineCreatePlaylistScreen.this));
		dialog.show();
	}

	/**
	 * Builds the loading popup at most once, and not while the activity is finishing.
	 */
	public void showProcessingDialog(String message) {
		if (!isFinishing() && loadingDialog == null)
			loadingDialog = new LoadingPopup(getSelf());
	}

	/**
	 * ResponseListener start callback: request 200400 marks a request pending and shows progress,
	 * and 100010 builds the processing popup; any exception is logged rather than thrown.
	 */
	@Override
	public void onStart(int request) {
		try {
		switch (request) {
		case 200400:
			isRequestPending = true;
			showProgress();
			break;
		case 100010:
			showProcessingDialog(AppUtils.getTranslatedText(getSelf(),
					getString(R.string.processing)));
			break;
		default:
			break;
		}
		}catch (Exception e){
			AppLogger.logException(e);
		}
	}

	/**
	 * Lets other classes keep the select-all box and the count label in step with the adapter's
	 * selection.
	 */
	public void setSelectAllChecked(boolean selectOn)
	{
		selectAllCheckBox.setChecked(selectOn);
		updateSelectedCount();
	}

	/**
	 * Formats the no-result message with the given string resource and posts it to the UI thread
	 * through PlaylistAdapterRunnable, so it may be called from a worker thread.
	 */
	void showNoSearchResultAlert(int stringResId) {
		try {

			String message = getSelf().getResources().getString(R.string.txt_no_search_result_alert_msg,
					getSelf().getResources().getString(stringResId));
            getSelf().runOnUiThread(new PlaylistAdapterRunnable(getSelf(), message));


		}catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Offers two of the three orders based on the flags: default gives A to Z and album,
	 * isSortLatest gives A to Z and latest, otherwise latest and album.
	 */
	private void showSortOptions(View anchor) {
		String[] options;
		if (isDefaultSort) {
			options = new String[]{getString(R.string.go_offline_option_sort_a_to_z),
					getString(R.string.go_offline_option_sort_album)};
		} else {
			if (isSortLatest) {
				options = new String[]{getString(R.string.go_offline_option_sort_a_to_z),
						getString(R.string.go_offline_option_sort_latest)};
			} else {
				options = new String[]{getString(R.string.go_offline_option_sort_latest),
						getString(R.string.go_offline_option_sort_album)};
			}
		}
		try {
			SortOptionsPopup menu = new SortOptionsPopup(getSelf(), options, null, true );
			  // The same options array goes to the listener so that the picked position can be
			  // matched to its label.
			  menu.setOnOptionSelectedListener(new SortOptionClickListener(OfflineCreatePlaylistScreen.this, options));
			menu.show(anchor);
		} catch (Exception e) {
			AppLogger.logException(e);
		}
	}

	/**
	 * Wraps the playlist in MediaSetDetails with the flag false and serializes it with the same
	 * Gson setup used for the server playlist JSON.
	 */
	private String playlistToJson(PlaylistCM playlist) {
		MediaSetDetails details = new MediaSetDetails(playlist, false);
		Gson gson = GsonProvider.getInstance().getGson(
				GsonProvider.sequence);
		return gson.toJson(details);
	}

	final OfflineCreatePlaylistScreen getSelf() {
		return OfflineCreatePlaylistScreen.this;
	}

}
