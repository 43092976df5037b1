/*
 * Runs a search screen with two parts: an action-bar SearchView that fetches, caches and lists
 * keyword suggestions, and a four-tab ViewPager of result pages at positions 0 Playlist, 1 Song, 2
 * Album and 3 Videos. Submitting text or tapping a suggestion collapses the search view, sends the
 * query to the first available search host, hides the keyboard and reposts searchRunnable. Each
 * tab is a nested SearchResultFragment that asks DataManager for results, appends further pages,
 * binds rows in a RecyclerView, shows a banner ad and passes taps to MediaItemActionListener. The
 * pages reach the outer fragment through the static instance field set in onCreate, and read its
 * pager adapter, labels, listener and currentPage. The static currentQuery is shared by both
 * levels.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.AdManager;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.MediaUrlResolver;
import com.ixtania.myplay.activity.ads.banner.placement.AdPlacement;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.data.audiocaching.CacheStatus;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaSetDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.data.dao.ixtania.SearchResponse;
import com.ixtania.myplay.activity.data.dao.ixtania.SearchSuggestion;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.data.dao.ixtania.keywordlist;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.player.MusicService;
import com.ixtania.myplay.activity.player.PlayerService;
import com.ixtania.myplay.activity.ui.ActivityMainSearchResult;
import com.ixtania.myplay.activity.ui.DownloadConnectingActivity;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.ui.MainActivity;
import com.ixtania.myplay.activity.ui.PagerSlidingTabStrip;
import com.ixtania.myplay.activity.ui.adapters.HomeListingAdapter;
import com.ixtania.myplay.activity.ui.widgets.CustomAlertDialog;
import com.ixtania.myplay.activity.ui.widgets.CustomCacheStateProgressBar;
import com.ixtania.myplay.activity.ui.widgets.GlymphTextView;
import com.ixtania.myplay.activity.ui.widgets.LanguageTextView;
import com.ixtania.myplay.activity.util.AnalyticsEvent;
import com.ixtania.myplay.activity.util.AnalyticsParam;
import com.ixtania.myplay.activity.util.AnalyticsParam2;
import com.ixtania.myplay.activity.util.AnalyticsSubSection;
import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.AppboyEventHelper;
import com.ixtania.myplay.activity.util.Decorations;
import com.ixtania.myplay.activity.util.ContentSearchType;
import com.ixtania.myplay.activity.util.Decorations.DecorationBuilder;
import com.ixtania.myplay.activity.util.DropDownMenu;
import com.ixtania.myplay.activity.util.ImageLoader;
import com.ixtania.myplay.activity.util.SourceSection;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements ResponseListener for the suggestion replies, which arrive as request type 200022, and
 * TabListener for tab taps. Result searches use separate listeners: the pages themselves and
 * responseListener.
 */
public class OptionsFragment extends BaseFragment2 implements ResponseListener, PagerSlidingTabStrip.TabListener {
    /**
     * Static, so every instance and every nested page shares one value. getItem copies it into
     * each new page's arguments, refreshPages reloads pages with it, and onStart and onResume
     * overwrite it.
     */
    static String currentQuery;
    /**
     * When this list is non-empty, a Song page whose showPadding is false fetches the details of
     * its first item instead of running a text search (see SearchResultFragment.search and
     * onCreateView).
     */
    List<MediaItem> mediaItems;
    SearchView searchView;
    SuggestionCursorAdapter suggestionAdapter;
    CustomAlertDialog alertDialog;
    private String searchType;
    private String searchTypeId;
    private PagerSlidingTabStrip pagerTabs;
    ViewPager viewPager;
    SearchPagerAdapter pagerAdapter;
    /**
     * Set in onCreate to the most recently created fragment. The static SearchResultFragment has
     * no outer reference, so it reads labels, the listener, the pager adapter and currentPage
     * through this field. It must be set before any page binds or receives a reply.
     */
    public static OptionsFragment instance;
    /**
     * Cleared by collapseSearchView and set by expandSearchView, submitSearch and
     * onSuggestionSelected. toggleSearch branches on it.
     */
    private boolean searchActive = false;
    public SearchFragment parentSearch;
    private String lastQuery = "";
    /**
     * Read from the "from_full_player" argument in onCreateView. It is false when the argument is
     * absent.
     */
    Boolean fromFullPlayer = false;
    /**
     * Inflated once and reused across view re-creations. onCreateView detaches it from its
     * previous parent before returning it again.
     */
    View rootView;

