/*
 * Shows related videos for an album inside a child GridSectionAdapter fragment. onCreateView
 * installs the grid with an empty list and a loading indicator. onStart reads the media item and
 * title from the arguments and requests related content, with this fragment as the listener.
 * onSuccess for request 200042 fills the grid and may take the title from the first video; request
 * 200015 supplies track details whose album id triggers another related-content request. The
 * toolbar is rebuilt whenever the title changes.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.audiocaching.SubscriptionChecker;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaTrackDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.player.PlayerService;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.ui.MainActivity;
import com.ixtania.myplay.activity.ui.listeners.MediaItemOptionListener;
import com.ixtania.myplay.activity.ui.widgets.LanguageTextView;
import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import android.widget.Toast;
import com.ixtania.myplay.activity.util.ContentSearchType;
import com.ixtania.myplay.activity.util.ContextMenuSection;
import com.ixtania.myplay.activity.util.ScreenTracker;
import com.ixtania.myplay.activity.util.SourceSection;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VideoAlbumFragment extends BaseFragment implements ResponseListener, MediaItemOptionListener {

	/**
	 * Read from the arguments in onStart only while null, so the request there runs once per
	 * instance once the item is set; a 200015 reply sets its album id.
	 */
	private MediaItem mediaItem = null;
	/**
	 * Created by the first showVideoList call; later calls only hand it new items.
	 */
	private GridSectionAdapter albumFragment;
	private DataManager mediaManager;
	private boolean albumShown;
	/**
	 * Child fragment manager, so the grid lives in this fragment's own container.
	 */
	private FragmentManager mFragmentManager;
	View rootView;
	String title;
	/**
	 * Captured in onCreateView and used as the context for preferences, translation and the option
	 * handlers.
	 */
	Activity activity;
	boolean backStackCleared = true;
	public Toolbar toolbar;

	/**
	 * Switches the activity to a fragment toolbar, hides the tab bar and, on HomeActivity, the
	 * toolbar, then records a screen view.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((MainActivity)getActivity()).prepareFragmentToolbar();
		((MainActivity)getActivity()).hideHomeTabBar();
		((MainActivity)getActivity()).setHomeButtonVisible(false);
		if (getActivity() != null && getActivity() instanceof HomeActivity) {
			((HomeActivity) getActivity()).hideToolbar();
		}

		AnalyticsTracker.trackScreen(getActivity(), VideoAlbumFragment.class.getName());
	}

	/**
	 * activity, mediaManager and the child fragment manager are set before loadAlbumContent uses
	 * them. On first creation title is still null, because onStart reads it from the arguments
	 * later.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_view_video_album, container, false);
		activity = getActivity();
		mediaManager = DataManager.getInstance(activity);
		mFragmentManager = getChildFragmentManager();
		loadAlbumContent();

		ScreenTracker.startScreen("video_album");
		setupToolbar( rootView);
		return rootView;
	}

	/**
	 * Rebuilds the toolbar only once both a title and an activity are known; errors are logged.
	 */
	@Override
	public void onStart(int offlineMode) {
		try{
			if(title != null && activity != null ) {
				setupToolbar(rootView);
			}
		}catch (Exception e){
			AppLogger.logException(e);
		}
	}

	/**
	 * Shows the loading indicator and installs the grid with an empty list, so the real items
	 * arrive later through onSuccess. Any Exception or Error is printed and swallowed, which
	 * leaves the indicator showing.
	 */
	private void loadAlbumContent() {
		rootView.findViewById(R.id.main_search_results_loading_indicator).setVisibility(View.VISIBLE);
		try {
			if (AppPreferences.getInstance(activity).getPlayerBarState() != 0) {
				AppUtils.adjustContentPadding(rootView, getActivity());
			}

			List<MediaItem> mediaItems = new ArrayList<MediaItem>();
			Bundle bundle = new Bundle();
			// The cast is needed because putSerializable takes a Serializable, which ArrayList
			// implements.
			bundle.putSerializable("fragment_argument_media_items", (Serializable)mediaItems);
			bundle.putString("flurry_sub_section_description","");
			bundle.putString("title",title);

			showVideoList(bundle);
		} catch (Exception e){
			e.printStackTrace();
		} catch (Error error) {
			error.printStackTrace();
		}
	}

	/**
	 * Both flags are ignored; the toolbar is always rebuilt from title.
	 */
	public void refreshToolbar(boolean showBackButton, boolean resetNavIcon) {
		setupToolbar(rootView);
	}

	/**
	 * The view must contain the toolbar, header, text group and divider ids. Both the toolbar
	 * title and the header show title, which may still be null before the arguments are read.
	 */
	private void setupToolbar(View view){

		((MainActivity)getActivity()).resetToolbar();

		toolbar = view.findViewById(R.id.toolbar_actionbar_fragment);
		toolbar.setTitle(title);
		LanguageTextView header = toolbar.findViewById(R.id.header);
		LanguageTextView headerSub = toolbar.findViewById(R.id.header_sub);
		header.setText(title);
		headerSub.setVisibility(View.GONE);
		toolbar.findViewById(R.id.ll_texts).setVisibility(View.VISIBLE);
		view.findViewById(R.id.divider).setVisibility(View.VISIBLE);
		toolbar.setNavigationIcon(R.drawable.back_material_btn);
		toolbar.setNavigationOnClickListener(new ViewClickListener2(this));

		AppUtils.styleToolbar(getActivity(), toolbar);

		((MainActivity)getActivity()).setFragmentToolbar(toolbar);
	}

	/**
	 * With from_playlist set, related content is requested for the playlist track; otherwise it is
	 * requested for the album item. Either way the reply comes back to onSuccess or onFailure
	 * here.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (mediaItem == null) {
			Bundle arguments = getArguments();
			if (arguments != null) {
				mediaItem = (MediaItem) arguments.getSerializable("EXTRA_MEDIA_ITEM");
				title = arguments.getString("title");

				if (arguments.getBoolean("from_playlist", false)) {
					MediaItem track = (MediaItem) arguments.getSerializable("playlist_track");
					mediaManager.fetchRelatedContent(track, null, VideoAlbumFragment.this);
				} else {
					mediaManager.fetchRelatedContent(null, mediaItem, VideoAlbumFragment.this);
				}
			}
		}


		try {
			if(title != null && activity != null) {
				MainActivity mainActivity = (MainActivity) getActivity();
				// The translated title replaces the stored one before setupToolbar reads it.
				title = AppUtils.getTranslatedText(activity, title);
				mainActivity.setActionBarTitle(AppUtils.getTranslatedText(activity, title), "");
				setupToolbar(rootView);
			}
		}catch (Exception e){
			AppLogger.logException(e);
		}

		AnalyticsTracker.startSession(getActivity());
	}


	/**
	 * The first call creates the grid in video mode with load-more and header off and puts it in
	 * the container. Later calls set the section title from title only if the grid has none, then
	 * replace its items.
	 */
	public void showVideoList( Bundle bundle) {

		if (albumFragment == null) {
			albumFragment = new GridSectionAdapter();
			albumFragment.setArguments(bundle);
			albumFragment.setOnMediaItemOptionListener((MediaItemOptionListener) VideoAlbumFragment.this);
			albumFragment.setVideoMode(true);
			albumFragment.setLoadMoreEnabled(false);
			albumFragment.setShowHeader(false);
			try {
				FragmentTransaction transaction = mFragmentManager.beginTransaction();
				transaction.replace(R.id.main_fragmant_container, albumFragment);
				// commitAllowingStateLoss lets the replace run even after state is saved, at the
				// cost of losing it if state is restored; any exception is swallowed.
				transaction.commitAllowingStateLoss();
			} catch (Exception e) {

			}
		} else {
			List<MediaItem> mediaItems = (List<MediaItem>) bundle.getSerializable("fragment_argument_media_items");
			if(TextUtils.isEmpty(albumFragment.sectionTitle)) {
				albumFragment.sectionTitle = title;
				albumFragment.refreshTitle(false,true);
			}
			albumFragment.setMediaItems(mediaItems);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshContent();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	/**
	 * Ends the screen tracking started in onCreateView.
	 */
	@Override
	public void onDestroyView() {
        ScreenTracker.endScreen();
		super.onDestroyView();
	}

	public void refreshContent() {
	}

	/** Tells the user that the album could not be loaded. */
	void showLoadError() {
		if (getActivity() != null) {
			AppUtils.makeToast(getActivity(), getString(R.string.video_album_load_error), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Only request 200042, the one whose success delivers related videos, is handled: a toast is
	 * shown and the loading indicator hidden. Other ids are ignored.
	 */
	@Override
	public void onFailure(int requestId, ApiRequest.ErrorType errorType, String message) {
		if (requestId == 200042) {
			showLoadError();
			rootView.findViewById(R.id.main_search_results_loading_indicator).setVisibility(View.GONE);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(int requestId, Map<String, Object> responseObjects) {

		// An empty title is taken from the first video's album name and the toolbar is rebuilt;
		// with no videos the title stays empty. Errors are logged, and the grid then keeps its
		// earlier items.
		if (requestId == 200042) {
				rootView.findViewById(R.id.main_search_results_loading_indicator).setVisibility(View.GONE);
				try {
					List<MediaItem> mediaItems = (List<MediaItem>) responseObjects.get("response_key_related_video");
					Bundle bundle = new Bundle();
					bundle.putSerializable("fragment_argument_media_items", (Serializable) mediaItems);
					bundle.putString("flurry_sub_section_description", "");

					if (TextUtils.isEmpty(title) && mediaItems.size() > 0) {
						title = mediaItems.get(0).getAlbumName();
						setupToolbar(rootView);
					}
					bundle.putString("title", title);
					showVideoList(bundle);
				} catch (Exception e) {
					AppLogger.error(VideoAlbumFragment.class.getName()+":542", e.toString());

				}
		} else {
			try {
				// A 200015 reply whose item is a track supplies album details: mediaItem gets the
				// album id, related content is requested again, and the album name becomes the
				// title. Items of other types are ignored.
				if (requestId == 200015) {
					MediaItem video = (MediaItem) responseObjects.get("response_key_media_item");
					if (video.getMediaType() == MediaType.TRACK) {
						MediaTrackDetails details = (MediaTrackDetails) responseObjects.get("response_key_media_details");
						mediaItem.setAlbumId(details.getAlbumId());
						mediaManager.fetchRelatedContent(null, mediaItem, VideoAlbumFragment.this);
						title = details.getAlbumName();
						setupToolbar(rootView);
					}
				}
			} catch (Exception e) {
				AppLogger.logException(e);
			}
		}
	}

	/**
	 * Consumes the press by collapsing a visible full player unless it is loading; otherwise, when
	 * no drawer fragment is shown, pops the activity back stack or removes this fragment. Returns
	 * false with no player bar, with a drawer fragment, or after a logged error.
	 */
	@Override
	public boolean onBackPressed() {
		boolean result = false;
		try {
			if (((MainActivity) getActivity()).playerBar != null && ((MainActivity) getActivity()).playerBar.isFullPlayerVisible()) {
				if (!((MainActivity) getActivity()).playerBar.isFullPlayerLoading()){
					((MainActivity) getActivity()).playerBar.collapseFullPlayer();
				}
				return true;
			}
			if (((MainActivity) getActivity()).playerBar != null && !((MainActivity) getActivity()).playerBar.hasDrawerFragment()) {
				if(getActivity().getSupportFragmentManager().getBackStackEntryCount()>0) {
					albumShown = false;
					getActivity().getSupportFragmentManager().popBackStack();
					backStackCleared = true;
					return true;
				}else{
					FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
					transaction.remove(this);
					transaction.commit();
					return true;
				}
			}
		} catch (Exception e) {
			AppLogger.logException(e);
		}
		return result;
	}

	@Override
	public void onMediaItemOptionShowVideoSelected(MediaItem mediaItem,int position) {

	}

	@Override
	public void onMediaItemOptionAddToQueueSelected(MediaItem mediaItem,int position) {

	}

	@Override
	public void onMediaItemOptionPlayNextSelected(MediaItem mediaItem,int position) {

	}

	@Override
	public void onMediaItemOptionPlayNowSelected(MediaItem mediaItem,int position) {

	}

	@Override
	public void onMediaItemOptionShareSelected(MediaItem mediaItem,int position) {

	}

	/**
	 * Saves the item offline through SubscriptionChecker with a null third argument, then logs a
	 * long-press video context menu event.
	 */
	@Override
	public void onMediaItemOptionSaveOfflineSelected(MediaItem mediaItem,int position) {
		AppLogger.info("VideoAlbumFragment", "Save Offline: " + mediaItem.getTitle());
		SubscriptionChecker.saveOffline(activity, mediaItem, null);
		AnalyticsTracker.logContextMenuEvent(activity, ContextMenuSection.LongPressMenuVideo.toString(), mediaItem);
	}

	@Override
	public void onMediaItemOptionViewAlubmSelected(MediaItem mediaItem,int position) {

	}

	@Override
	public void onMediaItemOptionRemoveSelected(MediaItem mediaItem, int position) {

	}

	/**
	 * Opens the video screen for the chosen item through PlayerService, with both source-section
	 * extras set to video album; failures are logged.
	 */
	@Override
	public void onMediaItemOptionShowDetailsSelected(MediaItem mediaItem, int position) {
		try {
			Intent in = new Intent();
			in.putExtra("extra_media_item_video", mediaItem);
			in.putExtra("flurry_source_section", ContentSearchType.VideoAlbum.toString());
			in.putExtra("ixtania_source_section", SourceSection.videoalbum.toString());
			PlayerService.startVideoActivity(activity, in);
		}catch (Exception e){
			AppLogger.logException(e);
		}
	}
}
