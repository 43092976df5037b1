/*
 * Shows the playlists listing screen. On view creation it first renders any cached home listing
 * response, then requests page 1 from the data manager, and both results reach the same
 * HomeListingCallback. onAdsStateChanged repeats the cached render with the same filtering.
 * Swipe-to-refresh resets paging and refetches page 1, and RefreshStopper2 runs one second later.
 * trackPage ends the previously tracked page before starting a new one, and back presses collapse
 * the full player before popping the back stack or removing the fragment.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonSyntaxException;
import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.ads.CacheManager2;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.dao.ixtania.AppTheme;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingData;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingResponse;
import com.ixtania.myplay.activity.data.dao.ixtania.IxtaniaResponse;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.ui.MainActivity;
import com.ixtania.myplay.activity.ui.adapters.HomeListingAdapter6;
import com.ixtania.myplay.activity.ui.listeners.HomeListingListener;
import com.ixtania.myplay.activity.ui.widgets.LanguageTextView;
import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.GsonProvider;
import com.ixtania.myplay.activity.util.ImageLoader;
import com.ixtania.myplay.activity.util.ScreenTracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlaylistListingFragment extends BaseFragment implements
		SwipeRefreshLayout.OnRefreshListener, HomeListingAdapter6.DataListener {

	/**
	 * onResume refreshes the adapter's carousel only when this field is non-null.
	 */
	HomeListingAdapter6 adapter;
	/**
	 * Name of the screen last started through trackPage, or null if none has been started yet.
	 */
	private String currentPageName = null;
	/**
	 * Called by the adapter once its data is ready; starts tracking playlist_page and ends any
	 * page tracked before it.
	 */
	@Override
	public void onDataReady() {
		trackPage("playlist_page");
	}

	public Toolbar toolbar;

	ProgressBar progressBar;

	/**
	 * onRefresh resets both to 0; the fetches in this class always ask for page 1.
	 */
	int currentPage = 0,pageOffset;

	/**
	 * Created in onCreateView; onAdsStateChanged calls onSuccess on it directly, so that path
	 * expects onCreateView to have run first.
	 */
	ResponseListener responseListener;
	/**
	 * DataManager from the application context, set in onCreate; onRefresh checks it for null
	 * before fetching.
	 */
	DataManager mediaManager;
	SwipeRefreshLayout swipeRefreshLayout;

	View rootView;

	HomeListingListener playlistListener;

	public PlaylistListingFragment() {

	}

	/**
	 * Ends the screen named by currentPageName, if any; the name is kept until trackPage
	 * overwrites it.
	 */
	private void clearPageTracking() {
		if (!TextUtils.isEmpty(currentPageName)) {
			ScreenTracker.endScreen(currentPageName);
		}
	}


	/**
	 * Customizes the action bar container
	 */
	private void setupToolbar() {
		((MainActivity)getActivity()).resetToolbar();

		// The toolbar belongs to this fragment's layout, so rootView must already be inflated;
		// onCreateView calls this method last.
		toolbar = rootView.findViewById(R.id.toolbar_actionbar_fragment);
		// The toolbar title stays empty; the visible text is the header view, and the subtitle is
		// hidden.
		toolbar.setTitle("");
		LanguageTextView header = toolbar.findViewById(R.id.header);
		LanguageTextView headerSub = toolbar.findViewById(R.id.header_sub);
		header.setText(getString(R.string.home_section_playlists));
		headerSub.setVisibility(View.GONE);
		toolbar.findViewById(R.id.ll_texts).setVisibility(View.VISIBLE);
		toolbar.setNavigationIcon(R.drawable.back_material_btn);
		toolbar.setNavigationOnClickListener(new ActionClickListener(PlaylistListingFragment.this));

		if(!TextUtils.isEmpty(AppPreferences.getInstance(getActivity()).getAppThemeJson())){
			AppUtils.styleToolbar(getActivity(),toolbar);
		}else {
			AppUtils.styleToolbar(getActivity(),toolbar);
		}

		((MainActivity)getActivity()).setFragmentToolbar(toolbar);
		// Ends any page tracking still open; tracking starts again when onDataReady calls
		// trackPage.
		clearPageTracking();
	}

	/**
	 * The old page is ended first, so no two pages are open through this field at once; an empty
	 * name ends the old page and starts nothing.
	 */
	private void trackPage(String pageName) {
		clearPageTracking();
		currentPageName = pageName;
		if (!TextUtils.isEmpty(currentPageName)) {
			ScreenTracker.startScreen(currentPageName);
		}
	}

	/**
	 * Returns true when the press is consumed. A visible full player is collapsed unless it is
	 * still loading, and the press is consumed either way. Otherwise, when no drawer fragment is
	 * shown, the activity back stack is popped, or this fragment is removed if the stack is empty.
	 * With no player bar, with a drawer fragment, or after a logged exception, false is returned.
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
				if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
					getActivity().getSupportFragmentManager().popBackStack();
					return true;
				} else {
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

	/**
	 * Starts an analytics session each time the fragment starts.
	 */
	@Override
	public void onStart() {
		super.onStart();
		AnalyticsTracker.startSession(getActivity());
	}


	/**
	 * After the base class handles the ads change, renders the cached listing again with the same
	 * filtering as onCreateView; a cache that is not valid JSON is logged and skipped.
	 */
	@Override
	protected void onAdsStateChanged() {
		super.onAdsStateChanged();

		try {
			String response = new CacheManager2(getContext().getApplicationContext()).getCachedResponse();

			if (!TextUtils.isEmpty(response)) {
				// The HomeListingResponse cast below relies on the type this token gives Gson.
				IxtaniaResponse ixtaniaResponse = (IxtaniaResponse) GsonProvider.getInstance().getGson(GsonProvider.EXPOSED_MODE).fromJson(response, new HomeListingTypeToken(this).getType());
				if (ixtaniaResponse != null && ixtaniaResponse.getData() != null) {
					List<HomeListingData> HomeListingData = ((HomeListingResponse) ixtaniaResponse.getData()).getListings();

					if (HomeListingData != null && HomeListingData.size() > 0) {
						// Removing shifts the next entry into the current slot, so index-- makes
						// the loop re-check that slot. For example, [a (null items), b] removes a,
						// index goes back to 0, and b is checked. A section with a null type
						// is kept.
						for (int index = 0; index < HomeListingData.size(); index++) {
							if (HomeListingData.get(index).getItems() == null) {
								HomeListingData.remove(index);
								index--;
								continue;
							}

							// Sections whose type is "22" are dropped as well.
							if ("22".equals(HomeListingData.get(index).getType())) {
								HomeListingData.remove(index);
								index--;
							}
						}
					}
				}
				// The cached data goes to the same callback the network fetch uses, tagged as page
				// 1 under request id 200418.
				Map<String, Object> data = new HashMap<String, Object>();

				data.put("response", ixtaniaResponse.getData());
				data.put("page_number", 1);
				responseListener.onSuccess(200418, data);
			}
		} catch (JsonSyntaxException e) {
			AppLogger.logException(e);
		}
	}

	/**
	 * Hides the home header and tab bar for this screen, gets the shared DataManager, and retains
	 * the instance so its fields survive configuration changes.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((MainActivity)getActivity()).prepareFragmentToolbar();
		((MainActivity)getActivity()).hideHomeTabBar();
		((MainActivity)getActivity()).setHomeButtonVisible(false);
		
		if(getActivity()!=null && getActivity() instanceof HomeActivity) {
			((HomeActivity) getActivity()).setHomeHeaderVisible(false);
			((HomeActivity) getActivity()).hideHomeTabBar();
		}
		currentPage = 0;
		mediaManager = DataManager.getInstance(getActivity().getApplicationContext());
		setRetainInstance(true);

	}

	/**
	 * Order matters: swipe refresh and retry are wired first, then responseListener is created,
	 * because the cached render right after calls it synchronously; the network request, list
	 * setup, theme and toolbar follow.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_category_playlist, container, false);
		ScreenTracker.startScreen("Playlist_Listing");
		RecyclerView list = (RecyclerView) rootView.findViewById(R.id.recyclerView);
		swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout_listView);

		// Puts the refresh spinner's end position at twice the toolbar height; for example, a 56
		// px toolbar gives 112 px.
		swipeRefreshLayout.setProgressViewOffset(false, 0, AppUtils.getToolbarHeight(getActivity()) * 2);

		setupSwipeRefresh(swipeRefreshLayout);

		rootView.findViewById(R.id.connection_error_empty_view_button_retry).setOnClickListener(new ListingRetryClickListener(this));

		responseListener = new HomeListingCallback(this,list);

		progressBar = (ProgressBar) rootView.findViewById(com.ixtania.music.songs.R.id.progress_bar);

		try {
			String response = new CacheManager2(getContext().getApplicationContext()).getCachedResponse();

			if (!TextUtils.isEmpty(response)) {
				// Same parsing and filtering as onAdsStateChanged, so cached content can be
				// rendered before the network reply arrives.
				IxtaniaResponse ixtaniaResponse = (IxtaniaResponse) GsonProvider.getInstance().getGson(GsonProvider.EXPOSED_MODE).fromJson(response, new HomeListingTypeToken2(this).getType());
				if (ixtaniaResponse != null && ixtaniaResponse.getData() != null) {
					List<HomeListingData> HomeListingData = ((HomeListingResponse) ixtaniaResponse.getData()).getListings();

					if (HomeListingData != null && HomeListingData.size() > 0) {
						for (int index = 0; index < HomeListingData.size(); index++) {
							if (HomeListingData.get(index).getItems() == null) {
								HomeListingData.remove(index);
								index--;
								continue;
							}

							if ("22".equals(HomeListingData.get(index).getType())) {
								HomeListingData.remove(index);
								index--;
							}
						}
					}
				}
				Map<String, Object> data = new HashMap<String, Object>();

				data.put("response", ixtaniaResponse.getData());
				data.put("page_number", 1);
				responseListener.onSuccess(200418, data);
			}
		} catch (JsonSyntaxException e) {
			AppLogger.logException(e);
		}

		// Requests page 1 after the cached render; the reply goes to the same responseListener.
		mediaManager.fetchStoreList(responseListener, 1, null);

		list.setClipToPadding(false);
		// DelayedListRunnable runs against the list 500 ms later, after this method has returned
		// the view.
		list.postDelayed(new DelayedListRunnable(this, list), 500L);
		list.addOnScrollListener(new RecyclerScrollListener(PlaylistListingFragment.this, getActivity(), true, "Playlist_Category",list));
		loadThemeBackground(rootView);
		setupToolbar();

		return rootView;
	}

	/**
	 * Ends the screen tracking started in onCreateView before the view is torn down.
	 */
	@Override
	public void onDestroyView() {
        ScreenTracker.endScreen();
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adapter != null) {
			adapter.refreshCarousel();
		}
	}

	/**
	 * Both flags are ignored; this logs and resets the activity toolbar.
	 */
	public void updateTitle(boolean showBack, boolean resetNavIcon) {
        AppLogger.error("setTitle","setTitle");

        ((MainActivity) getActivity()).resetToolbar();
	}

	/**
	 * This fragment is registered as the refresh listener before the styling calls, so refresh
	 * still works if those calls throw and are logged.
	 */
	private void setupSwipeRefresh(SwipeRefreshLayout swipeRefreshLayout) {
		swipeRefreshLayout.setOnRefreshListener(this);

		try {
			swipeRefreshLayout.setColorScheme(android.R.color.holo_blue_light, android.R.color.holo_orange_light,
					android.R.color.holo_green_light, android.R.color.holo_red_light);
			// The user must pull 200 px before a refresh fires.
			swipeRefreshLayout.setDistanceToTriggerSync(200);
		} catch (Exception e) {
			AppLogger.logException(e);
		}
	}

	/**
	 * Resets paging and refetches page 1 through the shared callback; RefreshStopper2 runs one
	 * second later whether or not the fetch has returned.
	 */
	@Override
	public void onRefresh() {
		currentPage = 0;
		pageOffset = 0;
		if (mediaManager != null) {
			mediaManager.fetchStoreList(responseListener, 1, null);
		}

		// new Handler() uses the calling thread's looper, and SwipeRefreshLayout calls onRefresh
		// on the main thread.
		new Handler().postDelayed(new RefreshStopper2(this), 1000L);

	}

	/**
	 * With a stored theme JSON, loads the dark or light theme image URL to match the current
	 * theme, passing the matching default drawable to the loader; with no theme JSON the image
	 * view is hidden.
	 */
	private void loadThemeBackground(View rootView) {
		ImageView imgTheme = (ImageView) rootView.findViewById(R.id.img_theme);

		String json = mediaManager.getUserPrefs().getAppThemeJson();
		if (!TextUtils.isEmpty(json)) {
			AppTheme theme = GsonProvider.getInstance().getGson(GsonProvider.sequence).fromJson(json, AppTheme.class);
			String imageUrl = mediaManager.getUserPrefs().isDarkTheme() ? theme.getDarkImageUrl() : theme.getLightImageUrl();
			ImageLoader.getInstance(getActivity()).load(null, imageUrl, imgTheme, AppPreferences.getInstance(getActivity()).isDarkTheme() ? R.drawable.bg_home_default_dark : R.drawable.bg_home_default,
					ImageLoader.DEFAULT_TAG);
			imgTheme.setVisibility(View.VISIBLE);
		} else {
			imgTheme.setVisibility(View.GONE);
		}
	}

	public void setPlaylistListener(HomeListingListener playlistListener) {
		this.playlistListener = playlistListener;
	}
}
