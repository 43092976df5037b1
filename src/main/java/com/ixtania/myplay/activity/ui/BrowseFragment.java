/*
 * Shows the user's playlists as four pager tabs (all, by me, favorites, downloads) in a fragment
 * with its own toolbar. onCreate registers two broadcast receivers on the host activity, and
 * onCreateView builds the pager and asks DataManager for the playlist list, with this fragment as
 * the ResponseListener. A successful response is kept in a static field and passed to each tab
 * fragment already created. Cache and rename broadcasts refresh or relabel those tabs through the
 * adapter's position-keyed cache. Login, subscription and ads changes drop the adapter and rebuild
 * the whole pager.
 */
package com.ixtania.myplay.activity.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.PageIndicator.MagicIndicator;
import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingResponse;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.ads.CacheManager;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.ui.fragments.AccountFragment;
import com.ixtania.myplay.activity.ui.fragments.BaseFragment;
import com.ixtania.myplay.activity.ui.fragments.PlaylistAllFragment;
import com.ixtania.myplay.activity.ui.fragments.PlaylistDownloadFragment;
import com.ixtania.myplay.activity.ui.fragments.PlaylistFavoriteFragment;
import com.ixtania.myplay.activity.ui.widgets.LanguageTextView;
import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.ScreenTracker;

import java.util.Map;

public class BrowseFragment extends BaseFragment implements ResponseListener {

    /**
     * Index of the selected tab, compared against the TAB_ constants in refreshCurrentPage; 0
     * selects the All tab.
     */
    int currentTab = 0;
    ViewPager pager;
    public Toolbar toolbar;
    private View rootView;
    private PlaylistPagerAdapter pagerAdapter;
    private PagerIndicatorHelper indicatorHelper;
    private CacheManager cacheManager;
    private MagicIndicator indicator;
    /**
     * Tab indices match the order of the adapter's titles array, so position 0 is All, 1 By me, 2
     * Favorites and 3 Downloads.
     */
    public static int TAB_ALL = 0;
    public static int TAB_ME = 1;
    public static int TAB_FAVORITES = 2;
    public static int TAB_DOWNLOADS = 3;
    /**
     * Argument key holding the tab index to open on first display.
     */
    public static String REDIRECT_EXTRA = "redirect_to";

    /**
     * Static, so the last listing response outlives any one fragment and is shared by all
     * instances; it is null until the first successful fetch.
     */
    private static HomeListingResponse listingResponse;

    /**
     * Returns the stored listing, or null before onSuccess has stored one.
     */
    public static final HomeListingResponse getListingResponse() {
        return listingResponse;
    }

    private PlaylistEditReceiver playlistEditReceiver;
    private DataManager mediaManager;
    /**
     * Screen name currently timed by ScreenTracker; it is replaced only through setTrackingTag.
     */
    private String playlistTag = null;
    private CacheStateReceiver cacheStateReceiver;


    private MainActivity getMainActivity() {
        return ((MainActivity) getActivity());
    }

    /**
     * Builds a fresh adapter and child fragments, picks the start page, starts the All-tab screen
     * timer and fetches the playlist list. Any exception is logged and the steps after the failing
     * one are skipped, so a missing pager view, for example, means no fetch is made.
     */
    private void setupViewPager() {
        try {
            pager = (ViewPager) rootView.findViewById(R.id.pager);
            indicator = (MagicIndicator) rootView.findViewById(R.id.indicator);

            pagerAdapter = new PlaylistPagerAdapter(this.getChildFragmentManager());
            pager.setAdapter(pagerAdapter);
            pager.setOnPageChangeListener(new PagerPageChangeListener(this));
            // A limit of three pages on each side covers all four tabs, so the pager creates and
            // keeps every tab fragment, and getCachedFragment finds each one once the first layout
            // has run.
            pager.setOffscreenPageLimit(3);

            Bundle bundle = getArguments();
            // A REDIRECT_EXTRA argument, e.g. 3, is passed to a runnable posted after 500 ms;
            // without it a different runnable is posted after 200 ms.
            if (bundle != null && bundle.containsKey(REDIRECT_EXTRA)) {
                int redirectPage = bundle.getInt(REDIRECT_EXTRA, 0);
                PagerSelectRunnable runnable = new PagerSelectRunnable(this, redirectPage);
                pager.postDelayed(runnable, 500);
            } else {
                pager.postDelayed(new PagerSelectFirstRunnable(this), 200);
            }
            setTrackingTag("my_playlist_all");

            indicatorHelper = new PagerIndicatorHelper(getActivity());
            indicatorHelper.attach(pager, indicator);

            // mediaManager is nulled in onDestroyView, so a recreated view gets the singleton
            // again here.
            if (mediaManager == null) {
                mediaManager = DataManager.getInstance(getActivity().getApplicationContext());
            }

            // Results come back through this fragment's onStart, onSuccess and onFailure.
            mediaManager.fetchMediaList(this, MediaType.PLAYLIST, null);

        } catch (Exception ex) {
            AppLogger.logException(ex);
        }

    }


