package com.ixtania.myplay.activity.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.ui.MainActivity;
import com.ixtania.myplay.activity.util.AppUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The search screen: a search box with the recent searches under it. A search opens the tabbed
 * results (OptionsFragment) below the box; typing searches as the user types, after a short pause,
 * and the results suggest keywords under the box.
 * The filter label ("All:", "Songs:" ...) narrows a search to one type.
 */
public class SearchFragment extends BaseFragment {

    /** The tag of a suggestion row: its type (1 = a recent search) and its text. */
    public static class SuggestionTag {
        public final int type;
        public final String text;

        public SuggestionTag(int type, String text) {
            this.type = type;
            this.text = text;
        }
    }

    /** A row of the search lists; the row listeners reach the screen through it. */
    public static class SearchListHolder extends RecyclerView.ViewHolder {
        final SearchFragment fragment;

        public SearchListHolder(View itemView, SearchFragment fragment) {
            super(itemView);
            this.fragment = fragment;
        }
    }

    private static final String ARGUMENT_QUERY = "fragment_argument_query";
    private static final String RESULTS_TAG = "search_results";
    private static final int MAX_RECENT = 10;
    private static final long INSTANT_SEARCH_DELAY = 500L;

    /** The recent searches, newest first, shared by the screen's instances while the app runs. */
    static final List<String> recentSearches = new LinkedList<>();

    Context context;
    View rootView;
    SearchView searchView;
    TextView filterLabel;
    ListView suggestionList;
    RecyclerView recyclerView;
    View bottomBar;
    View resultsContainer;

    /** The text in the box as last typed. */
    String searchText;
    /** The query of the last search started. */
    public String searchQuery;
    /** The query the pending instant search runs. */
    String currentQuery;
    /** The query the results below the box were opened for. */
    private String resultsQuery;
    /** Set while clearing the box must not reset the screen. */
    boolean suppressReset;
    boolean isQuerySubmitted;
    /** Set for a moment after a search starts, so the same search is not started twice. */
    boolean searchPending;
    /** Collapsing the search action view leaves the screen. */
    boolean closeOnCollapse;
    /** Set once a collapse was handled, so the same collapse does not leave the screen too. */
    boolean collapseHandled;
    /** How the last search was started, for the analytics of the results. */
    String searchType;