    /**
     * Clears searchActive first, so the flag is false even when the menu lookup below throws. It
     * then collapses, hides and disables the search menu item and iconifies the SearchView. If
     * optionsMenu is null, the resulting exception is caught and printed.
     */
    private void collapseSearchView() {
        searchActive = false;
        try {
            if (searchView != null) {
                MenuItem searchClick = optionsMenu.findItem(R.id.search);
                searchClick.collapseActionView();
                searchClick.setVisible(false);
                searchClick.setEnabled(false);
                searchView.setIconifiedByDefault(true);
                searchView.setIconified(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the padded results container found in onCreateView. It is null until that has run.
     */
    public View getMainLayout() {
        return mainLayout;
    }

    /**
     * If search is active, rebuilds the menu and expands the field. Otherwise it collapses the
     * field, restarts the parent's search with currentQuery and hides the keyboard. The collapse
     * branch needs parentSearch to be non-null. In both cases the toolbar click listener is
     * installed again at the end.
     */
    public void toggleSearch() {
        optionsMenu.findItem(R.id.search);
        if (searchActive) {
            // A null inflater makes onCreateOptionsMenu fall back to the activity's MenuInflater.
            // That method ends by calling collapseSearchView, which clears searchActive, so
            // expandSearchView has to run after it.
            onCreateOptionsMenu(optionsMenu, null);
            expandSearchView();
        } else {
            collapseSearchView();
            parentSearch.startSearch(currentQuery);
            try {
                // Nothing is hidden when no view has focus. Exceptions thrown here, for example by
                // a detached activity, are swallowed.
                if (getActivity().getCurrentFocus() != null) {
                    InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                }
            } catch (Exception ex) {
            }

            updateViews();
        }
        ((MainActivity) getActivity()).toolbar.setOnClickListener(new OptionsExpandClickListener(this));
    }

    /**
     * Sets searchActive. It reads the text of the action bar's custom view as a prefill when that
     * view is a LanguageTextView, expands and shows the search item, sets the hint, opens and
     * focuses the field, and widens it. Last, it drops the suggestion adapter so the next
     * populateAutoSuggestedKeywords builds a new one and attaches it to searchView.
     */
    public void expandSearchView() {
        searchActive = true;
        if (searchView != null && getActivity() != null) {
            String currentQ = null;
            if (getActivity() != null) {
                View v = ((MainActivity) getActivity()).getSupportActionBar().getCustomView();
                if (v instanceof LanguageTextView) {
                    // The header view's padding is zeroed before its trimmed text is taken as the
                    // prefill query.
                    v.setPadding(0, 0, 0, 0);
                    currentQ = ((LanguageTextView) v).getText().toString().trim();
                }
            }
            MenuItem searchClick = optionsMenu.findItem(R.id.search);
            ((MainActivity) getActivity()).getSupportActionBar().setDisplayUseLogoEnabled(false);
            searchClick.setEnabled(false);
            searchClick.expandActionView();
            searchView.setQueryHint(getResources().getString(R.string.search_hint));
            searchClick.setVisible(true);
            searchView.setIconifiedByDefault(true);
            searchView.setIconified(false);
            searchView.requestFocus();
            // Prefills only non-empty text. Passing false puts the text in the field without
            // submitting it.
            if (!TextUtils.isEmpty(currentQ)) searchView.setQuery(currentQ, false);
            ViewGroup.LayoutParams params = searchView.getLayoutParams();
            if (params != null) {
                // The width is changed on the existing layout params object only when params are
                // present.
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }
        if (suggestionAdapter != null) {
            // changeCursor(null) closes the current suggestion cursor and empties the dropdown
            // before the adapter reference is dropped.
            suggestionAdapter.changeCursor(null);
        }
        suggestionAdapter = null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Subtitle shown under ARTIST rows, translated once in initSearchResults.
     */
    private String songLabel;
    /**
     * Appended after the track count for album and playlist rows. For example, a count of 12 shows
     * as "12 " followed by this label.
     */
    private String albumPlaylistLabel;
    private Context appContext;
    /**
     * DataManager singleton used for the first search and for suggestion requests. onDestroy sets
     * it to null.
     */
    private DataManager searchManager;
    private ImageLoader imageLoader;

    /**
     * Registers this fragment as instance, refreshes the home activity, gets the image loader and
     * DataManager singletons, prepares the translated loading-more text and enables the options
     * menu. On the first load it also tints the back arrow and enables the home button. It needs
     * to be attached to a MainActivity, because the activity is cast to that type repeatedly.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any page is created or bound, because pages dereference instance.
        instance = OptionsFragment.this;
        HomeActivity.refreshHomeActivity(getActivity());
        imageLoader = ImageLoader.getInstance(getActivity());
        appContext = getActivity().getApplicationContext();
        searchManager = DataManager.getInstance(appContext);
        // Shown as a toast by a page's onStart while it is loading more results.
        loadingMoreText = AppUtils.getTranslatedText(appContext, getResources().getString(R.string.search_results_loading_indicator_loading_more));
        // Without this, onCreateOptionsMenu is not called and searchView stays null.
        setHasOptionsMenu(true);
        try {
            // Tapping the toolbar is handled by MenuRefreshClickListener. A missing toolbar or a
            // cast failure is logged and skipped.
            if (((MainActivity) getActivity()).toolbar != null) {
                ((MainActivity) getActivity()).toolbar.setOnClickListener(new MenuRefreshClickListener(this));
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }

        // firstLoad defaults to true. Calling setFirstLoad(false) before onCreate skips the arrow
        // tint and home-button setup.
        if (firstLoad) {
            try {
                try {
                    Drawable upArrow = getResources().getDrawable(R.drawable.back_material_btn);
                    int res = R.attr.toolbar_title_color;
                    int defaultColor = R.color.black;
                    // Resolves the theme attribute for the toolbar title color and falls back to
                    // black when the theme does not define it.
                    int arrowColor = AppUtils.getThemeColor(getActivity(), res, defaultColor);
                    // mutate() gives this drawable its own state, so the color filter does not
                    // tint other users of the same resource.
                    upArrow.mutate().setColorFilter(arrowColor, PorterDuff.Mode.SRC_ATOP);
                    ((MainActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(upArrow);
                } catch (Exception e) {
                    AppLogger.logException(e);
                }

                ((MainActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(true);
                ((MainActivity) getActivity()).homeButtonEnabled = true;
            } catch (Exception e) {
            }
        }
        AnalyticsTracker.trackScreen(getActivity(), OptionsFragment.class.getName());
    }

    /**
     * Requests suggestions for queries of at least three characters. For example, "ab" returns at
     * once and "abc" proceeds. A cached reply is replayed synchronously. Otherwise the in-flight
     * request is cancelled, the dropdown is cleared and a new fetch starts. Replies come back
     * through onSuccess or onFailure with type 200022.
     */
    public void requestAutoSuggestions(String query) {
        if (TextUtils.isEmpty(query) || query.length() < 3) {
            AppLogger.info("onStartSearch", "onStartSearch :: query.length() < 3");
            return;
        }
        AppLogger.info("onStartSearch", "onStartSearch");
        // Recorded before any request, so that onSuccess can drop replies for older queries.
        pendingSuggestQuery = query;
        searchManager.cancelSearchSuggest();
        // A cache hit replays the stored response map through onSuccess. The query matches
        // pendingSuggestQuery, which was just set, so the cached list is shown without a network
        // call.
        if (suggestionCache != null && suggestionCache.containsKey(query)) {
            onSuccess(200022, suggestionCache.get(query));
            return;
        }
        if (suggestionAdapter != null) {
            suggestionAdapter.changeCursor(null);
        }
        // The second argument is the query length as text. For example, "abcd" sends "4".
        searchManager.fetchSearchSuggest(query, String.valueOf(query.length()), this, false, false);
    }

    /**
     * Clears and re-inflates the search menu, wires the action-bar header to
     * OptionsMenuClickListener and, on API 11 and above, configures the SearchView: font, hint
     * color, dropdown width, searchable info, text listeners and expand/collapse listener. It ends
     * collapsed. Everything runs inside one try, so a failure part way through is printed and
     * leaves the rest unconfigured.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (getActivity() == null) return;
        AppLogger.info("oncreateoption", "Fragment");
        try {
            // Stored so that collapseSearchView, expandSearchView and toggleSearch can find the
            // search item later.
            optionsMenu = menu;
            if (optionsMenu != null) {
                optionsMenu.clear();
            }
            // toggleSearch passes a null inflater, so the activity's inflater is used instead.
            if (inflater == null) inflater = getActivity().getMenuInflater();
            inflater.inflate(R.menu.menu_search_actionbar, menu);

            // Requires the action bar's custom view to contain a LanguageTextView with id header.
            // This local variable shadows the rootView field.
            LanguageTextView rootView = (LanguageTextView) ((MainActivity) getActivity()).getSupportActionBar().getCustomView().findViewById(R.id.header);
            rootView.setOnClickListener(new OptionsMenuClickListener(this));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
                final MenuItem searchItem = menu.findItem(R.id.search);
                // The search item's action view must be an androidx SearchView for this cast to
                // succeed.
                searchView = (SearchView) searchItem.getActionView();

                TextView txtSearchView = (TextView) searchView.findViewById(androidx.appcompat.R.id.search_src_text);
                AppUtils.applyFont(txtSearchView, 0);

                // Walks SearchView's internal child tree: child 0, then its child 2, then its
                // child 1, then its child 0. This depends on the appcompat layout. A different
                // structure throws, the catch below prints the error, and the rest of the setup is
                // skipped.
                SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) ((LinearLayout) ((LinearLayout) ((LinearLayout) searchView.getChildAt(0)).getChildAt(2)).getChildAt(1)).getChildAt(0);
                searchAutoComplete.setHintTextColor(getResources().getColor(R.color.search_field_hint_color));

                // getDropDownAnchor returns a view id, which is resolved inside the SearchView.
                // The anchor may be absent, so it is checked for null.
                View viewDropDownAnchor = searchView.findViewById(searchAutoComplete.getDropDownAnchor());
                if (viewDropDownAnchor != null) {
                    // keeps the suggestion drop-down as wide as its anchor
                    viewDropDownAnchor.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            // For example, an anchor laid out from left 0 to right 720 gives width
                            // 720. The dropdown width is updated only when it differs.
                            int width = right - left;
                            if (searchAutoComplete.getDropDownWidth() != width) {
                                searchAutoComplete.setDropDownWidth(width);
                            }
                        }
                    });
                }
                // Takes searchable configuration from the hosting activity's component.
                searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
                final MenuItem menuItem = menu.findItem(R.id.search);

                menuItem.collapseActionView();

                searchView.setQueryHint(getResources().getString(R.string.search_hint));

                // Submitting returns true, so the SearchView does not run its default submit
                // handling. Text changes return false after requesting suggestions.
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        submitSearch(query);
                        return true;
                    }

                    @Override
                    public boolean onQueryTextChange(String query) {
                        requestAutoSuggestions(query);
                        return false;
                    }
                });
                ((MainActivity) getActivity()).getSupportActionBar().setDisplayUseLogoEnabled(false);
                // SearchMenuCollapseListener receives the search item's expand and collapse
                // events.
                androidx.core.view.MenuItemCompat.setOnActionExpandListener(menuItem, new SearchMenuCollapseListener(this));
                // Leaves the item hidden and searchActive false until expandSearchView runs.
                collapseSearchView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Clears suggestions, stores the query and collapses the field. It then sends the query to the
     * first target present: parentSearch, an ActivityMainSearchResult host, or a SearchFragment
     * parent. After hiding the keyboard it marks search active and schedules searchRunnable.
     */
    public void submitSearch(String query) {
        if (suggestionAdapter != null) {
            suggestionAdapter.changeCursor(null);
        }
        currentQuery = query;
        collapseSearchView();
        if (parentSearch != null) {
            // Stored on the parent so that onResume can restart the same search later.
            parentSearch.searchQuery = query;
            parentSearch.startSearch(query);
        } else if (getActivity() instanceof ActivityMainSearchResult) {
            ((ActivityMainSearchResult) getActivity()).startSearch(query);
        } else if (getParentFragment() instanceof SearchFragment) {
            ((SearchFragment) getParentFragment()).startSearch(query);
        }
        try {
            if (getActivity().getCurrentFocus() != null) {
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
        }

        updateViews();
        // Set after collapseSearchView cleared it, so the next toggleSearch takes the expand
        // branch.
        searchActive = true;
        lastQuery = query;
        currentQuery = query;
        // Removing first leaves at most one pending searchRunnable when queries are submitted
        // quickly one after another.
        handler.removeCallbacks(searchRunnable);
        handler.post(searchRunnable);
    }

    private void updateViews() {
    }

    /**
     * Inflates the results layout the first time. On later calls it detaches the cached rootView
     * from its old parent, because a view that still has a parent cannot be added to a new
     * container. The top padding equals the toolbar height. getArguments() must be non-null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Bundle args = getArguments();
        if (rootView == null) {
            fromFullPlayer = args.getBoolean("from_full_player");
            rootView = inflater.inflate(R.layout.fragment_main_search_results, container, false);
            AppLogger.info("Tag", "Search detail screen:4");
            mainLayout = (LinearLayout) rootView.findViewById(R.id.ll_main_main);
            int toppadding = AppUtils.getToolbarHeight(getActivity());

            // For example, a 56 px toolbar gives 56 px of top padding on mainLayout. The other
            // padding sides keep their existing values.
            mainLayout.setPadding(mainLayout.getPaddingLeft(), toppadding, mainLayout.getPaddingRight(), mainLayout.getPaddingBottom());

            if (!fromFullPlayer) {
                initSearchResults();
            } else {
                initSearchResults();
            }

        } else {
            AppLogger.error("HomeMediaTileGridFragment", "onCreateView else");
            // Assumes the reused view still has a parent. Otherwise rootParent is null.
            ViewGroup rootParent = (ViewGroup) AppUtils.getParentView(rootView);
            rootParent.removeView(rootView);
        }
        updateViews();
        AppLogger.info("Tag", "Search detail screen:5");
        return rootView;


    }

    /**
     * Reads the type and type id, shows the loading indicator and prepares the translated labels.
     * It applies the theme when the theme mode is not 0, takes the query from the arguments and
     * binds the tabs. It then schedules tab selection and starts the first search, whose reply
     * goes to responseListener. Both Exception and Error are caught and printed.
     */
    private void initSearchResults() {
        final Bundle args = getArguments();
        searchType = args.getString(FRAGMENT_ARGUMENT_TYPE);
        searchTypeId = args.getString(FRAGMENT_ARGUMENT_TYPE_ID);
        rootView.findViewById(R.id.main_search_results_loading_indicator).setVisibility(View.VISIBLE);
        songLabel = getResources().getString(R.string.search_result_line_type_and_name_artist);
        songLabel = AppUtils.getTranslatedText(appContext, songLabel);
        albumPlaylistLabel = getResources().getString(R.string.search_results_layout_bottom_text_album_playlist);
        albumPlaylistLabel = AppUtils.getTranslatedText(appContext, albumPlaylistLabel);
        try {
            if (AppPreferences.getInstance(appContext).getThemeMode() != 0) {
                AppUtils.applyTheme(rootView, getActivity());
            }
            currentQuery = args.getString(FRAGMENT_ARGUMENT_QUERY);
            AppLogger.error("query on onCreateView", currentQuery);
            initTabs(rootView);
            // Maps the type to a tab index that matches the pager order: Playlist 0, Song 1, Album
            // 2, Videos 3. An unrecognised type keeps the current currentPage, initially 1.
            if (!TextUtils.isEmpty(searchType)) {
                if (searchType.equalsIgnoreCase("Song")) {
                    currentPage = 1;
                } else if (searchType.equalsIgnoreCase("Album")) {
                    currentPage = 2;
                } else if (searchType.equalsIgnoreCase("Videos")) {
                    currentPage = 3;
                } else if (searchType.equalsIgnoreCase("Playlist")) {
                    currentPage = 0;
                }
                // selectPage runs on the handler no sooner than 50 ms later, after onCreateView
                // has returned rootView. When a type is given, the loading indicator is left
                // visible.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        selectPage(currentPage);
                    }
                }, 50);
            } else {
                // With no type, the posted run hides the outer loading indicator before selecting
                // the current page.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        View loadingView = rootView.findViewById(R.id.main_search_results_loading_indicator);
                        if (loadingView != null) {
                            loadingView.setVisibility(View.GONE);
                        }
                        selectPage(currentPage);
                    }
                }, 50);
            }
            // Asks for the first 30 results starting at index 1. The numeric arguments are sent as
            // strings.
            searchManager.search(currentQuery, "", String.valueOf(1), String.valueOf(30), responseListener, "0", false);
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Error err) {
            err.printStackTrace();
        }
    }

    /**
     * Multiplies by the display density and truncates toward zero. For example, 12 dp gives 24 px
     * at density 2.0 and 15 px at density 1.33 (15.96 truncated). It needs an attached activity.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
        return (int) (dp * displayMetrics.density);
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    /**
     * Cancels any dialog, clears the toolbar navigation listener, releases memory, unbinds
     * drawables from rootView, detaches the pager adapter, then drops references. Each risky step
     * has its own try, so one failure does not skip the steps after it.
     */
    @Override
    public void onDestroy() {
        try {
            if (alertDialog != null) alertDialog.cancel();
        } catch (Exception e) {
        }
        try {
            ((MainActivity) getActivity()).toolbar.setNavigationOnClickListener(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppUtils.releaseMemory();
        if (rootView != null) {
            AppUtils.unbindDrawables(rootView);
        }
        try {
            // Detaching the adapter lets the pager release its page fragments. viewPager is null
            // if onCreateView never ran, and that exception is printed.
            viewPager.setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        searchManager = null;
        searchView = null;
        pagerTabs = null;
        optionsMenu = null;
        viewPager = null;
        mediaItems = null;
        rootView = null;
        parentSearch = null;
        itemListener = null;
        pagerAdapter = null;
        imageLoader = null;
        appContext = null;
        super.onDestroy();
    }

    /**
     * FragmentStatePagerAdapter over four fixed result pages. The page titles are read from
     * resources when the adapter is built, so it must be constructed while the fragment is
     * attached. Each page it creates is recorded by position so that other code can reach it.
     */
    class SearchPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

        /**
         * Title order must match the type mapping in getItem and refreshPages: 0 Playlist, 1 Song,
         * 2 Album, 3 Videos.
         */
        private final String[] pageTitles = new String[]{
                getString(R.string.search_results_layout_bottom_text_for_playlistnew),
                getString(R.string.search_results_layout_bottom_text_for_tracknew),
                getString(R.string.search_results_layout_bottom_text_for_albumnew),
                getString(R.string.search_results_layout_bottom_text_for_videonew)};
        /**
         * Position to page, written by getItem. A recreated page replaces the earlier entry.
         */
        SparseArray<Fragment> pageFragments = new SparseArray<Fragment>();

        public SearchPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Valid positions are 0 to 3. Any other value throws ArrayIndexOutOfBoundsException.
            return pageTitles[position];
        }

        @Override
        public int getCount() {
            return pageTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Each new page gets the static currentQuery as it stands at creation time, its tab's
            // type, and the outer searchTypeId.
            SearchResultFragment fragment = new SearchResultFragment();
            Bundle args = new Bundle();
            args.putString(FRAGMENT_ARGUMENT_QUERY, currentQuery);
            // "Song" is the default. getCount limits positions to 0–3, and each of them has its
            // own branch.
            String type = "Song";
            if (position == 1) {
                type = "Song";
            } else if (position == 2) {
                type = "Album";
            } else if (position == 0) {
                type = "Playlist";
            } else if (position == 3) {
                type = "Videos";
            }
            args.putString(FRAGMENT_ARGUMENT_TYPE, type);
            args.putString(FRAGMENT_ARGUMENT_TYPE_ID, searchTypeId);
            fragment.setArguments(args);
            pageFragments.put(position, fragment);

            return fragment;
        }

        /**
         * Returns null for a position whose page has not been created.
         */
        final Fragment getCachedFragment(int i) {
            return pageFragments.get(i, null);
        }

        /**
         * For each index i below the number of recorded pages, reloads the page stored under key i
         * with currentQuery and that index's type. It reads the map through the outer pagerAdapter
         * field, which selectPage sets to this adapter.
         */
        public void refreshPages() {
            SparseArray<Fragment> pageFragments = pagerAdapter.pageFragments;
            for (int i = 0; i < pageFragments.size(); i++) {
                String type = "Song";
                if (i == 1) {
                    type = "Song";
                } else if (i == 2) {
                    type = "Album";
                } else if (i == 0) {
                    type = "Playlist";
                } else if (i == 3) {
                    type = "Videos";
                }
                SearchResultFragment mf = (SearchResultFragment) pageFragments.get(i);
                // reloadResults empties the page's rows and starts a new search.
                mf.reloadResults(currentQuery, type);
            }
        }
    }

    /**
     * Receives play, queue, album and save-offline actions from result rows. Rows skip these
     * actions while it is null.
     */
    private MediaItemActionListener itemListener;

    public void setItemActionListener(MediaItemActionListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Receives the first search started in initSearchResults. The pages pass themselves as the
     * listener for their own searches.
     */
    private ResponseListener responseListener = new SearchResultCallback(this);
    LinearLayout mainLayout;

    /**
     * Finds the tab strip and pager and styles the strip: text size from a dimension, transparent
     * divider, underline height 2, indicator height 7. The pager adapter is attached later by
     * selectPage.
     */
    private void initTabs(View view) {
        pagerTabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        pagerTabs.setTabListener(this);
        viewPager = (ViewPager) view.findViewById(R.id.pager);
        pagerTabs.setTextSize((int) (getResources().getDimension(R.dimen.xlarge_text_size)));
        pagerTabs.setDividerColor(getResources().getColor(R.color.transparent));
        pagerTabs.setTabSwitch(true);
        pagerTabs.setUnderlineHeight(2);
        pagerTabs.setIndicatorHeight(7);
    }

    /**
     * Index of the selected tab, defaulting to 1 (Song). Pages use it in onStart and onSuccess to
     * find the visible page through getCachedFragment.
     */
    int currentPage = 1;
    /**
     * Created on the thread that builds the fragment, the main thread, so posted runnables run
     * there.
     */
    Handler handler = new Handler();
    private String loadingMoreText;

    /**
     * One page per tab. onCreate keeps the application context and DataManager, and onCreateView
     * builds the list once. search, reloadResults and loadMore send requests with this page as the
     * listener, and onStart, onSuccess and onFailure update items and views. It depends on
     * OptionsFragment.instance being set.
     */
    @SuppressLint("ValidFragment")
    public static class SearchResultFragment extends Fragment implements
            ResponseListener {
        /**
         * Read from the page arguments in onCreateView. The adapter logs it.
         */
        public String searchType;
        public String searchTypeId;

        private View rootView;
        RecyclerView resultsList;
        private View loadingView;
        /**
         * Rows the adapter reads. It is replaced by the reply's list on a fresh result, appended
         * to on load-more, and emptied in place by reloadResults.
         */
        List<MediaItem> items;
        SearchResultsAdapter resultsAdapter;
        CustomAlertDialog alertDialog;
        private Context context;
        private DataManager dataManager;
        private AdManager adManager;
        /**
         * True only between loadMore and its reply. It makes onStart show a toast instead of
         * clearing rows, and onSuccess append instead of replace. search() resets it.
         */
        boolean loadingMore = false;
        /**
         * Last search reply, stamped with its query, type and type id. loadMore reuses those
         * values, so it needs a successful search first.
         */
        SearchResponse searchResponse = null;
        RelativeLayout adBanner;
        boolean adsDisabled = false;
        /**
         * Starts true. The first empty Song reply sets it to false and searches again once. While
         * it is false, search may fetch outer media details instead of searching. The adapter has
         * its own showPadding field.
         */
        private boolean showPadding = true;

        /**
         * Requires an attached activity, whose application context and DataManager singleton are
         * kept for requests.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            context = getActivity().getApplicationContext();
            dataManager = DataManager.getInstance(context);
        }

        /**
         * Empties the existing list in place, or creates one if it is null, and notifies the
         * adapter so old rows disappear at once. It then searches with this page's stored
         * searchTypeId.
         */
        public void reloadResults(String query, String type) {
            if (items != null) {
                items.clear();
            } else {
                items = new ArrayList<MediaItem>();
            }
            refreshList();
            search(query, type, searchTypeId);
        }

        /**
         * Builds the list the first time. On later calls it detaches and returns the cached view.
         * It sets up a linear layout manager, padding, the scroll listeners, separators, an
         * adapter over items and theming, and leaves the loading indicator visible until a reply
         * arrives.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            if (rootView == null) {
                rootView = inflater.inflate(R.layout.search_result_fragment, container, false);
                adManager = AdManager.getInstance(getActivity());
                final Bundle args = getArguments();
                args.getString(FRAGMENT_ARGUMENT_QUERY);
                searchType = args.getString(FRAGMENT_ARGUMENT_TYPE);
                searchTypeId = args.getString(FRAGMENT_ARGUMENT_TYPE_ID);
                adBanner = (RelativeLayout) rootView.findViewById(R.id.rl_top_banner_ad);
                resultsList = (RecyclerView) rootView.findViewById(R.id.main_search_results_list);
                Fragment parentFragment = getParentFragment();

                LinearLayout searchLayout = (LinearLayout) rootView.findViewById(R.id.ll_search_main);
                // Header padding is 1.8 toolbar heights and list padding is 2. For example, a 56
                // px toolbar gives 100 px (100.8 truncated) and 112 px.
                int topPadding = (int) (1.8 * (AppUtils.getToolbarHeight(getActivity())));
                searchLayout.setPadding(searchLayout.getPaddingLeft(), topPadding, searchLayout.getPaddingRight(), searchLayout.getPaddingBottom());
                int padding = 2 * AppUtils.getToolbarHeight(getActivity());
                resultsList.setPadding(resultsList.getPaddingLeft(), padding, resultsList.getPaddingRight(), resultsList.getPaddingBottom());

                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                resultsList.setLayoutManager(layoutManager);
                // With clipToPadding off, rows are drawn inside the top padding as the list
                // scrolls, instead of being cut off at it.
                resultsList.setClipToPadding(false);
                // SlidingPanelCallback gets the header layout and the parent fragment to react to
                // list scrolling.
                resultsList.addOnScrollListener(new SlidingPanelCallback(this, getActivity(), parentFragment, searchLayout));
                DecorationBuilder decorationBuilderObj = new DecorationBuilder(getActivity());
                decorationBuilderObj.color(getResources().getColor(R.color.media_details_listview_seperator_color));
                decorationBuilderObj.size(getResources().getDimensionPixelSize(R.dimen.media_details_seperetor_height));
                resultsList.addItemDecoration(decorationBuilderObj.build());


                // The paging scroll listener is installed unless the outer mediaItems is
                // non-empty, the type is Song and showPadding is false. That combination is the
                // one in which search fetches details instead of paged results.
                boolean localSearhCheck = (OptionsFragment.instance.mediaItems != null && OptionsFragment.instance.mediaItems.size() > 0) && (searchType.equalsIgnoreCase("Song") && !showPadding);
                if (!localSearhCheck) {
                    resultsList.setOnScrollListener(new SearchResultListScrollListener(this));
                }

                loadingView = rootView.findViewById(R.id.main_search_results_loading_indicator);
                // getItemCount and bindItem read the items field itself, so lists assigned to it
                // later are seen on the next notify.
                items = new ArrayList<>();
                resultsAdapter = new SearchResultsAdapter();
                // Enables the extra bottom padding on the last row in bindItem.
                resultsAdapter.setShowPadding(true);
                resultsList.setAdapter(resultsAdapter);
                // change color for themes
                if (AppPreferences.getInstance(context).getThemeMode() != 0) {
                    AppUtils.applyTheme(rootView, getActivity());
                }
                loadingView.setVisibility(View.VISIBLE);

            } else {
                ViewGroup rootParent = (ViewGroup) AppUtils.getParentView(rootView);
                rootParent.removeView(rootView);
            }
            return rootView;
        }

        /**
         * Sets the header's vertical translation back to zero. Exceptions, such as a null
         * rootView, are printed.
         */
        public void resetHeaderTranslation() {
            try {
                LinearLayout top = (LinearLayout) rootView.findViewById(R.id.ll_search_main);
                top.setTranslationY(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * scrollToPosition(0) on the layout manager brings the first row into view. It does
         * nothing when the list has not been created.
         */
        public void scrollToTop() {
            try {
                if (resultsList != null) {
                    resultsList.scrollTo(0, 0);
                    resultsList.getLayoutManager().scrollToPosition(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Skipped entirely when adsDisabled is set. With ads enabled and a network available, it
         * shows the container and requests the banner placement for the type, compared
         * case-insensitively. An unknown type shows the container but requests nothing. Otherwise
         * the container is made INVISIBLE, so it keeps its space.
         */
        public void loadBannerAd(String type) {
            if (!adsDisabled) {
                if (AppLogger.isAdsEnabled(getActivity()) && AppLogger.isNetworkAvailable(getActivity())) {
                    adBanner.setVisibility(View.VISIBLE);
                    // SearchPaddingListener gets the banner's state changes for this page.
                    adManager.setBannerListener(new SearchPaddingListener(this));
                    if (type.equalsIgnoreCase("Song")) {
                        AppLogger.info("DFP", "Search_Result_Song");
                        adManager.showBanner(getActivity(), adBanner, AdPlacement.Search_Result_Song_Banner);
                    } else if (type.equalsIgnoreCase("Album")) {
                        AppLogger.info("DFP", "Search_Result_Album");
                        adManager.showBanner(getActivity(), adBanner, AdPlacement.Search_Result_Album_Banner);
                    } else if (type.equalsIgnoreCase("Playlist")) {
                        AppLogger.info("DFP", "Search_Result_Playlist_Banner");
                        adManager.showBanner(getActivity(), adBanner, AdPlacement.Search_Result_Playlist_Banner);
                    } else if (type.equalsIgnoreCase("Videos")) {
                        AppLogger.info("DFP", "Search_Result_Video_Banner");
                        adManager.showBanner(getActivity(), adBanner, AdPlacement.Search_Result_Video_Banner);
                    }
                } else {
                    adBanner.setVisibility(View.INVISIBLE);
                }
            }
        }

        /**
         * Releases the banner through AdManager, detaches the list adapter, drops references and
         * removes the banner listener from the shared AdManager.
         */
        @Override
        public void onDestroy() {
            super.onDestroy();
            if (adBanner != null) AdManager.onDestroy(SearchResultFragment.class, adBanner);
            try {
                resultsList.setAdapter(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            resultsList = null;
            loadingView = null;
            items = null;
            dataManager = null;
            adBanner = null;
            rootView = null;
            context = null;
            // The cast picks the listener overload of setBannerListener when passing null.
            if (adManager != null) adManager.setBannerListener((AdManager.AdStateListener) null);
            adManager = null;
            resultsAdapter = null;
        }

        /**
         * Passes pause to AdManager for this page's banner when one exists.
         */
        @Override
        public void onPause() {
            AppLogger.info("vmax::::::Search", SearchResultFragment.class + " onPause");
            super.onPause();
            if (adBanner != null) AdManager.onPause(SearchResultFragment.class, adBanner);
        }

        /**
         * Passes resume to AdManager for this page's banner when one exists.
         */
        @Override
        public void onResume() {
            AppLogger.info("vmax::::::Search", SearchResultFragment.class + " onResume");
            super.onResume();
            if (adBanner != null) AdManager.onResume(SearchResultFragment.class, adBanner);
        }

        private void refreshList() {
            if (resultsAdapter != null) resultsAdapter.notifyDataSetChanged();
        }

        /**
         * Reacts only to search (200023) and details (200015) requests. During load-more it shows
         * a toast and keeps the rows. For a fresh load it empties the rows, notifies the adapter
         * of the page at instance.currentPage, resets the outer views and shows the loading
         * indicator.
         */
        @Override
        public void onStart(int requestType) {
            if (requestType == 200023 || requestType == 200015) {
                if (loadingMore) {
                    try {
                        AppUtils.makeToast(getActivity(), instance.loadingMoreText, 0).show();
                    } catch (Exception e) {
                        AppLogger.logException(e);
                    }
                } else {
                    if (!AppUtils.isEmpty(items)) {
                        items.clear();
                        if (instance.pagerAdapter != null) {
                            try {
                                // The cached page for the selected tab may differ from this page.
                                // A missing page throws, and that is caught and logged.
                                SearchResultFragment recommendedSongsPageFragment = (SearchResultFragment) instance.pagerAdapter.getCachedFragment(instance.currentPage);
                                if (recommendedSongsPageFragment.resultsAdapter != null)
                                    recommendedSongsPageFragment.resultsAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                AppLogger.logException(e);
                            }
                        }
                    }
                    instance.resetResultViews();
                    if (loadingView != null) {
                        loadingView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        /**
         * Search replies (200023) replace or extend the rows, or show an empty message. Details
         * replies (200015) for a playlist turn its tracks into rows. Other types are ignored. Each
         * path hides the loading indicator when it finishes, except after an exception in the
         * search path, which shows the no-results dialog.
         */
        @Override
        public void onSuccess(int requestType, Map<String, Object> response) {
            if (requestType == 200023) {
                try {
                    AppLogger.log("-----------------Search result local list---------------" + loadingMore);
                    String emptyResultMessage = "";
                    // A toast entry replaces the results: the message is shown, loading stops and
                    // nothing else is processed.
                    if (response.containsKey("response_key_toast")) {
                        AppUtils.makeToast(getActivity(), "" + response.get("response_key_toast"), 1).show();
                        instance.onResultsLoaded();
                        loadingView.setVisibility(View.GONE);
                        return;
                    }
                    searchResponse = (SearchResponse) response.get("response_key_search");
                    String query = (String) response.get("response_key_query");
                    String type = (String) response.get("response_key_type");
                    String typeId = (String) response.get("response_key_type_id");
                    // The reply is stamped with the query, type and type id so that loadMore can
                    // repeat the same search.
                    searchResponse.setQuery(query);
                    searchResponse.setType(type);
                    searchResponse.setTypeId(typeId);
                    // Appends to the existing rows. For example, 30 rows plus a 30-item page gives
                    // 60.
                    if (loadingMore) {
                        loadingMore = false;
                        List<MediaItem> moreItems = searchResponse.getItems();
                        items.addAll(moreItems);
                        refreshList();
                    } else {
                        // A fresh result replaces items with the reply's own list, and a non-empty
                        // one saves the search term.
                        items = searchResponse.getItems();
                        if (!AppUtils.isEmpty(items)) {
                            AudioCacheManager.saveSearchTerm(getActivity(), query);
                            if (instance.pagerAdapter != null) {
                                SearchResultFragment recommendedSongsPageFragment = (SearchResultFragment) instance.pagerAdapter.getCachedFragment(instance.currentPage);
                                resultsAdapter.notifyDataSetChanged();
                            }
                            instance.onResultsLoaded();
                        } else {
                            instance.onResultsLoaded();
                            // For Song, the first empty reply (showPadding true) sets showPadding
                            // to false and searches once more, which may turn into a details
                            // fetch. A second empty reply keeps the message.
                            if (type.equals("Song")) {
                                emptyResultMessage = getString(R.string.txt_no_search_result_alert_msg_song);
                                if (showPadding) {
                                    showPadding = false;
                                    search(query, type, typeId);
                                }
                            } else if (type.equals("Playlist")) {
                                emptyResultMessage = getString(R.string.txt_no_search_result_alert_msg_playlist);
                            } else if (type.equals("Videos")) {
                                emptyResultMessage = getString(R.string.txt_no_search_result_alert_msg_video);
                            } else if (type.equals("Album")) {
                                emptyResultMessage = getString(R.string.txt_no_search_result_alert_msg_album);
                            }
                            emptyResultMessage = AppUtils.getTranslatedText(getActivity(), emptyResultMessage);
                            // Replaces the list's adapter with a single-message adapter showing
                            // the translated text.
                            HomeListingAdapter messageAdapter = new HomeListingAdapter(emptyResultMessage);
                            resultsList.setAdapter(messageAdapter);
                        }
                    }

                    Map<String, String> trackingDataMap = new HashMap<String, String>();
                    trackingDataMap.put(AnalyticsParam2.SearchTerm.toString(), query);
                    trackingDataMap.put(AnalyticsParam2.FilterValue.toString(), type);
                    // The count is the size after any append, so a load-more reports the running
                    // total.
                    trackingDataMap.put(AnalyticsParam2.NumberOfResults.toString(), String.valueOf(items.size()));
                    AnalyticsTracker.logEvent(AnalyticsParam2.Filter.toString(), trackingDataMap);
                } catch (Exception e) {
                    // Any failure while handling the reply is printed and shows the no-results
                    // dialog for the static currentQuery. If the dialog itself throws, that is
                    // logged and the method returns.
                    try {
                        e.printStackTrace();
                        showNoResultsDialog(currentQuery, false);
                        return;
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        AppLogger.logException(e1);
                        return;
                    }
                }
                // Hides the loading indicator after a search reply. A null view after onDestroy is
                // caught and logged.
                try {
                    loadingView.setVisibility(View.GONE);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLogger.logException(e);
                    return;

                }
            } else {
                try {
                    if (requestType != 200015) return;
                    MediaItem item = (MediaItem) response.get("response_key_media_item");
                    // Only a non-null playlist item continues. Any other details reply is dropped.
                    if (item == null || item.getMediaType() != MediaType.PLAYLIST)
                        return;
                    try {
                        MediaSetDetails records = (MediaSetDetails) response.get("response_key_media_details");
                        if (records == null) return;
                        // Each track becomes a MediaItem of type "track" with zero counts,
                        // carrying the track's images, album id and source.
                        List<Track> tracks = records.getTracks(SourceSection.search.toString());
                        items = new ArrayList<MediaItem>();
                        items.clear();
                        for (Track track : tracks) {
                            MediaItem mediaitem = new MediaItem(track.getId(), track.getTitle(), track.getAlbumName(), track.getArtistName(), track.getImageUrl(), track.getBigImageUrl(), "track", 0, 0, track.getImages(), track.getAlbumId(), track.getSource());
                            items.add(mediaitem);
                        }
                        if (!AppUtils.isEmpty(items)) {
                            if (instance.pagerAdapter != null) {
                                resultsAdapter.notifyDataSetChanged();
                            }
                            instance.onResultsLoaded();
                            loadingView.setVisibility(View.GONE);
                            return;
                        } else {
                            instance.onResultsLoaded();
                            String emptyResultMessage = getString(R.string.txt_no_search_result_alert_msg_playlist);

                            emptyResultMessage = AppUtils.getTranslatedText(getActivity(), emptyResultMessage);
                            HomeListingAdapter messageAdapter = new HomeListingAdapter(emptyResultMessage);
                            resultsList.setAdapter(messageAdapter);
                            loadingView.setVisibility(View.GONE);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppLogger.logException(e);
                        loadingView.setVisibility(View.GONE);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLogger.logException(e);
                }
            }
        }

        /**
         * For a fresh load it empties any rows, resets the outer views and hides the loading
         * indicator. During load-more the rows stay and loadingMore stays true until the next
         * search() resets it. A connection check runs unless the request was cancelled, the
         * message is empty or the page is detached.
         */
        @Override
        public void onFailure(int requestType, ApiRequest.ErrorType errorType, String errorMessage) {
            if (requestType == 200023 || requestType == 200015) {
                if (!loadingMore) {
                    if (!AppUtils.isEmpty(items)) {
                        items.clear();
                        refreshList();
                    }
                    instance.resetResultViews();
                    if (loadingView != null) loadingView.setVisibility(View.GONE);
                }
                if ((errorType != ApiRequest.ErrorType.OPERATION_CANCELLED) &&
                        (!TextUtils.isEmpty(errorMessage))
                        && (getActivity() != null)) {
                    ((MainActivity) getActivity())
                            .checkConnection(new ErrorDialogDismissListener(this));

                }
            }
        }

        /**
         * The start index is the current row count plus one, in batches of 30. For example, 30
         * rows request from "31". It reuses the last reply's query, type and type id, so items and
         * searchResponse must both be non-null.
         */
        final void loadMore() {
            int currentLength = items.size();
            loadingMore = true;
            dataManager.search(
                    searchResponse.getQuery(),
                    searchResponse.getType(), Integer.toString((currentLength + 1)),
                    Integer.toString(30), this,
                    searchResponse.getTypeId(), true);
        }

        /**
         * Binds the enclosing page's items. The adapter is the click listener for the row, play
         * and more views and tells them apart by view id. It also handles the more-menu through
         * DropDownMenu.ItemActionListener.
         */
        class SearchResultsAdapter extends
                RecyclerView.Adapter<SearchResultsAdapter.SearchResultViewHolder>
                implements View.OnClickListener, DropDownMenu.ItemActionListener {
            /** The page this adapter belongs to, as the row listeners reach it. */
            final SearchResultFragment fragment = SearchResultFragment.this;


            /**
             * The most recently shown row menu. It is replaced on each tap of the more button.
             */
            DropDownMenu listActionManager;

            boolean showPadding = false;

            /**
             * Reads the enclosing page's context, so the page's onCreate must already have run.
             */
            public SearchResultsAdapter() {
                downloadLabel = SearchResultFragment.this.context.getResources().getString(R.string.media_details_custom_dialog_long_click_general_save_offline);
            }

            // ======================================================
            // Holder
            // ======================================================

            public class SearchResultViewHolder extends RecyclerView.ViewHolder {

                TextView titleText;
                TextView englishSubtitleText;
                LanguageTextView subtitleText;
                ImageButton playButton;
                ImageView thumbImage, mediaImage;
                RelativeLayout itemRow, adLayout;
                GlymphTextView moreButton;
                LinearLayout contentLayout;
                LinearLayout rightButtons;
                public CustomCacheStateProgressBar cacheProgress;

                /**
                 * Finds every row view once and stores the holder as the row's tag.
                 */
                public SearchResultViewHolder(View itemView) {
                    super(itemView);
                    itemRow = (RelativeLayout) itemView.findViewById(R.id.linearlayout_search_result_line);
                    moreButton = (GlymphTextView) itemView.findViewById(R.id.player_queue_line_button_more);
                    adLayout = (RelativeLayout) itemView.findViewById(R.id.rl_search_ad);
                    playButton = (ImageButton) itemView.findViewById(R.id.search_result_line_button_play);
                    titleText = (TextView) itemView.findViewById(R.id.search_result_line_top_text);
                    englishSubtitleText = (TextView) itemView.findViewById(R.id.search_result_text_media_type_and_name_english);
                    subtitleText = (LanguageTextView) itemView.findViewById(R.id.search_result_text_media_type_and_name);
                    thumbImage = (ImageView) itemView.findViewById(R.id.iv_media_search_result_advertisement);
                    mediaImage = (ImageView) itemView.findViewById(R.id.search_result_media_image);
                    contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_content);
                    rightButtons = (LinearLayout) itemView.findViewById(R.id.ll_right_buttons);
                    cacheProgress = (CustomCacheStateProgressBar) itemView.findViewById(R.id.search_result_progress_cache_state);
                    itemView.setTag(this);
                }
            }

            // ======================================================
            // Adapter implementation
            // ======================================================

            public void setShowPadding(boolean showPadding) {
                this.showPadding = showPadding;
            }

            @Override
            public int getItemCount() {
                // Returns 0 for a null or empty list.
                return AppUtils.isEmpty(items) ? 0 : items.size();
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            private String downloadLabel = "";

            private int downloadIcon = R.string.ic_download;

            /**
             * Wraps bindItem, so a row that fails to bind is logged and left as it was instead of
             * crashing the list.
             */
            @Override
            public void onBindViewHolder(SearchResultViewHolder holder,
                                         int position) {
                try {
                    bindItem(position, holder);
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            }

            @Override
            public SearchResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.list_item_media_search_result_line,
                                null);
                return new SearchResultViewHolder(
                        view);
            }

            /**
             * First resets visibility, listeners and tags, because holders are recycled between
             * items. It tags the row with the item and its position for onClick, picks the
             * subtitle by media type, shows the subtitle variant for the chosen language and sets
             * the bottom padding.
             */
            public void bindItem(int position, SearchResultViewHolder holder) {
                AppLogger.info("MainSearchResult", "Search Adapter Start");
                holder.thumbImage.setTag(R.string.key_placement, null);
                holder.itemRow.setOnClickListener(this);
                holder.playButton.setOnClickListener(this);
                holder.playButton.setVisibility(View.GONE);
                holder.moreButton.setOnClickListener(this);
                holder.thumbImage.setVisibility(View.GONE);
                holder.adLayout.setVisibility(View.GONE);
                holder.rightButtons.setVisibility(View.VISIBLE);
                holder.contentLayout.setVisibility(View.VISIBLE);
                holder.mediaImage.setVisibility(View.VISIBLE);
                holder.cacheProgress.setVisibility(View.VISIBLE);
                MediaItem item;
                item = items.get(position);
                holder.itemRow.setTag(R.id.view_tag_object, item);
                try {
                    holder.itemRow.setTag(R.id.view_tag_position, position);
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
                AppLogger.log("Search Result :::::::::::::: " + searchType + " :::::::: " + position + " :::::::: " + item.getTitle());

                holder.titleText.setText(item.getTitle());
                // Subtitles: TRACK and VIDEO show the album name (String.valueOf shows "null" for
                // a missing one), ALBUM and PLAYLIST show the track count plus albumPlaylistLabel,
                // and ARTIST shows songLabel.
                if (item.getMediaType() == MediaType.TRACK) {
                    try {
                        holder.subtitleText.setText(item.getAlbumName());
                        holder.englishSubtitleText.setText(item.getAlbumName());
                        loadItemImage(holder, item);
                    } catch (Exception e) {
                        AppLogger.logException(e);
                    }
                } else if (item.getMediaType() == MediaType.ALBUM) {
                    try {
                        holder.subtitleText.setText(item.getTrackCount() + " " + instance.albumPlaylistLabel);
                        holder.englishSubtitleText.setText(item.getTrackCount() + " " + instance.albumPlaylistLabel);
                        loadItemImage(holder, item);
                    } catch (Exception e) {
                        AppLogger.logException(e);
                    }
                } else if (item.getMediaType() == MediaType.PLAYLIST) {
                    try {
                        holder.subtitleText.setText(item.getTrackCount() + " " + instance.albumPlaylistLabel);
                        holder.englishSubtitleText.setText(item.getTrackCount() + " " + instance.albumPlaylistLabel);
                        loadItemImage(holder, item);
                    } catch (Exception e) {
                        AppLogger.logException(e);
                    }
                } else if (item.getMediaType() == MediaType.ARTIST) {
                    try {
                        holder.subtitleText.setText(instance.songLabel);
                        holder.englishSubtitleText.setText(instance.songLabel);
                        loadItemImage(holder, item);
                    } catch (Exception e) {
                        AppLogger.logException(e);
                    }
                } else if (item.getMediaType() == MediaType.VIDEO) {
                    try {
                        holder.subtitleText.setText(String.valueOf(item.getAlbumName()));
                        holder.englishSubtitleText.setText(String.valueOf(item.getAlbumName()));
                        loadItemImage(holder, item);
                    } catch (Exception e) {
                        AppLogger.logException(e);
                    }
                }
                // With English selected, the plain TextView is shown and the LanguageTextView is
                // hidden. Otherwise it is the reverse.
                if (dataManager.getUserPrefs().isEnglishSelected()) {
                    holder.englishSubtitleText.setVisibility(View.VISIBLE);
                    holder.subtitleText.setVisibility(View.GONE);
                } else {
                    holder.englishSubtitleText.setVisibility(View.GONE);
                    holder.subtitleText.setVisibility(View.VISIBLE);
                }

                holder.cacheProgress.setVisibility(View.GONE);
                View mView = holder.itemView;
                // The last row gets the bottom padding from AppUtils.getBottomPadding. Other rows
                // get bottom padding equal to their top padding, which undoes it when a recycled
                // last-row holder is reused.
                if (showPadding) {
                    if (position == (getItemCount() - 1)) {
                        mView.setPadding(mView.getPaddingLeft(), mView.getPaddingTop(), mView.getPaddingRight(), AppUtils.getBottomPadding(getActivity()));
                    } else {
                        mView.setPadding(mView.getPaddingLeft(), mView.getPaddingTop(), mView.getPaddingRight(), mView.getPaddingTop());
                    }
                }
                AppLogger.info("MainSearchResult", "Search Adapter End");
            }

            /**
             * Looks up the download cache state by media type, passing the id as a string. Types
             * other than track, album, playlist and video give null.
             */
            CacheStatus.CacheState getCacheState(MediaItem mediaItem) {
                return mediaItem.getMediaType() == MediaType.TRACK ? AudioCacheManager
                        .getTrackCacheState(getActivity().getApplicationContext(),
                                "" + mediaItem.getId()) :
                        mediaItem.getMediaType() == MediaType.ALBUM ? AudioCacheManager
                                .getAlbumCacheState(getActivity().getApplicationContext(),
                                        "" + mediaItem.getId()) :
                                mediaItem.getMediaType() == MediaType.PLAYLIST ? AudioCacheManager
                                        .getPlaylistCacheState(getActivity().getApplicationContext(),
                                                "" + mediaItem.getId()) :
                                        mediaItem.getMediaType() == MediaType.VIDEO ? AudioCacheManager
                                                .getVideoCacheState(getActivity().getApplicationContext(),
                                                        "" + mediaItem.getId()) :
                                                null;

            }

            /**
             * Uses the video or album placeholder, takes the first URL that MediaUrlResolver
             * returns for the item's images at the device density, and loads it. A missing or
             * empty URL loads null, which leaves the placeholder. An Error such as running out of
             * memory triggers garbage collection and leaves the image as it was.
             */
            public void loadItemImage(SearchResultViewHolder holder, MediaItem item) {

                int placeHolder;
                if (item.getMediaType() == MediaType.VIDEO) {
                    placeHolder = R.drawable.background_home_tile_video_default_small_square;
                } else {
                    placeHolder = R.drawable.background_home_tile_album_default;
                }

                try {
                    String arturl = "";
                    String artUrls[] = MediaUrlResolver.getImageUrls(item.getImages(),
                            0, dataManager.getDensityName());

                    if (artUrls != null && artUrls.length > 0) {
                        arturl = artUrls[0];
                    }
                    if (arturl != null && arturl.length() > 0) {
                        ImageLoader.getInstance(getActivity()).load(null, arturl, holder.mediaImage, placeHolder, ImageLoader.DEFAULT_TAG);
                    } else {
                        ImageLoader.getInstance(getActivity()).load(null, null, holder.mediaImage, placeHolder, ImageLoader.DEFAULT_TAG);
                    }
                } catch (Exception ex) {
                    AppLogger.logException(ex);
                    ImageLoader.getInstance(getActivity()).load(null, null, holder.mediaImage, placeHolder, ImageLoader.DEFAULT_TAG);
                } catch (Error err) {
                    System.gc();
                    System.runFinalization();
                    System.gc();
                }

            }

            /**
             * Records the "search_used" feature, saving only when it is newly added, then handles
             * the row, play or more button by view id.
             */
            @Override
            public void onClick(View v) {
                // register that user performed search at least one.
                Set<String> searchUsed = AppUtils.getUsedFeatures();
                if (!searchUsed.contains("search_used")) {
                    searchUsed.add("search_used");
                    AppUtils.saveUsedFeatures(searchUsed);
                }

                final int vId = v.getId();

                if (vId == R.id.linearlayout_search_result_line) {
                    View clickedView = v;
                    final MediaItem item = (MediaItem) clickedView.getTag(R.id.view_tag_object);
                    // A row whose title is exactly "no" ignores taps.
                    if (item != null && !TextUtils.isEmpty(item.getTitle()) && item.getTitle().equals("no"))
                        return;
                    // With a listener present: a TRACK row starts playTrackFromAlbum. Any other
                    // row calls onPlayItemNow while the player is playing. When it is not playing,
                    // a VIDEO row calls onPlayVideo with the whole list and any other row calls
                    // onPlayItemNow.
                    if (instance.itemListener != null) {
                        if (item.getMediaType() == MediaType.TRACK) {
                            int position = ((Integer) clickedView.getTag(R.id.view_tag_position)).intValue();
                            playTrackFromAlbum(position, items);
                        } else {
                            PlayerService playerService = MusicService.playerService;
                            if (playerService != null && playerService.isPlaying()) {
                                instance.itemListener.onPlayItemNow(item, false);
                            } else {
                                if (item.getMediaType() == MediaType.VIDEO) {
                                    instance.itemListener.onPlayVideo(item, items, false);
                                } else {
                                    instance.itemListener.onPlayItemNow(item, false);
                                }
                            }
                        }
                    }

                    if (item.getMediaType() == MediaType.VIDEO) {
                        Map<String, String> trackingDataMap = new HashMap<String, String>();
                        trackingDataMap.put(AnalyticsParam.Title.toString(), item.getTitle());
                        trackingDataMap.put(AnalyticsParam.SubSection.toString(), AnalyticsSubSection.SearchResults.toString());
                        AnalyticsTracker.logEvent(AnalyticsEvent.VideoSelected.toString(),
                                trackingDataMap);
                    }
                    // SearchResultTapped is logged only when the last reply had a non-blank query.
                    if ((searchResponse != null) && (searchResponse.getQuery() != null) && !searchResponse.getQuery().trim().equals("")) {
                        Map<String, String> trackingDataMap = new HashMap<String, String>();
                        trackingDataMap.put(AnalyticsParam2.SearchTerm.toString(), searchResponse.getQuery());
                        trackingDataMap.put(AnalyticsParam2.TitleOfResultTapped.toString(), item.getTitle());
                        trackingDataMap.put(AnalyticsParam2.TypeOfResultTaped.toString(), item.getMediaType().toString());
                        AnalyticsTracker.logEvent(AnalyticsParam2.SearchResultTapped.toString(), trackingDataMap);
                    }
                    Map<String, String> trackingDataMap = new HashMap<String, String>();
                    // A video content type takes precedence. Otherwise album, playlist and track
                    // map to their types, and an artist adds no type entry.
                    if (item.getMediaContentType() == MediaContentType.VIDEO) {
                        trackingDataMap.put(AnalyticsParam.Type.toString(), AnalyticsParam.Video.toString());
                    } else {
                        if (item.getMediaType() == MediaType.ALBUM) {
                            trackingDataMap.put(AnalyticsParam.Type.toString(), AnalyticsParam.Album.toString());
                        } else if (item.getMediaType() == MediaType.PLAYLIST) {
                            trackingDataMap.put(AnalyticsParam.Type.toString(), AnalyticsParam.Playlist.toString());
                        } else if (item.getMediaType() == MediaType.TRACK) {
                            trackingDataMap.put(AnalyticsParam.Type.toString(), AnalyticsParam.Song.toString());
                        }
                    }
                    trackingDataMap.put(AnalyticsParam.Section.toString(), AnalyticsParam2.Search.toString());
                    AnalyticsTracker.logEvent(AnalyticsEvent.TileClicked.toString(),
                            trackingDataMap);
                } else if (vId == R.id.search_result_line_button_play) {
                    // The item comes from the tag on the button's grandparent, so the row layout
                    // must keep the button two levels below the tagged row.
                    View parentView = (View) v.getParent();
                    parentView = (View) parentView.getParent();
                    final MediaItem item = (MediaItem) parentView.getTag(R.id.view_tag_object);
                    playItem(item);
                } else {
                    if (vId == R.id.player_queue_line_button_more) {
                        // The more button uses the same grandparent rule to read both the item and
                        // its position.
                        View rowView = (View) v.getParent();
                        rowView = (View) rowView.getParent();
                        final MediaItem item = (MediaItem) rowView.getTag(R.id.view_tag_object);
                        int position = (Integer) rowView.getTag(R.id.view_tag_position);

                        final CacheStatus.CacheState cacheState = getCacheState(item);
                        downloadLabel = SearchResultFragment.this.context.getResources()
                                .getString(R.string.media_details_custom_dialog_long_click_general_save_offline);
                        // A fully cached item shows a check icon. Any other state shows the
                        // download icon. The label stays the save-offline text in both cases.
                        if (cacheState == CacheStatus.CacheState.CACHED) {
                            downloadIcon = R.string.ic_check;
                            AppLogger.error("text_save_offline", downloadLabel);
                        } else {
                            downloadIcon = R.string.ic_download;
                        }
                        // The fourth DropDownMenu argument is true only for videos. Everything
                        // else is passed the same way.
                        if (item.getMediaType() == MediaType.VIDEO) {
                            listActionManager = new DropDownMenu(getActivity(), downloadLabel, downloadIcon, true, position, this, item.getMediaType(), true, cacheState, item);
                        } else {
                            listActionManager = new DropDownMenu(getActivity(), downloadLabel, downloadIcon, false, position, this, item.getMediaType(), true, cacheState, item);
                        }
                        listActionManager.show(v);
                        // The button stays disabled until the popup is dismissed, so repeated taps
                        // cannot open a second menu.
                        v.setEnabled(false);
                        listActionManager.setOnDismissListener(new PopupWindow.OnDismissListener() {

                            @Override
                            public void onDismiss() {
                                v.setEnabled(true);
                            }
                        });
                        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        try {
                            // With no focused view, getCurrentFocus() is null, and the exception
                            // is caught and logged.
                            inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        } catch (Exception e) {
                            AppLogger.logException(e);
                        }
                    }
                }
            }

            /**
             * Logs which option the user picked in the row menu.
             */
            @Override
            public void onItemSelected(String option) {
                Map<String, String> trackingDataMap = new HashMap<String, String>();
                trackingDataMap.put(AnalyticsParam.SourceSection.toString(), AnalyticsParam.SearchResult.toString());
                trackingDataMap.put(AnalyticsParam.OptionSelected.toString(), option);
                AnalyticsTracker.logEvent(AnalyticsEvent.ThreeDotsClicked.toString(),
                        trackingDataMap);
            }

            /**
             * Compares the chosen label with the localized label strings, and the first match
             * wins. Both download labels open DownloadConnectingActivity in a new task with the
             * item as an extra. "View details" calls onPlayItemNow. "Play next" applies only to
             * tracks. Any exception, including an out-of-range position, is logged.
             */
            @Override
            public void onMenuAction(int heightLocation, int position,
                                     boolean longpressClick, String label) {
                if (getActivity() == null) return;
                String playLabel = getActivity().getString(R.string.caching_text_play);
                String addToQueueLabel = getActivity().getString(R.string.media_details_custom_dialog_long_click_add_to_queue);
                String viewDetailsLabel = getActivity().getString(R.string.media_details_custom_dialog_long_click_view_details);
                String downloadMediaMP4Label = getActivity().getString(R.string.general_download);
                String downloadMediaRINGLabel = getActivity().getString(R.string.general_download_mp4);
                String saveOfflineLabel = getActivity().getString(R.string.media_details_custom_dialog_long_click_general_save_offline);
                String playNextLabel = getActivity().getString(R.string.music_detial_3dot_for_playnext);
                String albumLabel = getActivity().getString(R.string.music_detial_3dot_for_viewalbum);

                // Returns when there are no rows, before indexing items by position.
                if (items == null || items.size() <= 0) return;
                try {
                    MediaItem item = items.get(position);
                    if (item == null) return;
                    if (label.equals(playLabel)) {
                        playItem(item);
                    } else if (label.equals(downloadMediaMP4Label) ||
                            label.equals(downloadMediaRINGLabel)) {
                        Intent intent = new Intent(getActivity(), DownloadConnectingActivity.class);
                        intent.putExtra("extra_media_item", item);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(intent);
                        Map<String, String> trackingDataMap = new HashMap<String, String>();
                        trackingDataMap.put(AnalyticsParam.TitleOfTheSong.toString(), item.getTitle());
                        trackingDataMap.put(AnalyticsParam.SourceSection.toString(), AnalyticsParam.SearchResult.toString());
                        AnalyticsTracker.logEvent(AnalyticsEvent.Download.toString(),
                                trackingDataMap);
                    } else if (label.equals(addToQueueLabel)) {
                        if (instance.itemListener != null) {
                            instance.itemListener.onAddToQueue(item);
                            Map<String, String> trackingDataMap = new HashMap<String, String>();
                            trackingDataMap.put(AnalyticsParam.TitleOfTheSong.toString(), item.getTitle());
                            trackingDataMap.put(item.getMediaType().toString(), item.getTitle());
                            trackingDataMap.put(AnalyticsParam.Source.toString(), AnalyticsSubSection.TapOnAddToQueueInContextualMenu.toString());
                            trackingDataMap.put(AnalyticsParam.SubSection.toString(), AnalyticsSubSection.SearchResults.toString());
                            AnalyticsTracker.logEvent(AnalyticsEvent.SongSelectedForPlay.toString(),
                                    trackingDataMap);
                        }
                    } else if (label.equals(viewDetailsLabel)) {
                        if (instance.itemListener != null)
                            instance.itemListener.onPlayItemNow(item, false);
                    } else if (label.equals(saveOfflineLabel)) {
                        if (instance.itemListener != null)
                            instance.itemListener.onSaveOffline(item);
                    } else if (label.equals(playNextLabel)) {
                        if (item.getMediaType() == MediaType.TRACK) {
                            // Builds a one-item track list from the row's fields and passes it to
                            // the main player bar with the Search content type.
                            Track track = new Track(item.getId(),
                                    item.getTitle(), item.getAlbumName(), item.getArtistName(),
                                    item.getImageUrl(), item.getBigImageUrl(), item.getImages(), item.getAlbumId(),
                                    item.getSource());

                            List<Track> trackList = new ArrayList<Track>();
                            trackList.add(track);

                            ((MainActivity) getActivity()).playerBar.playNextTracks(trackList, ContentSearchType.Search.toString());
                        }
                    } else if (label.equals(albumLabel)) {
                        if (instance.itemListener != null) {
                            instance.itemListener.onOpenAlbum(item, false);
                        }
                    }
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            }

            /**
             * Videos call onPlayVideo with the whole list. Everything else calls onPlayTrack. The
             * matching analytics event follows. Nothing happens while the listener is null.
             */
            private void playItem(MediaItem item) {

                if (instance.itemListener != null) {
                    if (item.getMediaType() == MediaType.VIDEO) {
                        instance.itemListener.onPlayVideo(item, items, false);
                    } else {
                        instance.itemListener.onPlayTrack(item);
                    }
                    if (item.getMediaType() == MediaType.VIDEO) {
                        Map<String, String> trackingDataMap = new HashMap<String, String>();
                        trackingDataMap.put(AnalyticsParam.Title.toString(), item.getTitle());
                        trackingDataMap.put(AnalyticsParam.SubSection.toString(), AnalyticsSubSection.SearchResults.toString());
                        AnalyticsTracker.logEvent(AnalyticsEvent.VideoSelected.toString(),
                                trackingDataMap);
                    } else {
                        Map<String, String> trackingDataMap = new HashMap<String, String>();
                        trackingDataMap.put(AnalyticsParam.TitleOfTheSong.toString(), item.getTitle());
                        trackingDataMap.put(item.getMediaType().toString(), item.getTitle());
                        trackingDataMap.put(AnalyticsParam.Source.toString(), AnalyticsSubSection.TapOnPlaySearchResult.toString());
                        trackingDataMap.put(AnalyticsParam.SubSection.toString(), AnalyticsSubSection.SearchResults.toString());
                        AnalyticsTracker.logEvent(AnalyticsEvent.SongSelectedForPlay.toString(),
                                trackingDataMap);
                    }
                }

            }

            // loads the album of the tapped track; the listener plays the track from it
            private void playTrackFromAlbum(int position, List<MediaItem> items) {
                // Accepts positions up to size minus one. For example, with 5 rows it accepts 0–4.
                // It wraps the track's album id in a bare ALBUM item with music content and
                // fetches its details. SearchTrackCallback receives the reply together with the
                // tapped track.
                if (items != null && items.size() - 1 >= position) {
                    final MediaItem item = items.get(position);
                    MediaItem mediaitem = new MediaItem(
                            item.getAlbumId(), "", "", "", "", "",
                            MediaType.ALBUM.toString(), 0, 0L, SourceSection.search.toString());
                    mediaitem.setMediaContentType(MediaContentType.MUSIC);
                    dataManager.fetchMediaDetailsForPlayer(mediaitem, null, new SearchTrackCallback(this, item));
                }
            }

        }

        /**
         * Does nothing when the page is detached or has no activity. Otherwise it shows a
         * non-cancelable message dialog whose "Ok" button goes to AlertOkListener for this page.
         */
        private void showNoResultsDialog(String query, boolean b) {
            try {
                if (isDetached() || getActivity() == null) return;

                String message = "";
                message = getString(R.string.txt_no_search_result_alert_msg1);


                alertDialog = new CustomAlertDialog(getActivity());

                alertDialog.setMessage(message);
                alertDialog.setCancelable(false);
                alertDialog.setPositiveButton("Ok", new AlertOkListener(this));
                alertDialog.show();
            } catch (Exception ex) {
                AppLogger.logException(ex);
            }
        }

        /**
         * Takes effect the next time loadBannerAd runs.
         */
        public void setAdsDisabled(boolean adsDisabled) {
            this.adsDisabled = adsDisabled;
        }

        /**
         * Resets loadingMore and URL-encodes the query as UTF-8. For example, "hello world"
         * becomes "hello+world". When the outer mediaItems is non-empty, the type is Song and
         * showPadding is false, it fetches the first outer item's details. Otherwise it requests
         * results 1–30.
         */
        public void search(String query, String type, String id) {

            loadingMore = false;
            try {
                query = URLEncoder.encode(query, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return;
            }
            if ((instance.mediaItems != null && instance.mediaItems.size() > 0) && (type.equalsIgnoreCase("Song") && !showPadding)) {
                dataManager.fetchMediaDetailsForPlayer(
                        instance.mediaItems.get(0), null, this);
            } else {
                dataManager
                        .search(query,
                                type,
                                String.valueOf(1),
                                String.valueOf(30),
                                this, id, true);
            }
        }

    }

    /**
     * Runs before onResume, so currentQuery holds the argument query until onResume may replace it
     * with the parent's stored query.
     */
    @Override
    public void onStart() {
        super.onStart();
        final Bundle args = getArguments();
        currentQuery = args.getString(FRAGMENT_ARGUMENT_QUERY);
        AnalyticsTracker.startSession(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsTracker.endSession(getActivity());
    }


    /**
     * Callbacks the result rows use to play, queue, open, download or play videos for a chosen
     * MediaItem.
     */
    public interface MediaItemActionListener {

        public void onPlayItem(MediaItem item);

        public void onAddToQueue(MediaItem item);

        public void onOpenAlbum(MediaItem item, boolean fromGenre);

        public void onPlayVideo(MediaItem item, List<MediaItem> items,
                                boolean fromSongs);

        public void onPlayItemNow(MediaItem item, boolean songs);

        public void onPlayTrack(MediaItem item);

        public void onSaveOffline(MediaItem item);

    }

    /**
     * Bundle keys for the page type, the type id and the query. They are shared by the outer
     * fragment and every page.
     */
    private static final String FRAGMENT_ARGUMENT_TYPE = "fragment_argument_type";
    private static final String FRAGMENT_ARGUMENT_TYPE_ID = "fragment_argument_type_id";
    private static final String FRAGMENT_ARGUMENT_QUERY = "fragment_argument_query";
    public Menu optionsMenu;


    /**
     * When there is a parent search screen and no fragment tagged "VideoAlbumFragment" is present,
     * restarts the parent's search with its stored query, which also replaces currentQuery.
     */
    @Override
    public void onResume() {
        AppLogger.info("vmax::::::Search",
                SearchResultFragment.class + " MainonResume");
        super.onResume();
        if (parentSearch != null && getActivity().getSupportFragmentManager().findFragmentByTag("VideoAlbumFragment") == null) {
            currentQuery = parentSearch.searchQuery;
            parentSearch.startSearch(currentQuery);
        }
        updateViews();
    }

    @Override
    public void onPause() {
        AppLogger.info("vmax::::::Search",
                SearchResultFragment.class + " MainonPause");
        super.onPause();
    }

    private void resetResultViews() {
    }

    private void onResultsLoaded() {
    }

    /**
     * The first call has no adapter yet. It creates the pager adapter over the child fragment
     * manager, binds the tab strip, selects the index, schedules TabTitleTask after 100 ms and
     * sets the page-change listener. Later calls reload the existing pages with currentQuery and
     * then select. Exceptions are logged.
     */
    final void selectPage(int index) {
        try {
            if (viewPager.getAdapter() != null) {
                pagerAdapter.refreshPages();
                viewPager.setCurrentItem(index);
            } else {
                pagerAdapter = new SearchPagerAdapter(
                        getChildFragmentManager());
                viewPager.setAdapter(pagerAdapter);
                // A limit of 3 around the current page keeps all four pages created at once.
                viewPager.setOffscreenPageLimit(3);
                pagerTabs.setViewPager(viewPager);
                viewPager.setCurrentItem(index);
                handler.postDelayed(new TabTitleTask(this, index), 100);
                pagerTabs.setOnPageChangeListener(new TabPageChangeListener(this));
            }
        } catch (Exception e) {
            AppLogger.logException(e);

        }
    }

    /**
     * Logs an analytics event with the name of the tapped tab.
     */
    @Override
    public void onTabSelected(String tabName) {
        AppboyEventHelper.logStringEvent(getActivity(), AppboyEventHelper.searchTabClicked, tabName);
    }

    /**
     * A failed suggestion request shows an empty list, which clears the dropdown rows.
     */
    @Override
    public void onFailure(int requestType,
                          ApiRequest.ErrorType errorType,
                          String errorMessage) {
        if (requestType == 200022) {
            AppLogger
                    .info("MainSearchResultsFragment", "Failed loading auto suggest keywords");
            List<SearchSuggestion> suggestedKeywordList = new ArrayList<SearchSuggestion>();
            populateAutoSuggestedKeywords(suggestedKeywordList);
        }
    }

    @Override
    public void onStart(int requestType) {
    }

    /**
     * Handles only suggestion replies. A reply whose query differs from pendingSuggestQuery is
     * dropped and not cached. For example, a late reply for "abc" after the user typed "abcd" is
     * dropped. The first reply per query is cached before the suggestions are shown.
     */
    @Override
    public void onSuccess(int requestType, Map<String, Object> response) {
        if (requestType == 200022) {
            List<SearchSuggestion> suggestedKeywordList = (List<SearchSuggestion>) response
                    .get("result_key_list_suggested_keywords");
            String query = (String) response.get("query");
            if (query.equals(pendingSuggestQuery)) {
                if (!suggestionCache.containsKey(query)) {
                    suggestionCache.put(query, response);
                }
                populateAutoSuggestedKeywords(suggestedKeywordList);
            }
        }
    }

    /**
     * Flattens the groups into a MatrixCursor: a header row with id -1 and the group title, then
     * one row per keyword with its index in the group, term, type and image URL. For example,
     * groups of 2 and 1 keywords give 5 rows with ids -1, 0, 1, -1, 0.
     */
    public void populateAutoSuggestedKeywords(List<SearchSuggestion> suggestedKeywords) {
        try {
            if (getActivity() == null) {
                return;
            }
            if (suggestedKeywords != null)
                AppLogger
                        .log("populateAutoSuggestedKeywords >>>>>>>>>>>> "
                                + (suggestedKeywords.size()));
            final String KEYWORD_KEY = "term";
            final String KEYWORD_KEY2 = "term2";
            final String KEYWORD_KEY3 = "term3";
            String[] columns = new String[]{BaseColumns._ID, KEYWORD_KEY, KEYWORD_KEY2, KEYWORD_KEY3};
            // One array is reused for every row, so header rows keep the type and URL of the
            // previous row. bindView ignores those columns for headers.
            Object[] data = new Object[]{0, "default", "default2", "default3"};
            MatrixCursor cursor = new MatrixCursor(columns);
            for (int index = 0; index < suggestedKeywords.size(); index++) {
                SearchSuggestion suggestion = suggestedKeywords.get(index);
                data[0] = -1; // "group header" items have id number -1
                data[1] = suggestion.getTitle();
                cursor.addRow(data);
                for (int x = 0; x < suggestion.getKeywords().size(); x++) {
                    data[0] = x;
                    keywordlist keyword = suggestion.getKeywords().get(x);
                    String term = keyword.getKeyword();
                    String keywordType = keyword.getType();
                    data[1] = term;
                    data[2] = keywordType;
                    data[3] = keyword.getImageUrl();
                    cursor.addRow(data);
                }
            }
            // The first call creates the adapter and attaches it to searchView. Later calls swap
            // its cursor, which closes the previous one.
            if (suggestionAdapter == null) {
                suggestionAdapter = new SuggestionCursorAdapter(
                        getActivity(), cursor, null);
                searchView.setSuggestionsAdapter(suggestionAdapter);
            } else {
                suggestionAdapter.changeCursor(cursor);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Shows the same non-cancelable no-results dialog as the page version, with AlertOkListener
     * bound to this fragment. It does nothing when the fragment is detached or has no activity.
     */
    final void showNoResultsDialog(String query, boolean flag) {
        try {
            if (!isDetached() && getActivity() != null) {
                String message = getString(R.string.txt_no_search_result_alert_msg1);
                alertDialog = new CustomAlertDialog(getActivity());
                alertDialog.setMessage(message);
                alertDialog.setCancelable(false);
                alertDialog.setPositiveButton("Ok", new AlertOkListener(this));
                alertDialog.show();
            }
        } catch (Exception ex) {
            AppLogger.logException(ex);
        }
    }

    /**
     * Submitting through setQuery with true fires onQueryTextSubmit, which runs submitSearch.
     * searchView must exist.
     */
    public void performSearch(String query, String s, Bundle bundle) {
        currentQuery = query;
        searchView.setQuery(query, true);
    }

    boolean firstLoad = true;

    public void setFirstLoad(boolean firstLoad) {
        this.firstLoad = firstLoad;
    }

    /**
     * Rows whose _ID column is -1 are styled as unclickable group headers. Every other row is a
     * clickable keyword that starts a search through onSuggestionSelected.
     */
    public class SuggestionCursorAdapter extends CursorAdapter {
        /** The fragment this adapter belongs to, as the row listeners reach it. */
        final OptionsFragment fragment = OptionsFragment.this;


        private LayoutInflater inflater;

        public SuggestionCursorAdapter(Context context, Cursor cursor,
                                       List<String> suggestions) {
            // autoRequery is false, so the adapter does not requery its cursor when the data
            // changes. New data arrives through changeCursor.
            super(context, cursor, false);
            try {
                // The inflater comes from the application context. A failure is logged.
                inflater = (LayoutInflater) getActivity()
                        .getApplicationContext().getSystemService(
                                Context.LAYOUT_INFLATER_SERVICE);
            } catch (Exception e) {
                AppLogger.error(
                        SuggestionCursorAdapter.class.getName() + ":1002",
                        e.toString());
            }
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            AppLogger.log("search :::::::::::: bindView :::::::::: "
                    + cursor.getPosition());
            TextView titleText = (TextView) view
                    .findViewById(R.id.search_auto_suggest_name);
            ImageView categoryImage = (ImageView) view
                    .findViewById(R.id.search_auto_suggest_image);
            // Header rows clear the tag and the click listener, because recycled views may have
            // held a keyword row. Left padding is 12 dp through dpToPx, and the other margins and
            // padding are raw pixels.
            if (cursor.getInt(0) == -1) {
                titleText.setText(cursor.getString(1));
                view.setTag(R.id.view_tag_object, null);
                view.setOnClickListener(null);
                titleText.setTextColor(getResources().getColor(R.color.black));
                titleText.setBackgroundColor(getResources().getColor(
                        R.color.search_suggestion_title));
                RelativeLayout.LayoutParams x = (RelativeLayout.LayoutParams) titleText
                        .getLayoutParams();
                x.setMargins(5, 5, 0, 5);
                titleText.setPadding(dpToPx(12), 10, 5, 10);
                titleText.setLayoutParams(x);

                categoryImage.setVisibility(View.GONE);
            } else {
                RelativeLayout.LayoutParams x = (RelativeLayout.LayoutParams) titleText
                        .getLayoutParams();
                x.setMargins(5, 10, 0, 5);
                titleText.setPadding(8, 10, 5, 10);
                titleText.setLayoutParams(x);
                String name = cursor.getString(1);
                titleText.setText(name);
                String type = cursor.getString(2);
                // Rebuilds a keyword object from the term, type and image-URL columns. It becomes
                // the row tag and is passed to the click handler.
                final keywordlist suggestion = new keywordlist(name,
                        type, cursor.getString(3));
                view.setTag(R.id.view_tag_object, suggestion);
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (suggestion != null) {
                            onSuggestionSelected(suggestion);
                            try {
                                ((HomeActivity) getActivity()).updateToolbarDividerAndShadow(false, false);
                            } catch (Exception ex) {
                                AppLogger.logException(ex);
                            }

                        }
                    }
                });
                titleText.setTextColor(getResources().getColor(R.color.black));
                titleText.setBackgroundColor(getResources().getColor(
                        R.color.search_suggestion_word));
                int placeHolder = R.drawable.background_home_tile_album_default;
                // A type code of "22" selects the small video placeholder instead of the album
                // one.
                if (suggestion.getType().equals("22")) {
                    placeHolder = R.drawable.background_home_tile_video_default_small;
                }
                // With no image URL the placeholder is set directly. Otherwise the loader shows it
                // until the image arrives.
                if (TextUtils.isEmpty(suggestion.getImageUrl())) {
                    categoryImage.setImageResource(placeHolder);
                } else {
                    ImageLoader.getInstance(getActivity()).load(null, suggestion.getImageUrl(), categoryImage, placeHolder, ImageLoader.DEFAULT_TAG);
                }

                categoryImage.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            AppLogger.log("search :::::::::::: newView :::::::::: " + cursor.getPosition());
            // Rows use the auto-suggest layout. The parent is passed with attach set to false, so
            // the inflated view is not added to it.
            return inflater.inflate(R.layout.list_item_search_auto_suggest_title, parent, false);
        }
    }

    /**
     * TabSyncRunnable is reposted after each submitted or selected query.
     */
    Runnable searchRunnable = new TabSyncRunnable(this);

    /**
     * The newest query sent for suggestions. Replies for other queries are dropped.
     */
    String pendingSuggestQuery = "";
    /**
     * Maps an exact query string to the full suggestion response map, so that a repeated query is
     * answered without a request.
     */
    HashMap<String, Map<String, Object>> suggestionCache = new HashMap<>();

    /**
     * Follows the same steps as submitSearch, using the keyword's text as the query and storing
     * its type in selectedKeywordCode. currentQuery is already set to the query when lastQuery is
     * copied, so the two end up equal. It also updates the home toolbar's divider and shadow.
     */
    public void onSuggestionSelected(keywordlist suggestion) {
        selectedKeywordCode = suggestion.getType();
        if (suggestionAdapter != null) {
            suggestionAdapter.changeCursor(null);
        }
        String query = suggestion.getKeyword();
        currentQuery = query;
        collapseSearchView();
        if (parentSearch != null) {
            parentSearch.searchQuery = query;
            parentSearch.startSearch(query);
        } else if (getActivity() instanceof ActivityMainSearchResult) {
            ((ActivityMainSearchResult) getActivity()).startSearch(query);
        } else if (getParentFragment() instanceof SearchFragment) {
            ((SearchFragment) getParentFragment()).startSearch(query);
        }
        try {
            if (getActivity().getCurrentFocus() != null) {
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception ex) {
        }
        updateViews();
        searchActive = true;
        lastQuery = currentQuery;
        currentQuery = query;
        handler.removeCallbacks(searchRunnable);
        handler.post(searchRunnable);
        try {
            ((HomeActivity) getActivity()).updateToolbarDividerAndShadow(false, false);
        } catch (Exception ex) {
            AppLogger.logException(ex);
        }
    }

    /**
     * Type code of the last suggestion the user tapped.
     */
    String selectedKeywordCode;
}