    /**
     * The null check means repeated calls register only one receiver;
     * unregisterPlaylistEditReceiver clears the field so it can be registered again later.
     */
    private void registerPlaylistEditReceiver() {
        if (playlistEditReceiver == null) {
            // listen for playlist renames.
            playlistEditReceiver = new PlaylistEditReceiver();
            // Registered on the activity, so it keeps getting broadcasts while the view is
            // destroyed, up to onDestroy.
            getActivity().registerReceiver(playlistEditReceiver, new IntentFilter("action_playlist_edited"));
        }
    }

    /**
     * Ends the current screen timer but keeps playlistTag, which setTrackingTag then overwrites.
     */
    private void releaseTrackingTag() {
        if (!TextUtils.isEmpty(playlistTag)) {
            ScreenTracker.endScreen(playlistTag);
        }
    }

    private void unregisterPlaylistEditReceiver() {
        if (playlistEditReceiver != null) {
            getActivity().unregisterReceiver(playlistEditReceiver);
            playlistEditReceiver = null;
        }
    }


    /**
     * Hides the activity's main toolbar and shows this layout's toolbar with the My Playlists
     * header and no subtitle, then passes it to MainActivity as the fragment toolbar.
     */
    private void setupToolbar() {
        ((MainActivity) getActivity()).hideMainToolbar();

        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar_actionbar_fragment);
        toolbar.setTitle("");

        TextView header = (LanguageTextView) toolbar.findViewById(R.id.header);
        TextView headerSub = (LanguageTextView) toolbar.findViewById(R.id.header_sub);

        header.setText(getString(R.string.main_actionbar_settings_menu_item_my_playlists));
        headerSub.setVisibility(View.GONE);
        View view = toolbar.findViewById(R.id.ll_texts);
        view.setVisibility(View.VISIBLE);