    final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable instantSearchTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search, container, false);
        searchView = rootView.findViewById(R.id.search_view);
        filterLabel = rootView.findViewById(R.id.search_filter_label);
        suggestionList = rootView.findViewById(R.id.search_suggestions);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        bottomBar = rootView.findViewById(R.id.search_bottom_bar);
        resultsContainer = rootView.findViewById(R.id.search_results_container);

        searchView.setOnQueryTextListener(new SearchQueryListener(this));
        searchView.setOnCloseListener(new SearchCloseListener(this));
        rootView.findViewById(R.id.search_header).setOnClickListener(new ClickNavigateListener(this));
        suggestionList.setOnItemClickListener(new SearchSuggestionClickListener(this));
        suggestionList.setOnTouchListener(new NoopTouchListener(this));
        if (getActivity() instanceof MainActivity && ((MainActivity) getActivity()).toolbar != null) {
            ((MainActivity) getActivity()).toolbar.setNavigationOnClickListener(new BackClickListener3(this));
        }
        showDefaultView();

        Bundle arguments = getArguments();
        if (arguments != null && !TextUtils.isEmpty(arguments.getString(ARGUMENT_QUERY))) {
            handler.post(new SearchQueryRunnable(this, arguments));
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacksAndMessages(null);
        // The menu button is the drawer's again, no more this screen's Back (onCreateView).
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).setupDrawer();
        }
        super.onDestroyView();
    }

    public SearchView getSearchView() {
        return searchView;
    }

    /**
     * Opens the results for the query below the box. The category is the type the filter label
     * names ("" for all) and the type id that of the type ("0" for all).
     */
    public void performSearch(String query, String category, String typeId) {
        if (query == null || TextUtils.isEmpty(query.trim()) || getActivity() == null || !isAdded()) {
            return;
        }
        query = query.trim();
        searchQuery = query;
        currentQuery = query;
        resultsQuery = query;
        searchPending = true;
        hideKeyboard();
        addRecentSearch(query);

        OptionsFragment results = new OptionsFragment();
        Bundle args = new Bundle();
        args.putString(ARGUMENT_QUERY, query);
        args.putString("fragment_argument_type", category == null ? "" : category);
        args.putString("fragment_argument_type_id", typeId == null ? "0" : typeId);
        results.setArguments(args);
        results.parentSearch = this;
        // The results' auto-suggest drops its keywords under this screen's box.
        results.searchView = searchView;
        // The results' row actions (play, queue, details, save offline) go to the host screen.
        if (getActivity() instanceof OptionsFragment.MediaItemActionListener) {
            results.setItemActionListener((OptionsFragment.MediaItemActionListener) getActivity());
        }
        getChildFragmentManager().beginTransaction()
                .replace(R.id.search_results_container, results, RESULTS_TAG)
                .commitAllowingStateLoss();
        suggestionList.setVisibility(View.GONE);
        resultsContainer.setVisibility(View.VISIBLE);
        handler.postDelayed(new ResetFlagRunnable(this), INSTANT_SEARCH_DELAY);
    }

    /** Searches all types for the query (from the box, the player or another screen). */
    public void performSearch(String query, boolean fromPlayer) {
        performSearch(query, "", "0");
    }

    /**
     * The results ask for their query: the box shows it, and a query other than the one the
     * results were opened for opens new results.
     */
    public void startSearch(String query) {
        if (TextUtils.isEmpty(query)) {
            return;
        }
        searchQuery = query;
        if (searchView != null && !query.contentEquals(searchView.getQuery())) {
            suppressReset = true;
            searchView.setQuery(query, false);
            suppressReset = false;
        }
        if (!query.equals(resultsQuery)) {
            performSearch(query, "", "0");
        }
    }

    /** The text of the box changed: the search runs once the user pauses typing. */
    void onQueryChanged(String query) {
        searchText = query;
        Fragment results = getChildFragmentManager().findFragmentByTag(RESULTS_TAG);
        if (results instanceof OptionsFragment) {
            ((OptionsFragment) results).requestAutoSuggestions(query);
        }
        if (instantSearchTask != null) {
            handler.removeCallbacks(instantSearchTask);
        }
        instantSearchTask = new SearchQueryTask(this);
        handler.postDelayed(instantSearchTask, INSTANT_SEARCH_DELAY);
    }

    /** The search started by typing, in the type the filter label names. */
    void startInstantSearch(String query) {
        if (TextUtils.isEmpty(query) || searchPending || query.equals(resultsQuery)) {
            return;
        }
        performSearch(query, selectedCategory(), "0");
    }

    /** The type the filter label names: "All:" is every type, "Songs:" is "Song". */
    String selectedCategory() {
        if (filterLabel == null || filterLabel.getText().toString().equalsIgnoreCase("All:")) {
            return "";
        }
        return filterLabel.getText().toString().replace("s:", "");
    }

    /** Drops the results below the box. */
    void clearResults() {
        resultsQuery = null;
        Fragment results = getChildFragmentManager().findFragmentByTag(RESULTS_TAG);
        if (results != null) {
            getChildFragmentManager().beginTransaction().remove(results).commitAllowingStateLoss();
        }
    }

    /**
     * Searches the query in the given category ("" for all); an empty query drops the results and
     * shows the recent searches again.
     */
    void search(String query, String category) {
        if (TextUtils.isEmpty(query)) {
            clearResults();
            showDefaultView();
            return;
        }
        performSearch(query, category, "0");
    }

    /** Leaves the search screen. */
    void finish() {
        hideKeyboard();
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    /** Shows the recent searches in place of results. */
    void showDefaultView() {
        if (rootView == null) {
            return;
        }
        resultsContainer.setVisibility(View.GONE);
        suggestionList.setVisibility(View.VISIBLE);
        List<String> rows = new ArrayList<>();
        rows.add(getString(R.string.search_recent_searches));
        rows.addAll(recentSearches);
        suggestionList.setAdapter(new SuggestionAdapter(rows));
    }

    /** Closes the search box: the keyboard goes away and the box loses focus. */
    public void closeSearch() {
        hideKeyboard();
        if (searchView != null) {
            searchView.clearFocus();
        }
    }

    void hideKeyboard() {
        if (getActivity() != null) {
            AppUtils.hideKeyboard(getActivity());
        }
    }

    /** A tap on the header opens the search box for typing. */
    void handleClick() {
        if (searchView != null) {
            searchView.setIconified(false);
            searchView.requestFocus();
        }
    }

    /** Back first leaves the results for the recent searches; then the screen closes. */
    @Override
    public boolean onBackPressed() {
        if (resultsContainer != null && resultsContainer.getVisibility() == View.VISIBLE) {
            clearResults();
            showDefaultView();
            return true;
        }
        return false;
    }

    private static void addRecentSearch(String query) {
        synchronized (recentSearches) {
            recentSearches.remove(query);
            recentSearches.add(0, query);
            while (recentSearches.size() > MAX_RECENT) {
                recentSearches.remove(recentSearches.size() - 1);
            }
        }
    }

    /** The recent searches under their header row; each search row carries its SuggestionTag. */
    private class SuggestionAdapter extends ArrayAdapter<String> {
        SuggestionAdapter(List<String> rows) {
            super(context, android.R.layout.simple_list_item_1, rows);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = super.getView(position, convertView, parent);
            row.setTag(position == 0 ? null : new SuggestionTag(1, getItem(position)));
            return row;
        }
    }
}
