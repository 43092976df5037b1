/*
 * Hosts the downloads screen: a six-page ViewPager of download lists (songs, playlists, albums,
 * videos, podcast episodes, podcast albums), a MagicIndicator tab strip, and its own toolbar
 * titled with the collections string. onCreate loads the preferences, and onCreateView binds the
 * pager and indicator before building the toolbar. onActivityCreated and onResume then refresh the
 * action bar and the navigation listener. Pages are created by DownloadPagerAdapter, which records
 * each one in fragmentCache, and the refresh, translation-reset and sort paths all reach the pages
 * through that cache. A ScreenTracker key is started when the pager is set up, ended whenever it
 * is replaced, and ended in onDestroyView.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.PageIndicator.MagicIndicator;
import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.ui.MainActivity;
import com.ixtania.myplay.activity.ui.PagerIndicatorHelper;
import com.ixtania.myplay.activity.ui.widgets.LanguageTextView;
import com.ixtania.myplay.activity.util.AnalyticsAction;
import com.ixtania.myplay.activity.util.AnalyticsCategory;
import com.ixtania.myplay.activity.util.AnalyticsLabel;
import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;

public class DownloadsFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Toolbar found in rootView by setupToolbar and handed to MainActivity.setFragmentToolbar; it
     * is looked up again each time setupToolbar runs.
     */
    public Toolbar toolbar;
    ViewPager viewPager;
    DownloadPagerAdapter pagerAdapter;
    View rootView;
    /**
     * Set by the first back press; while it is true, onBackPressed returns true at once without
     * acting. Nothing in this class clears it directly; delayedResetRunnable is posted 700 ms
     * after it is set.
     */
    boolean backHandled = false;
    /**
     * Starting page that bindViews passes to setupViewPager, also returned by getTabIndex; only
     * its initial value 0 is assigned in this class.
     */
    int currentTab = 0;
    Handler handler = new Handler();
    View mainLayout;
    AppPreferences preferences;
    private DataManager dataManager;
    private MagicIndicator magicIndicator;
    private PagerIndicatorHelper indicatorHelper;
    /**
     * Subscription state, read once in onCreate.
     */
    private boolean audioCachingEnabled = false;
    /**
     * Key of the screen currently being tracked by ScreenTracker; it is changed through
     * setPendingDownload, which ends the old screen first.
     */
    private String pendingDownloadKey = null;
    private int tabPosition = 0;

    /**
     * A null or empty key means no screen is being tracked, so nothing is ended.
     */
    private void clearPendingDownload() {
        if (!TextUtils.isEmpty(pendingDownloadKey))
            com.ixtania.myplay.activity.util.ScreenTracker.endScreen(pendingDownloadKey);
    }

    /**
     * Goes through every cached tab. It resets translation on those that are
     * AbstractDownloadsFragment; other types fail instanceof and are skipped.
     */
    private void refreshChildFragments() {
        // The guard makes this a no-op before the pager is set up or before any page has been
        // created.
        if (pagerAdapter != null && pagerAdapter.fragmentCache != null && pagerAdapter.fragmentCache.size() > 0) {
            SparseArray<Fragment> fragmentCache = pagerAdapter.fragmentCache;
            for (int i = 0; i < fragmentCache.size(); i++) {
                androidx.fragment.app.Fragment fragment = fragmentCache.valueAt(i);
                if (fragment instanceof AbstractDownloadsFragment) {
                    ((AbstractDownloadsFragment) fragment).resetTranslation();
                }
            }
        }
    }

    /**
     * Only the first true flag in this order is used; with no arguments or no matching flag, the
     * current page stays. Indexes follow the pageTitles order, not their place in this chain, so
     * download_videos selects 3, the videos page.
     */
    final void selectTabFromArguments() {
        Bundle args = getArguments();
        if (args != null && args.getBoolean("download_songs", false)) viewPager.setCurrentItem(0);
        else if (args != null && args.getBoolean("download_videos", false)) viewPager.setCurrentItem(3);
        else if (args != null && args.getBoolean("download_playlist", false)) viewPager.setCurrentItem(1);
        else if (args != null && args.getBoolean("download_album", false)) viewPager.setCurrentItem(2);
        else if (args != null && args.getBoolean("download_podcast_epiosdes", false)) viewPager.setCurrentItem(4);
        else if (args != null && args.getBoolean("download_podcast_album", false)) viewPager.setCurrentItem(5);
    }

    /**
     * Called on resume so that each cached page reloads its adapter. The two concrete types are
     * tested before AbstractDownloadsFragment, so a page matching one of them is refreshed only
     * through that branch. Each call has its own try, so one failing page does not stop the rest.
     */
    private void refreshDownloadFragments() {
        if (pagerAdapter != null && pagerAdapter.fragmentCache != null) {
            SparseArray<Fragment> cache = pagerAdapter.fragmentCache;
            for (int i = 0; i < cache.size(); i++) {
                Fragment fragment = cache.valueAt(i);
                if (fragment instanceof DownloadsPlaylistsFragment) {
                    try {
                        DownloadsPlaylistsFragment playlistsFragment = (DownloadsPlaylistsFragment) fragment;
                        playlistsFragment.refreshAdapter();
                    } catch (Exception e) {
                        AppLogger.logException(e);
                    }
                } else if (fragment instanceof DownloadsVideoFragment) {
                    try {
                        DownloadsVideoFragment videoFragment = (DownloadsVideoFragment) fragment;
                        videoFragment.refreshAdapter();
                    } catch (Exception e) {
                        AppLogger.logException(e);
                    }
                } else if (fragment instanceof AbstractDownloadsFragment) {
                    try {
                        AbstractDownloadsFragment downloadsFragment = (AbstractDownloadsFragment) fragment;
                        downloadsFragment.refreshAdapter();
                    } catch (Exception e) {
                        AppLogger.logException(e);
                    }
                }
            }
        }
    }

    /**
     * Runs from onCreateView and again from each refreshActionBar, so it rebuilds the menu every
     * time.
     */
    private void setupToolbar() {
        ((MainActivity) getActivity()).prepareFragmentToolbar();
        toolbar = rootView.findViewById(R.id.toolbar_actionbar_fragment);
        toolbar.setTitle("");
        LanguageTextView header = (LanguageTextView) toolbar.findViewById(R.id.header);
        LanguageTextView header_sub = (LanguageTextView) toolbar.findViewById(R.id.header_sub);
        header.setText(getString(R.string.main_actionbar_settings_menu_item_my_collections));
        header_sub.setVisibility(View.GONE);
        toolbar.findViewById(R.id.ll_texts).setVisibility(View.VISIBLE);
        toolbar.setNavigationIcon(R.drawable.back_material_btn);
        toolbar.setNavigationOnClickListener(new OwnerActionClickListener(this));
        // Toolbar.inflateMenu adds to the existing menu, so clearing it first keeps repeated calls
        // from duplicating items.
        final Menu menu = toolbar.getMenu();
        if (menu != null) {
            menu.clear();
        }
        toolbar.inflateMenu(R.menu.menu_main_actionbar);
        final Menu inflatedMenu = toolbar.getMenu();
        if (inflatedMenu != null) {
            // A failure while adjusting these menu items is only logged; the click listener and
            // styling below are still applied.
            try {
                MenuItem news = inflatedMenu.findItem(R.id.menu_item_news_feed);
                news.setVisible(false);
                MenuItem item = inflatedMenu.findItem(R.id.menu_item_main_actionbar_filter);
                if (item != null) {
                    item.setVisible(true);
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_offline_filter);
                    // mutate gives this icon its own drawable state, so the tint does not spread
                    // to other uses of the same resource. The colour is the theme's
                    // toolbar_title_color, with black as fallback.
                    drawable.mutate().setColorFilter(AppUtils.getThemeColor(getActivity(), R.attr.toolbar_title_color, R.color.black), PorterDuff.Mode.SRC_ATOP);
                    item.setIcon(drawable);
                }
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        }
        toolbar.setOnMenuItemClickListener(new MenuItemClickListener(this));
        // The toolbar takes the colours of the selected (or default) theme.
        AppUtils.styleToolbar(getActivity(), toolbar);
        ((MainActivity) getActivity()).setFragmentToolbar(toolbar);
    }

    /**
     * Builds a fresh adapter on every call. The songs-tab analytics event and the download_songs
     * tracking key are recorded whatever index is passed. An offscreen limit of 3 keeps up to
     * three pages on each side of the current one alive.
     */
    private void setupViewPager(final int index) {
        try {
            pagerAdapter = new DownloadPagerAdapter(getChildFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            AnalyticsTracker.trackEvent(AnalyticsCategory.Offline.toString(), AnalyticsAction.TabTapped.toString(), AnalyticsLabel.SongsTab.toString(), 0L);
            setPendingDownload("download_songs");
            viewPager.setOffscreenPageLimit(3);
            viewPager.setCurrentItem(index);
            viewPager.addOnPageChangeListener(new DownloadsPageChangeListener(this));
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Ends the previous screen before recording the new key; a null or empty key stops tracking
     * without starting a new screen.
     */
    final void setPendingDownload(String pendingDownloadKey) {
        clearPendingDownload();
        this.pendingDownloadKey = pendingDownloadKey;
        if (!TextUtils.isEmpty(this.pendingDownloadKey))
            com.ixtania.myplay.activity.util.ScreenTracker.startScreen(this.pendingDownloadKey);
    }

    /**
     * Posted by onBackPressed 700 ms after backHandled is set.
     */
    Runnable delayedResetRunnable = new ResetTabRunnable(this);

    /**
     * Returns true when the press is consumed here. Steps: ignore repeats while backHandled is
     * set, notify MainActivity, and schedule delayedResetRunnable. A visible full player then
     * takes the press (its drawer first, otherwise the player is closed). Otherwise the activity
     * back stack is popped only when playerBar exists and its handleBackPress returns false. A
     * null playerBar, a player that handled the press itself, or any exception gives false.
     */
    @Override
    public boolean onBackPressed() {
        try {
            boolean handled = false;
            if (this.backHandled) {
                return true;
            }
            this.backHandled = true;
            try {
                ((MainActivity) getActivity()).onFragmentBackPressed();
            } catch (Exception e) {
                AppLogger.logException(e);
            }
            handler.postDelayed(delayedResetRunnable, 700);
            if (((MainActivity) getActivity()).playerBar != null && ((MainActivity) getActivity()).playerBar.isFullPlayerVisibleSafe()) {
                if (!((MainActivity) getActivity()).playerBar.handleDrawerBack()) {
                    ((MainActivity) getActivity()).playerBar.closeFullPlayerIfOpen();
                }
                return true;
            } else if (((MainActivity) getActivity()).playerBar != null && !((MainActivity) getActivity()).playerBar.handleBackPress()) {
                getActivity().getSupportFragmentManager().popBackStack();
                handled = true;
            }
            if (handled) {
                return true;
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return false;
    }

    @Override
    protected void onPauseFragment() {
        super.onPauseFragment();
    }

    @Override
    protected void onStopFragment() {
        super.onStopFragment();
    }

    @Override
    protected void onResumeFragment() {
        // Pages refresh their adapters before the base class resume logic runs.
        refreshDownloadFragments();
        super.onResumeFragment();
    }

    public int getTabIndex() {
        return currentTab;
    }

    public View getMainView() {
        return mainLayout;
    }

    /**
     * Refreshes the home activity. Only when the main layout exists does it reset the layout's
     * vertical translation to 0 and reset the pages' translation to match.
     */
    public void returnToHome() {
        com.ixtania.myplay.activity.ui.HomeActivity.refreshHomeActivity(getActivity());
        final View mainView = getMainView();
        if (mainView != null) {
            mainView.setTranslationY(0);
            refreshChildFragments();
        }
    }

    /**
     * Sets the click handler on MainActivity's main toolbar, not on this fragment's toolbar. It
     * runs on every onResume and from refreshActionBar.
     */
    public void attachNavigationListener() {
        ((MainActivity) getActivity()).mainToolbar.setNavigationOnClickListener(new ClickActionListener(this));
    }

    /**
     * When the host is not a HomeActivity, the cast fails and the exception is printed and
     * ignored.
     */
    public void hideHomeNavigation() {
        try {
            ((com.ixtania.myplay.activity.ui.HomeActivity) getActivity()).updateToolbarDividerAndShadow(false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshActionBar(false, false);
    }

    @Override
    public void onClick(View view) {
        // The dismissal is saved in preferences, so isShowOfflineTabMessage reads false on later
        // visits; the pager's top padding is removed along with the banner.
        if (view.getId() == R.id.btn_help_close) {
            preferences.setShowOfflineTabMessage(false);
            rootView.findViewById(R.id.offline_tab_message).setVisibility(View.GONE);
            viewPager.setPadding(viewPager.getPaddingLeft(), 0, viewPager.getPaddingRight(), viewPager.getPaddingBottom());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MainActivity) getActivity()).onFragmentCreated();
        /**
         * Retrieve an instance of the DataManager. And UserPreference
         */
        dataManager = DataManager.getInstance(getActivity());
        // preferences must be set here because bindViews, called from onCreateView, reads it.
        preferences = dataManager.getUserPrefs();
        audioCachingEnabled = com.ixtania.myplay.activity.data.audiocaching.SubscriptionChecker.isSubscribed(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_download_swipefragment, container, false);
        // bindViews relies on preferences from onCreate and sets up the pager before the toolbar
        // is built; RefreshRunnable runs 100 ms later on a new Handler.
        bindViews(rootView);
        new Handler().postDelayed(new RefreshRunnable(this), 100);
        setupToolbar();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Ends screen tracking as the view goes away, before the base teardown.
        clearPendingDownload();
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home/up item goes through the same onBackPressed logic as the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        attachNavigationListener();
    }

    /**
     * Both branches hide the offline message; only the first wires its close button.
     * setupViewPager catches its own errors, so the try here is a second guard. The indicator is
     * attached once the pager has its adapter, and OfflineTabPaddingRunnable is posted on the
     * pager 500 ms later.
     */
    private void bindViews(View rootView) {
        viewPager = rootView.findViewById(R.id.pager);
        mainLayout = rootView.findViewById(R.id.llMainDownloadSwipeView);
        if (preferences.isShowOfflineTabMessage()) {
            rootView.findViewById(R.id.offline_tab_message).setVisibility(View.GONE);
            rootView.findViewById(R.id.btn_help_close).setOnClickListener(this);
        } else {
            rootView.findViewById(R.id.offline_tab_message).setVisibility(View.GONE);
        }
        try {
            setupViewPager(currentTab);
        } catch (Exception e) {
            e.printStackTrace();
        }
        magicIndicator = rootView.findViewById(R.id.indicator);
        indicatorHelper = new PagerIndicatorHelper(getActivity());
        indicatorHelper.attach(viewPager, magicIndicator);
        viewPager.postDelayed(new OfflineTabPaddingRunnable(this, rootView), 500);
    }

    /**
     * Sets the activity title, invalidates the activity toolbar, reattaches the navigation
     * listener and rebuilds this fragment's toolbar; onActivityCreated calls it once.
     */
    public void refreshActionBar(boolean hideHome, boolean hideMenu) {
        hideHomeNavigation();
        ((MainActivity) getActivity()).setActionBarTitle(getString(R.string.main_actionbar_settings_menu_item_my_collections), "");
        ((MainActivity) getActivity()).invalidateToolbar();
        attachNavigationListener();
        setupToolbar();
    }

    /**
     * Sends a sort tap to the page now showing. The page comes from fragmentCache, so a position
     * whose fragment was not created through getItem yields null and nothing happens.
     * DownloadsOnDeviceFragment gets showSortMenu; the other types get onSortClicked.
     */
    public void applyViewToTab(View v){
        int index = viewPager.getCurrentItem();

        androidx.fragment.app.Fragment fragment = pagerAdapter.getCachedFragment(index);
        if (fragment instanceof DownloadsMusicFragment) {
            ((DownloadsMusicFragment) fragment).onSortClicked(v);

        }else if (fragment instanceof DownloadsVideoFragment) {
            ((DownloadsVideoFragment) fragment).onSortClicked(v);

        }else if (fragment instanceof DownloadsPlaylistsFragment) {
            ((DownloadsPlaylistsFragment) fragment).onSortClicked(v);

        }else if (fragment instanceof DownloadsAlbumsFragment) {
            ((DownloadsAlbumsFragment) fragment).onSortClicked(v);

        }else if (fragment instanceof DownloadsAlbumsFragment2) {
            ((DownloadsAlbumsFragment2) fragment).onSortClicked(v);

        }else if (fragment instanceof OfflineFragment) {
            ((OfflineFragment) fragment).onSortClicked(v);

        }else if(fragment instanceof DownloadPlaylistsFragment){
            ((DownloadPlaylistsFragment) fragment).onSortClicked(v);

        }else if(fragment instanceof DownloadsOnDeviceFragment){
            ((DownloadsOnDeviceFragment) fragment).showSortMenu(v);
        }
    }

    public void onPageChanged(int newIndex, int preIndex) {

    }

    /**
     * Page count and order come from pageTitles, which has six entries. getItem chooses a fragment
     * type by comparing the title at a position with resource strings, so reordering pageTitles
     * reorders the pages. FragmentPagerAdapter calls getItem only for a page not already held by
     * the child fragment manager.
     */
    class DownloadPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        /**
         * getString runs when the adapter is constructed, so the fragment must be attached to a
         * context at that point.
         */
        private final String[] pageTitles = {getString(R.string.favorite_title_songs), getString(R.string.favorite_title_playlists), getString(R.string.favorite_title_albums), getString(R.string.favorite_title_videos), getString(R.string.favorite_title_podcast_epiosde), getString(R.string.favorite_title_podcast_album)};
        /**
         * Position-to-page map that only getItem fills; the outer class reads it for refreshing,
         * translation reset and sorting.
         */
        SparseArray<Fragment> fragmentCache = new SparseArray<>();

        public DownloadPagerAdapter(androidx.fragment.app.FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        final Fragment getCachedFragment(int index) {
            return fragmentCache.get(index, null);
        }

        @Override
        public int getCount() {
            return pageTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }


        @Override
        public Fragment getItem(int position) {

            if (getPageTitle(position).equals(getString(R.string.favorite_title_songs))) {
                DownloadsMusicFragment music = new DownloadsMusicFragment();
                music.setMode(position);
                fragmentCache.put(position, music);
                return music;
            } else if (getPageTitle(position).equals(getString(R.string.favorite_title_podcast_epiosde))) {
                OfflineFragment podcast = new OfflineFragment();
                podcast.setMode(position);
                fragmentCache.put(position, podcast);
                return podcast;
            } else if (getPageTitle(position).equals(getString(R.string.favorite_title_podcast_album))) {
                DownloadsAlbumsFragment2 podcastAlbum = new DownloadsAlbumsFragment2();
                podcastAlbum.setMode(position);
                fragmentCache.put(position, podcastAlbum);
                return podcastAlbum;
            } else if (getPageTitle(position).equals(getString(R.string.favorite_title_videos))) {
                DownloadsVideoFragment videos = new DownloadsVideoFragment();
                videos.setMode(position);
                fragmentCache.put(position, videos);
                return videos;
            } else if (getPageTitle(position).equals(DownloadsFragment.this.getString(R.string.downloads_tab_tile_on_device))) {
                DownloadsOnDeviceFragment deviceFragment = new DownloadsOnDeviceFragment();
                deviceFragment.setListType(position);
                fragmentCache.put(position, deviceFragment);
                return deviceFragment;
            } else if (getPageTitle(position).equals(getString(R.string.favorite_title_playlists))){
                DownloadsPlaylistsFragment playlists = new DownloadsPlaylistsFragment();
                playlists.setMode(position);
                fragmentCache.put(position, playlists);
                return playlists;
            }else if (getPageTitle(position).equals(getString(R.string.favorite_title_albums))){
                DownloadsAlbumsFragment albums = new DownloadsAlbumsFragment();
                albums.setMode(position);
                fragmentCache.put(position, albums);
                return albums;
            }else{
                DownloadPlaylistsFragment download_playlists = new DownloadPlaylistsFragment();
                download_playlists.setMode(position);
                fragmentCache.put(position, download_playlists);
                return download_playlists;
            }
        }
    }
}