        toolbar.setNavigationIcon(R.drawable.back_material_btn);
        toolbar.setNavigationOnClickListener(new RetryClickListener(this));
        AppUtils.styleToolbar(getActivity(), toolbar);
        ((MainActivity) getActivity()).setFragmentToolbar(toolbar);

    }


    /**
     * Ends the previous screen before starting the new one, so only one tag from this fragment is
     * timed at a time; a null or empty tag only ends the previous one.
     */
    private void setTrackingTag(String trackingTag) {

        releaseTrackingTag();
        playlistTag = trackingTag;

        if (!TextUtils.isEmpty(playlistTag)) {
            ScreenTracker.startScreen(playlistTag);
        }
    }

    /**
     * Returns true when it handled back: a visible full player is collapsed (left open while it is
     * loading); otherwise, if the player bar does not take the press, the back stack is popped, or
     * this fragment is removed when the stack is empty. Returns false when playerBar is null, when
     * handleBackPress returns true, or after a logged exception.
     */
    @Override
    public boolean onBackPressed() {
        try {
            if (((MainActivity) getActivity()).playerBar != null && ((MainActivity) getActivity()).playerBar.isFullPlayerVisible()) {
                if (!((MainActivity) getActivity()).playerBar.isFullPlayerLoading())
                    ((MainActivity) getActivity()).playerBar.collapseFullPlayer();
                return true;
            } else if (((MainActivity) getActivity()).playerBar != null && !((MainActivity) getActivity()).playerBar.handleBackPress()) {
                if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getActivity().getSupportFragmentManager().popBackStack();
                } else {
                    FragmentTransaction customAnimation = getActivity().getSupportFragmentManager().beginTransaction();
                    customAnimation.remove(this);
                    customAnimation.commit();
                }
                return true;
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return false;
    }


    @Override
    protected void onLoginStateChanged() {
        super.onLoginStateChanged();
        // Clearing the adapter first makes the pager destroy the old tab fragments before
        // setupViewPager builds a new adapter and fetches again; the two handlers below do the
        // same rebuild.
        if (pager != null) {
            pager.setAdapter(null);
        }
        setupViewPager();
    }

    @Override
    protected void onSubscriptionChanged() {
        super.onSubscriptionChanged();
        if (pager != null) {
            pager.setAdapter(null);
        }
        setupViewPager();
    }

    @Override
    protected void onAdsStateChanged() {
        super.onAdsStateChanged();
        if (pager != null) {
            pager.setAdapter(null);
        }
        setupViewPager();
    }


    /**
     * Points the activity's main toolbar navigation button at this fragment; it runs again in
     * onResume and refreshAll.
     */
    public void attachNavigationClick() {
        ((MainActivity) getActivity()).mainToolbar.setNavigationOnClickListener(new PagerBackClickListener(this));
    }

    /**
     * Turns off the home toolbar divider and shadow; if the host is not a HomeActivity, the failed
     * cast is printed and ignored.
     */
    public void updateHomeActivity() {
        try {
            ((HomeActivity) getActivity()).updateToolbarDividerAndShadow(false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a tab the adapter has not created yet.
     */
    public Fragment getFragment(int index) {
        return pagerAdapter.getCachedFragment(index);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((MainActivity) getActivity()).prepareFragmentToolbar();
        ((MainActivity) getActivity()).refreshActionBar();
        ((MainActivity) getActivity()).setToolbarVisible(false);
        // cacheManager is set only here, so after onDestroyView nulls it, a view recreated without
        // a new onCreate has none, while mediaManager is fetched again in setupViewPager.
        mediaManager = DataManager.getInstance(getActivity().getApplicationContext());
        cacheManager = CacheManager.getInstance(getActivity());

        // Both receivers are registered on the host activity and removed in onDestroy. Only
        // three of these five actions trigger a refresh in CacheStateReceiver; the other two are
        // only logged.
        if (cacheStateReceiver == null) {
            cacheStateReceiver = new CacheStateReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.ixtania.myplay.activity.intent.action.cache_state_updated");
            intentFilter.addAction("com.ixtania.myplay.activity.intent.action.user_playlist_cached");
            intentFilter.addAction("com.ixtania.myplay.activity.intent.action.playlist_cached");
            intentFilter.addAction("com.ixtania.myplay.activity.intent.action.updated_cache");
            intentFilter.addAction("com.ixtania.myplay.activity.intent.action.track_cached");
            getActivity().registerReceiver(cacheStateReceiver, intentFilter);
        }

        registerPlaylistEditReceiver();
        ((MainActivity) getActivity()).setActionBarTitle(getString(R.string.main_actionbar_settings_menu_item_my_playlists), "");
        AppUtils.applyTheme((MainActivity) getActivity());
        ((MainActivity) getActivity()).invalidateToolbar();
        updateHomeActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppPreferences.getInstance(getMainActivity());
        rootView = inflater.inflate(R.layout.activity_playlists_new, container, false);
        // rootView must be assigned before both setup calls, since each looks up its views inside
        // it.
        setupViewPager();
        setupToolbar();
        return rootView;
    }

    /**
     * Stops tracking and drops the manager references, so the next
     * onCreateView fetches fresh ones.
     */
    @Override
    public void onDestroyView() {
        releaseTrackingTag();
        super.onDestroyView();
        if (cacheManager != null) {
            cacheManager.release();
        }
        cacheManager = null;
        mediaManager = null;
        indicatorHelper = null;
        pager = null;
    }

    @Override
    public void onDestroy() {
        // Both receivers were registered on the host activity in onCreate and are removed from it
        // here; the fields are cleared so a new onCreate can register again.
        if (cacheStateReceiver != null) {
            getActivity().unregisterReceiver(cacheStateReceiver);
        }
        unregisterPlaylistEditReceiver();
        cacheStateReceiver = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        attachNavigationClick();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start opens an analytics session and stops all running screen timers before
        // tracking this screen; onStop ends the session, so sessions pair with the fragment being
        // started.
        AnalyticsTracker.startSession(getActivity());
        ScreenTracker.stopAll();
        AnalyticsTracker.trackScreen(getActivity(), "My Playlists");
    }

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsTracker.endSession(getActivity());

    }

    /**
     * Relabels a renamed playlist in the All, By me and Downloads tabs; the Favorites tab is not
     * updated. A broadcast with id 0 or an empty name is ignored, while id 42 with name "Road"
     * updates whichever of those three tabs already exist.
     */
    private class PlaylistEditReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action_playlist_edited")) {
                long playlistId = intent.getLongExtra("extra_playlist_id", 0);
                String playlistName = intent.getStringExtra("extra_playlist_name");
                if (playlistId != 0 && !TextUtils.isEmpty(playlistName)) {

                    // update displayed names.
                    if (pagerAdapter != null) {
                        // The casts rely on the fixed tab order that getItem produces.
                        Fragment fragment = pagerAdapter.getCachedFragment(TAB_ALL);
                        if (fragment != null) {
                            ((PlaylistAllFragment) fragment).updateItemLabel(playlistId, playlistName);
                        }
                        fragment = pagerAdapter.getCachedFragment(TAB_ME);
                        if (fragment != null) {
                            ((AccountFragment) fragment).updateItemName(playlistId, playlistName);
                        }
                        fragment = pagerAdapter.getCachedFragment(TAB_DOWNLOADS);
                        if (fragment != null) {
                            ((PlaylistDownloadFragment) fragment).updateItemName(playlistId, playlistName);
                        }
                    }
                }
            }

        }
    }


    /**
     * Refreshes the visible tab with afterChange true, so its list is cleared before reloading;
     * exceptions, such as a still-null pagerAdapter, are logged instead of escaping the receiver.
     */
    class CacheStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogger.log("========================= cachestateupdatereceived ========" + intent.getAction());

            if (intent.getAction().equals("com.ixtania.myplay.activity.intent.action.user_playlist_cached")
                    || intent.getAction().equals("com.ixtania.myplay.activity.intent.action.playlist_cached")
                    || intent.getAction().equals("com.ixtania.myplay.activity.intent.action.track_cached")) {

                try {
                    refreshCurrentPage(true);
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            }
        }

    }


    /**
     * Creates one tab fragment per title and records each one in a SparseArray keyed by position,
     * so the host can reach live tabs.
     */
    private class PlaylistPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
        /**
         * Titles are resolved when the adapter is built, which needs the fragment to be attached
         * to a context.
         */
        private final String[] titles = {
                getString(R.string.myplaylist_title_all),
                getString(R.string.myplaylist_title_byme),
                getString(R.string.myplaylist_title_favorite),
                getString(R.string.myplaylist_title_download)
        };
        SparseArray<Fragment> fragments = new SparseArray<Fragment>();

        public PlaylistPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns null when getItem has not run for that position.
         */
        private Fragment getCachedFragment(int position) {
            return fragments.get(position, null);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        /**
         * Picks the fragment type by matching the position's title against the same string
         * resources that built titles: 0 gives PlaylistAllFragment, 1 AccountFragment set to
         * playlists, 2 PlaylistFavoriteFragment and any other position PlaylistDownloadFragment. A
         * new fragment replaces any earlier one stored at that position.
         */
        @Override
        public Fragment getItem(int position) {
            if (getPageTitle(position).equals(getString(R.string.myplaylist_title_all))) {
                Fragment fragment = new PlaylistAllFragment();
                fragments.put(position, fragment);
                return fragment;
            } else if (getPageTitle(position).equals(getString(R.string.myplaylist_title_byme))) {
                AccountFragment fragment = new AccountFragment();
                fragment.setMediaType(MediaType.PLAYLIST, null);
                fragments.put(position, fragment);
                return fragment;
            } else if (getPageTitle(position).equals(getString(R.string.myplaylist_title_favorite))) {
                Fragment fragment = new PlaylistFavoriteFragment();
                fragments.put(position, fragment);
                return fragment;
            } else {
                Fragment fragment = new PlaylistDownloadFragment();
                fragments.put(position, fragment);
                return fragment;
            }
        }
    }


    @Override
    public void onSuccess(int responseCode, Map<String, Object> responseObjects) {
        // Home listing response: refresh every cached page.
        if (responseCode == 200457) {
            try {
                // Other response codes are ignored. A missing "response" entry stores null, and an
                // entry of another type throws on the cast, which is caught and logged.
                listingResponse = (HomeListingResponse) responseObjects.get("response");
                if (pagerAdapter != null) {
                    Fragment fragment = pagerAdapter.getCachedFragment(TAB_ALL);
                    if (fragment != null) {
                        ((PlaylistAllFragment) fragment).updateAdapterState();
                    }
                    fragment = pagerAdapter.getCachedFragment(TAB_ME);
                    if (fragment != null) {
                        ((AccountFragment) fragment).updateDisplayedData();
                    }
                    fragment = pagerAdapter.getCachedFragment(TAB_FAVORITES);
                    if (fragment != null) {
                        ((PlaylistFavoriteFragment) fragment).refreshDisplayedContext();
                    }
                    fragment = pagerAdapter.getCachedFragment(TAB_DOWNLOADS);
                    if (fragment != null) {
                        ((PlaylistDownloadFragment) fragment).updateAdapterData();
                    }

                }
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        }
    }

    /**
     * Failures leave the tabs and the stored listing unchanged.
     */
    @Override
    public void onFailure(int responseCode, ApiRequest.ErrorType errorType, String errorDescription) {

    }

    @Override
    public void onStart(int responseCode) {

    }

    /**
     * Reapplies the title, theme, home toolbar state, navigation listener and fragment toolbar;
     * the pager and the tab contents are left as they are.
     */
    public void refreshAll(boolean reload, boolean force) {
        ((MainActivity) getActivity()).setActionBarTitle(getString(R.string.main_actionbar_settings_menu_item_my_playlists), "");
        AppUtils.applyTheme((MainActivity) getActivity());
        updateHomeActivity();
        attachNavigationClick();
        setupToolbar();
    }

    /**
     * Restarts the screen timer for the current tab and reloads that tab. With afterChange true
     * the tab's items are cleared first, and nothing happens unless the fragment exists (and, for
     * By me and Favorites, its adapter); with false the refresh call is made directly. Any
     * currentTab other than 0, 1 or 2 takes the Downloads branch.
     */
    final void refreshCurrentPage(final boolean afterChange) {
        if (currentTab == TAB_ALL) {
            setTrackingTag("my_playlist_all");
            PlaylistAllFragment allFragment = (PlaylistAllFragment) pagerAdapter.getCachedFragment(currentTab);
            if (allFragment != null) {
                allFragment.refreshList();
            }
        } else if (currentTab == TAB_ME) {
            setTrackingTag("my_playlist_me");
            AccountFragment accountFragment = ((AccountFragment) pagerAdapter.getCachedFragment(currentTab));
            if (afterChange) {
                if (accountFragment != null && accountFragment.getAdapter() != null) {
                    accountFragment.getAdapter().clearItems();
                    accountFragment.refreshList();
                }
            } else {
                accountFragment.refreshList();
            }
        } else if (currentTab == TAB_FAVORITES) {
            setTrackingTag("my_playlist_favorites");
            PlaylistFavoriteFragment favFragment = (PlaylistFavoriteFragment) pagerAdapter.getCachedFragment(currentTab);
            if (afterChange) {
                if (favFragment != null && favFragment.getAdapter() != null) {
                    favFragment.getAdapter().clearItems();
                    favFragment.refreshList();
                }
            } else {
                favFragment.refreshList();
            }
        } else {
            setTrackingTag("my_playlist_downloads");
            PlaylistDownloadFragment downloadFragment = ((PlaylistDownloadFragment) pagerAdapter.getCachedFragment(currentTab));
            if (afterChange) {
                if (downloadFragment != null) {
                    // For downloads, a reload means releasing the adapter and registering the
                    // listener again.
                    downloadFragment.releaseAdapter();
                    downloadFragment.registerListener();
                }
            } else {
                downloadFragment.registerListener();
            }
        }
    }
}
