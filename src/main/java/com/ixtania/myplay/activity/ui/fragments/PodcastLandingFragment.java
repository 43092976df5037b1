/*
 * Shows a paged, pull-to-refresh list filled through DataManager.fetchPodcastList inside a
 * MainActivity host. onCreate prepares the host and gets DataManager, and onCreateView inflates
 * the layout, wires the refresh, retry, scroll and paging callbacks, requests the first page and
 * themes the toolbar and background. loadNextPage reads pageNumber and hasMore, onRefresh resets
 * them, and both send their requests to the single pagingListener. Back presses collapse the full
 * player first, then pop the back stack or remove this fragment.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.IxtaniaApplication;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.dao.ixtania.AppTheme;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.ui.MainActivity;
import com.ixtania.myplay.activity.ui.adapters.ListingRowAdapter;
import com.ixtania.myplay.activity.ui.listeners.HomeListingListener;
import com.ixtania.myplay.activity.ui.widgets.LanguageTextView;
import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.GsonProvider;
import com.ixtania.myplay.activity.util.ImageLoader;
import com.ixtania.myplay.activity.util.ScreenTracker;

import java.util.List;

public class PodcastLandingFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, ListingRowAdapter.RowListener {

    DataManager dataManager;

    ProgressBar progressBar;

    SwipeRefreshLayout refreshLayout;


    /**
     * One callback object serves every page request, including refreshes, so responses for page 1
     * and for later pages arrive at the same listener.
     */
    ResponseListener pagingListener;
    /**
     * loadNextPage requests this page and onRefresh resets it to 1; nothing in this class advances
     * it.
     */
    int pageNumber = 1;

    int itemOffset;

    /**
     * When false, loadNextPage sends no request; in this class only onRefresh sets it back to
     * true.
     */
    boolean hasMore = true;

    List<Object> items;

    View rootView;
    public Toolbar toolbar;
    private String screenName = null;

    HomeListingListener listener;
    /**
     * Reset to 0 in onCreate and on every refresh.
     */
    int position = 0;
    ListingRowAdapter adapter;

    /**
     * Reports the screen to the tracker when a screen name is set.
     */
    private void trackScreen() {
        if (!TextUtils.isEmpty(screenName)) {
            ScreenTracker.startScreen(screenName);
        }
    }

    /**
     * Needs rootView to be inflated first, since the toolbar is looked up inside it; the themed
     * toolbar is handed to the host before the screen is reported.
     */
    private void setupToolbar() {
        ((MainActivity) getActivity()).prepareFragmentToolbar();

        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar_actionbar_fragment);
        toolbar.setTitle("");
        LanguageTextView header = (LanguageTextView) toolbar.findViewById(R.id.header);
        LanguageTextView headerSub = (LanguageTextView) toolbar.findViewById(R.id.header_sub);

        header.setText(getString(R.string.home_section_podcast));
        headerSub.setVisibility(View.GONE);

        toolbar.findViewById(R.id.ll_texts).setVisibility(View.VISIBLE);

        toolbar.setNavigationIcon(R.drawable.back_material_btn);

        toolbar.setNavigationOnClickListener(new RetryClickListener2(this));

        if (!TextUtils.isEmpty(AppPreferences.getInstance(getActivity()).getAppThemeJson())) {
            AppUtils.styleToolbar(getActivity(), toolbar);
        } else {
            AppUtils.styleToolbar(getActivity(), toolbar);
        }

        ((MainActivity) getActivity()).setFragmentToolbar(toolbar);


        trackScreen();

    }


    @Override
    public boolean onBackPressed() {
        try {
            // A visible player always consumes the press. It is only collapsed when it is not
            // loading.
            if (((MainActivity) getActivity()).playerBar != null && ((MainActivity) getActivity()).playerBar.isFullPlayerVisible()) {
                if (!((MainActivity) getActivity()).playerBar.isFullPlayerLoading()) {
                    ((MainActivity) getActivity()).playerBar.collapseFullPlayer();
                }
                return true;
            } else if (((MainActivity) getActivity()).playerBar != null && !((MainActivity) getActivity()).playerBar.hasDrawerFragment()) {
                if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getActivity().getSupportFragmentManager().popBackStack();
                    return true;
                } else {
                    androidx.fragment.app.FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.remove(this);
                    transaction.commit();
                }
                return true;
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return false;
    }

    @Override
    protected void onResumeFragment() {
        super.onResumeFragment();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The host is cast to MainActivity without a check, so this fragment needs a MainActivity
        // host; a HomeActivity host also clears its pending back action and shows the main tab.
        super.onCreate(savedInstanceState);
        ((MainActivity) getActivity()).initLayout();
        ((MainActivity) getActivity()).invalidateToolbar();

        ((MainActivity) getActivity()).setDrawerEnabled(false);
        if (getActivity() != null && getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).clearPendingBackAction();
            ((HomeActivity) getActivity()).showMainTab();
        }

        position = 0;

        dataManager = DataManager.getInstance(getActivity().getApplicationContext());

        // The retained instance keeps dataManager and the paging fields across configuration
        // changes, while onCreateView rebuilds the views.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_category_playlist, container, false);

        // Marks the application active while this view exists; onDestroyView clears the flag.
        IxtaniaApplication.getInstance().setActive(true);

        ScreenTracker.startScreen("Podcast_Landing_Screen");


        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout_listView);
        // Sets the spinner's end offset to twice the screen width, e.g. 2160 pixels on a
        // 1080-pixel-wide screen.
        refreshLayout.setProgressViewOffset(false, 0, AppUtils.getScreenWidth((Context) getActivity()) * 2);

        configureRefresh(refreshLayout);

        rootView.findViewById(R.id.connection_error_empty_view_button_retry).setOnClickListener(new PlayClickListener(this));

        // The listener must exist before loadNextPage below, which passes it to the first request.
        pagingListener = new HomeListingCallback2(this, recyclerView);


        progressBar = (ProgressBar) rootView.findViewById(com.ixtania.music.songs.R.id.progress_bar);
        // Requests page 1 as soon as the view is built; no toast is shown for that page.
        loadNextPage();
        recyclerView.setClipToPadding(false);

        // Padding is applied half a second later by RecyclerPaddingRunnable.
        recyclerView.postDelayed(new RecyclerPaddingRunnable(this, recyclerView), 500L);

       recyclerView.addOnScrollListener(new PodcastScrollListener(PodcastLandingFragment.this, getActivity(), true, "Podcast_Category", recyclerView));


       applyThemeBackground(rootView);

        setupToolbar();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        ScreenTracker.endScreen();
        IxtaniaApplication.getInstance().setActive(false);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null)
            adapter.refreshCarousel();
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTracker.startSession(getActivity());

    }

    /**
     * Shows a fetching toast only for pages after the first, so pageNumber 3 toasts and 1 does
     * not; nothing is requested once hasMore is false.
     */
    public void loadNextPage() {
        if (hasMore) {
            if (pageNumber != 1)
                AppUtils.makeToast(getActivity(), getString(R.string.fetching_more), Toast.LENGTH_SHORT).show();

            dataManager.fetchPodcastList(pagingListener, pageNumber);
        }
    }

    @Override
    public void onRefresh() {
        // Resets paging to the first page and fetches it directly, bypassing the hasMore check and
        // the toast. The spinner stop is posted for one second later whatever the response, and is
        // posted even when dataManager is null and nothing is fetched.
        position = 0;
        itemOffset = 0;
        if (dataManager != null) {
            pageNumber = 1;
            hasMore = true;
            dataManager.fetchPodcastList(pagingListener, pageNumber);
        }

        new Handler().postDelayed(new RefreshStopRunnable(this), 1000L);
    }

    private void configureRefresh(SwipeRefreshLayout listRefresh) {
        listRefresh.setOnRefreshListener(this);
        try {
            // Failures in the color and trigger-distance setup are logged, and the refresh
            // listener set above stays in place.
            listRefresh.setColorScheme(android.R.color.holo_blue_light, android.R.color.holo_orange_light,
                    android.R.color.holo_green_light, android.R.color.holo_red_light);

            listRefresh.setDistanceToTriggerSync(200);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }


    private void applyThemeBackground(View rootView) {
        ImageView imgTheme = (ImageView) rootView.findViewById(R.id.img_theme);
        // The theme JSON is parsed into AppTheme, and the user's dark-theme flag picks the dark or
        // light image URL; an empty JSON hides the image view.
        String content = dataManager.getUserPrefs().getAppThemeJson();
        if (!TextUtils.isEmpty(content)) {
            AppTheme appTheme = GsonProvider.getInstance().getGson(GsonProvider.sequence).fromJson(content, AppTheme.class);
            String imgURL = dataManager.getUserPrefs().isDarkTheme() ? appTheme.getDarkImageUrl() : appTheme.getLightImageUrl();
            int defaultResId = AppPreferences.getInstance(getActivity()).isDarkTheme() ? R.drawable.bg_home_default_dark : R.drawable.bg_home_default;
            ImageLoader.getInstance(getActivity()).load(null, imgURL, imgTheme, defaultResId, ImageLoader.CENTER_CROP);
            imgTheme.setVisibility(View.VISIBLE);
        } else {
            imgTheme.setVisibility(View.GONE);
        }
    }



    public void setListener(HomeListingListener listener) {
        this.listener = listener;
    }

}
