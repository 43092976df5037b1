/*
 * Shared base for list fragments built on the fragment_downloads layout: it wires the play-all,
 * sort, delete and cancel controls and leaves the list content to subclasses through initViews,
 * onViewReady, onSortClicked and onItemsFiltered. onCreateView binds the shared views, calls
 * initViews, registers two broadcast receivers and then calls onViewReady, while onDestroyView
 * unregisters the receivers and removes the player listener added in onActivityCreated. Searches
 * run in SearchTask off the UI thread, reading displayItems or displaySets and writing the matches
 * into items or mediaSets before refreshAdapter hands items to the adapter. The int mode picks the
 * branch taken in play-all, empty messages, selection UI and the delete prompt, with 0, 3 and 7
 * handled explicitly.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaSetDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.player.MusicService;
import com.ixtania.myplay.activity.player.PlayerService;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.ui.IxtaniaPayActivity;
import com.ixtania.myplay.activity.ui.adapters.HomeListingAdapter4;
import com.ixtania.myplay.activity.ui.adapters.MediaTilesAdapter;
import com.ixtania.myplay.activity.ui.widgets.CustomAlertDialog;
import com.ixtania.myplay.activity.util.AnalyticsEvent;
import com.ixtania.myplay.activity.util.AnalyticsPageKeys;
import com.ixtania.myplay.activity.util.AnalyticsParam;
import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.SourceSection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

abstract class AbstractDownloadsFragment extends Fragment implements View.OnClickListener {
    protected EditText searchBox;
    private View rootView;
    protected View createPlaylistView;
    protected boolean showCreatePlaylist = false;

    RecyclerView recyclerView;
    /**
     * Only 0, 3 and 7 have their own branches in this class; any other value falls through to the
     * default message, no play-all tracks and the generic delete prompt.
     */
    int mode;
    /**
     * List the adapter shows and play-all plays; each completed search clears it and refills it in
     * place with the filter result.
     */
    protected List<MediaItem> items;
    /**
     * Input read by every search; SearchTask filters this list, never items, and writes the result
     * into items.
     */
    protected List<MediaItem> displayItems = new ArrayList<>();
    private Fragment parentFragment;
    /**
     * Receives set search results in place, the way items receives item results.
     */
    protected List<MediaSetDetails> mediaSets;
    /**
     * Input read by a search when displayItems is null or empty.
     */
    protected List<MediaSetDetails> displaySets = new ArrayList<>();
    HomeListingAdapter4.ProUpgradeListener itemsAdapterListener = new RefreshCallback2(this);
    protected HomeListingAdapter4 setsAdapter;
    protected MediaTilesAdapter adapter;
    MediaTilesAdapter.MediaTilesListener adapterListener = new RefreshHost(this);
    private PlayerBarFragment playerBar;
    private TextView playAllView;
    TextView sortOptionView;
    private TextView cancelView;
    private TextView deleteView;
    private TextView deleteCountView;
    private LinearLayout sortingOptionsLayout;
    private AppPreferences preferences;
    private PlayerStateReceiver playerStateReceiver;
    private ClearQueueReceiver clearQueueReceiver;
    PlayerService.PlaybackListener playerListener = new QueueNotifyListener(this);
    protected DataManager dataHelper;
    Handler handler = new Handler();
    public String searchText = "";
    Runnable refreshRunnable = new SearchTaskRunnable(this);
    /**
     * Latest search started by search(); it is cancelled before a new one starts.
     */
    SearchTask searchTask;
    
    /**
     * Registered in onCreateView for the play_state_changed action and redraws every row on each
     * broadcast.
     */
    class PlayerStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogger.log("Notify", "Notify:::::::::: PlayerStateReceiver");
            // A broadcast can arrive before a subclass has created the adapter.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Registered for the TrackRemoved action; it adjusts padding only when the clearQueue extra is
     * present and true.
     */
    class ClearQueueReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogger.log("Notify", "Notify:::::::::: PlayerClearQueuReceiver");
            if (intent != null && intent.hasExtra("clearQueue") && intent.getBooleanExtra("clearQueue", false)) {
                adjustListPadding();
            }
        }
    }

    /**
     * Sets the list's top padding to the measured height of the rlDownloadMain header and its
     * bottom padding to a third of the screen height, e.g. 640 px on a 1920 px screen. Because
     * onCreateView turns clipToPadding off, rows can scroll under both areas. Measured heights
     * read 0 until layout has run.
     */
    void adjustListPadding() {
        int fixedHeight = (int) getResources().getDimension(R.dimen.home_tabwidget_height);
        int sortingHeight = rootView.findViewById(R.id.ll_sorting_options).getMeasuredHeight();
        int statusBarHeight = AppUtils.getStatusBarHeight((Context) getActivity());
        int topHeight = rootView.findViewById(R.id.rlDownloadMain).getMeasuredHeight();
        int playerHeight = AppUtils.getScreenHeight(getActivity()) / 3;

        recyclerView.setPadding(recyclerView.getPaddingLeft(), topHeight, recyclerView.getPaddingRight(), playerHeight);
    }

    /**
     * Both progress helpers do nothing before onCreateView has set rootView.
     */
    void showProgress() {
        if(rootView != null)rootView.findViewById(R.id.rl_progress).setVisibility(View.VISIBLE);
    }

    void hideProgress() {
        if(rootView != null)rootView.findViewById(R.id.rl_progress).setVisibility(View.GONE);
    }

    /**
     * Called last in onCreateView, after initViews and receiver registration, with the inflated
     * root view.
     */
    abstract void onViewReady(View view);

    abstract void onSortClicked(View view);

    /**
     * Called on the UI thread after each search that had input; exactly one argument is non-null,
     * items for an item search and sets for a set search.
     */
    abstract void onItemsFiltered(ArrayList<MediaItem> items, ArrayList<MediaSetDetails> sets);

    void onPlaybackReset() {
        // Does nothing here; subclasses may override
    }

    /**
     * Always returns a new list. It is a full copy when there is no search box or the filter is
     * empty; otherwise it holds case-insensitive substring matches on title, followed by matches
     * on album name. For the filter "rock", an item titled "Rockstar" goes into titleMatches and
     * an item titled "Rain" on the album "Hard Rock" goes into albumMatches. An item that matches
     * both is added only once, as a title match, because of the else-if.
     */
    protected ArrayList filterItems(List<MediaItem> items, String filter) {
        if (searchBox == null) {
            return new ArrayList(items);
        }
        if (TextUtils.isEmpty(filter)) {
            return new ArrayList(items);
        }
        String lowerCaseFilter = filter.toLowerCase();
        ArrayList filtered = new ArrayList();
        ArrayList titleMatches = new ArrayList();
        ArrayList albumMatches = new ArrayList();

        // Title matches are listed before album matches
        for (int i = 0; i < items.size(); i++) {
            MediaItem mediaItem = items.get(i);
            String title = mediaItem.getTitle();
            String albumName = mediaItem.getAlbumName();
            mediaItem.getArtistName();
            if (!TextUtils.isEmpty(title) && title.toLowerCase().contains(lowerCaseFilter)) {
                titleMatches.add(mediaItem);
            } else if (!TextUtils.isEmpty(albumName) && albumName.toLowerCase().contains(lowerCaseFilter)) {
                albumMatches.add(mediaItem);
            }
        }
        if (!AppUtils.isEmpty(titleMatches)) {
            filtered.addAll(titleMatches);
        }
        if (!AppUtils.isEmpty(albumMatches)) {
            filtered.addAll(albumMatches);
        }
        return filtered;
    }

    /**
     * Works like filterItems but matches set titles only and keeps their input order, e.g. "rock"
     * keeps "Rock Hits" and drops "Jazz".
     */
    protected ArrayList filterSets(List<MediaSetDetails> sets, String filter) {
        if (searchBox == null) {
            return new ArrayList(sets);
        }
        if (TextUtils.isEmpty(filter)) {
            return new ArrayList(sets);
        }
        String lowerCaseFilter = filter.toLowerCase();
        ArrayList filtered = new ArrayList();
        ArrayList titleMatches = new ArrayList();

        for (int i = 0; i < sets.size(); i++) {
            MediaSetDetails detail = sets.get(i);
            String title = detail.getTitle();
            String genre = detail.getGenre();
            if (!TextUtils.isEmpty(title) && title.toLowerCase().contains(lowerCaseFilter)) {
                titleMatches.add(detail);
            }
        }

        if (!AppUtils.isEmpty(titleMatches)) {
            filtered.addAll(titleMatches);
        }
        return filtered;
    }

    /**
     * Called from onCreateView after the shared controls are bound and before the receivers are
     * registered.
     */
    abstract void initViews();

    final void clearSelection() {
        if (adapter != null) {
            adapter.clearSelection();
        }
    }

    /**
     * Calls deleteSelected on the adapter; in mode 7 an adapter left with zero media then shows
     * the empty message built from the local songs string.
     */
    final void onSelectionChanged() {
        if (adapter != null) {
            adapter.deleteSelected();
            if (adapter.getMediaCount() == 0 && mode == 7) {
                showEmptyMessage(R.string.main_actionbar_settings_menu_item_local_songs);
            }
        }
    }

    /**
     * Builds tracks from items, which may already hold a filtered result, so play-all plays what
     * the list currently shows. Mode 0 tags each track as offlinesong with category
     * download_songs. Mode 7 tags each track as offlinemusic with source type 3 and the item's
     * local file path. Any other mode builds no tracks.
     */
    private void playAllOffline() {
        List tracks = new ArrayList();
        if (mode == 0) {
            Track trackOffLine;
            if (items == null || items.size() <= 0) {
            }else{
                for (MediaItem item : items) {
                    trackOffLine = new Track(item.getId(), item.getTitle(), item.getAlbumName(), item.getArtistName(),
                            item.getImageUrl(), item.getBigImageUrl(), item.getImages(), item.getAlbumId(), SourceSection.offlinesong.toString());
                    trackOffLine.setCategory("download_songs");
                    tracks.add(trackOffLine);
                }
            }
        }else if (mode == 7) {
            Track track;
            if (items == null || items.size() <= 0) {
            }else{
                for (MediaItem item : items) {
                    track = new Track(item.getId(), item.getTitle(), item.getAlbumName(), item.getArtistName(),
                            item.getImageUrl(), item.getBigImageUrl(), item.getImages(), item.getAlbumId(), SourceSection.offlinemusic.toString());
                    track.setMediaPath(item.getLocalFilePath());
                    track.setSourceType(3);
                    tracks.add(track);
                }
            }
        }

        // Playback starts only when at least one track was built and a player bar was found in
        // onCreateView.
        if (tracks.size() > 0) {
            if (playerBar != null) {
                playerBar.playTracks(tracks, null, null);
            }
        }
        
        // The play-all event is logged for modes 0 and 7 even when no track was played.
        if(mode == 0){
            AnalyticsTracker.logEvent(AnalyticsEvent.OfflineSongsPlayAll.toString());
        }else if(mode == 7) {
            AnalyticsTracker.logEvent(AnalyticsEvent.LocalSongsPlayAll.toString());
        }
    }

    /**
     * When offline, it shows a message and stops. When online, it logs the upgrade tap with the
     * source page and the login flag, then opens the pay screen in trial mode.
     */
    final void openUpgradePage() {
        if (!AppUtils.isOnline()) {
            AppUtils.showOfflineMessage(getActivity());
            return;
        }

        final Boolean isLogin = AppPreferences.getInstance(getContext()).isUserLoggedIn();
        Map<String, String> params = new HashMap();
        params.put(AnalyticsPageKeys.SourcePage.toString(), AnalyticsParam.OfflineMusic.toString());
        params.put(AnalyticsPageKeys.LoggedIn.toString(), isLogin.toString());
        AnalyticsTracker.logEvent(AnalyticsPageKeys.TapsOnUpgrade.toString(), params);

        Intent upgradeIntent = new Intent(getActivity(), IxtaniaPayActivity.class);
        upgradeIntent.putExtra("Source","Download Page");
        upgradeIntent.putExtra("is_trial", true);
        // Request code 1001 identifies this launch when its result is delivered back to the
        // fragment.
        startActivityForResult(upgradeIntent, 1001);
    }

    int getMode() {
        return mode;
    }

    PlayerBarFragment getPlayerBar() {
        return playerBar;
    }

    RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /** Shows the mini player bar again, if the queue has tracks. */
    void expandPlayerBar() {
        if (playerBar != null) {
            playerBar.showMiniPlayerDefault();
        }
    }

    /**
     * Puts the header back at its laid-out position; any failure, such as a missing rootView, is
     * printed rather than thrown.
     */
    public void resetTranslation() {
        try {
            RelativeLayout relativeLayout = rootView.findViewById(R.id.rlDownloadMain);
            relativeLayout.setTranslationY(0);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The layout manager is always set in onCreateView, so only recyclerView itself needs a null
     * check.
     */
    public void scrollToTop() {
        try {
            if (recyclerView != null) {
                recyclerView.getLayoutManager().scrollToPosition(0);
            }
            if (searchBox != null)
                searchBox.requestFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call adds another text watcher to the same box, so this is meant to run once per view.
     */
    public void setupSearch() {
        if (searchBox != null) {
            searchBox.setOnEditorActionListener(new SearchEditorActionListener(this));
            SearchTextWatcher searchWatcher = new SearchTextWatcher(this);
            searchBox.addTextChangedListener(searchWatcher);
        }
    }

    /**
     * Cancelling the previous task means AsyncTask will not run its onPostExecute, so a slower,
     * older query cannot overwrite a newer result.
     */
    public void search() {
        if(searchTask != null) {
            if (!searchTask.isCancelled())
                searchTask.cancel(true);
            searchTask = null;
        }
        // Requires searchBox to be non-null; the query is trimmed, so "  rock " searches for
        // "rock".
        String query = searchBox.getText().toString().trim();
        searchTask = new SearchTask(query, displayItems, displaySets);
        // The thread pool keeps the search from waiting behind other AsyncTasks on the default
        // serial executor.
        if (Build.VERSION.SDK_INT >= 11) {
            searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            searchTask.execute();
        }
    }

    public void setMode(int type) {
        this.mode = type;
    }

    /**
     * Modes 0 and 3 use fixed no-content strings. Every other mode formats
     * txt_no_search_result_alert_msg with the string whose id is passed in. The text is shown
     * through SetAdapterRunnable on the UI thread, so this may be called from any thread, and any
     * exception is printed and dropped.
     */
    void showEmptyMessage(int emptyMessage) {
        try {
            String message = null;
            if(mode == 0){
                message = getActivity().getResources().getString(R.string.download_no_content_song);
            }else if(mode == 3) {
                message = getActivity().getResources().getString(R.string.download_no_content_video);
            }

            if(TextUtils.isEmpty(message))
                message = getActivity().getResources().getString(R.string.txt_no_search_result_alert_msg, getActivity().getResources().getString(emptyMessage));
           if(getActivity() != null) getActivity().runOnUiThread(new SetAdapterRunnable(this , message));
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-zero count switches the bar to delete mode: delete, count and cancel are shown and
     * play-all and sort are hidden. Zero restores the normal bar, and in mode 3 play-all stays
     * hidden. The create-playlist row toggles only when showCreatePlaylist is set.
     */
    void updateSelectionUi(int selection) {
        try {
            if (selection != 0) {
                deleteView.setVisibility(View.VISIBLE);
                // Produces text such as "(2)"; the delete prompt in onClick compares this text
                // with "(1)" to choose the single or multiple message.
                deleteCountView.setText(("(" + selection) + ")");
                deleteCountView.setVisibility(View.VISIBLE);
                playAllView.setVisibility(View.GONE);
                sortOptionView.setVisibility(View.GONE);
                cancelView.setVisibility(View.VISIBLE);
                sortingOptionsLayout.setVisibility(View.VISIBLE);
                // Queued on the layout, so it runs after this visibility change rather than in the
                // middle of it.
                sortingOptionsLayout.post(new DeferredLoadRunnable(this));
                if (showCreatePlaylist){
                    createPlaylistView.setVisibility(View.GONE);
                }
            } else {
                sortingOptionsLayout.setVisibility(View.GONE);
                sortingOptionsLayout.post(new RetryRunnable(this));
                if (showCreatePlaylist){
                    createPlaylistView.setVisibility(View.VISIBLE);
                }
                deleteView.setVisibility(View.GONE);
                deleteCountView.setText("");
                deleteCountView.setVisibility(View.GONE);
                if(mode == 3){
                    playAllView.setVisibility(View.GONE);
                } else {
                    playAllView.setVisibility(View.VISIBLE);
                }
                sortOptionView.setVisibility(View.VISIBLE);
                cancelView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Passes the fragment's public searchText field, not the last query typed into the box,
     * together with the current items.
     */
    public void refreshAdapter() {
        if (adapter != null) {
            AppLogger.log("DownloadMusicFragment", "DownloadMusicFragment onResume downloadsAdapter");
            adapter.setSearchText(searchText);
            adapter.refresh(items);
        }
    }

    /**
     * Empty hook; onCreateView calls it with 0 before the subclass views exist.
     */
    public void updateCount(int selectionCount) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        PlayerService playerService = MusicService.playerService;
        if (playerService != null) {
            playerService.addStateListener(playerListener);
        }
    }

    /**
     * Each view id is handled by a single branch; the delete-count view is also registered here
     * but falls to the default branch and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_play_all:
                playAllOffline();
                return;
            case R.id.txt_sort_option:
                onSortClicked(v);
                return;
            case R.id.txt_delete:
                try {
                    // No confirmation dialog is shown while the activity is finishing.
                    if (!getActivity().isFinishing()) {
                        CustomAlertDialog customDialogState = new CustomAlertDialog(getActivity());
                        if(mode == 7){
                            if (this.deleteCountView.getText().toString().equals("(1)")) {
                                customDialogState.setMessage(AppUtils.getTranslatedText(getActivity(), getResources().getString(R.string.delete_local_song_single)));
                            } else {
                                customDialogState.setMessage(AppUtils.getTranslatedText(getActivity(), getResources().getString(R.string.delete_local_song_multiple)));
                            }
                        }else {
                            customDialogState.setMessage(AppUtils.getTranslatedText(getActivity(), getResources().getString(R.string.delete_selected_items)));
                        }
                        customDialogState.setPositiveButton(AppUtils.getTranslatedText(getActivity(), getResources().getString(R.string.exit_dialog_text_yes)), new DialogClickListener(this));
                        customDialogState.setNegativeButton(AppUtils.getTranslatedText(getActivity(), getResources().getString(R.string.exit_dialog_text_no)), new DialogClickListener2(this));
                        customDialogState.setOnCancelListener(new DialogCancelListener(this));
                        customDialogState.show();
                        return;
                    }
                    return;
                } catch (Exception e) {
                    AppLogger.logException(e);
                    return;
                }
            case R.id.txt_cancel:
                clearSelection();
                return;
            default:
                return;
        }
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        // Inflated without a parent, so the root layout's own layout params are not applied.
        rootView = inflater.inflate(R.layout.fragment_downloads, null);
        dataHelper = DataManager.getInstance(getContext());
        preferences = AppPreferences.getInstance(getContext());
        createPlaylistView = rootView.findViewById(R.id.rl_create_playlist);
        this.recyclerView = (RecyclerView) rootView.findViewById(R.id.go_offline_listview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        searchBox = (EditText) rootView.findViewById(R.id.et_search);
        if (AppPreferences.getInstance(getActivity()).isDarkTheme()){
            searchBox.setBackgroundResource(R.drawable.background_search_round_dark);
        }
        recyclerView.setClipToPadding(false);
        parentFragment = getParentFragment();
        recyclerView.postDelayed(new ScrollToTopRunnable2(this), 100);
        sortingOptionsLayout = (LinearLayout) rootView.findViewById(R.id.ll_sorting_options);
        updateCount(0);
        recyclerView.addOnScrollListener(new DownloadScrollListener(this, getActivity(), true));
        // The player bar is taken from the hosting HomeActivity, or from the static HomeActivity
        // instance when the host is another activity; otherwise it stays null and play-all does
        // nothing.
        if (playerBar == null) {
            if (getActivity() instanceof HomeActivity) {
                playerBar = ((HomeActivity) getActivity()).playerBar;
            } else if (HomeActivity.instance != null) {
                playerBar = HomeActivity.instance.playerBar;
            }
        }
        // The header is pushed below the tab widget and status bar, e.g. a 150 px tab widget plus
        // a 75 px status bar gives 225 px of top padding.
        int headerHeight = (int) (getResources().getDimension(R.dimen.home_tabwidget_height) + AppUtils.getStatusBarHeight((Context) getActivity()));
        RelativeLayout layout = rootView.findViewById(R.id.rlDownloadMain);
        layout.setPadding(layout.getPaddingLeft(), headerHeight, layout.getPaddingRight(), layout.getPaddingBottom());
        // Play-all starts hidden; updateSelectionUi(0) shows it later in every mode except 3.
        rootView.findViewById(R.id.txt_play_all).setVisibility(View.GONE);
        sortOptionView = (TextView) rootView.findViewById(R.id.txt_sort_option);
        sortOptionView.setOnClickListener(this);
        sortOptionView.setVisibility(View.VISIBLE);
        playAllView = (TextView) rootView.findViewById(R.id.txt_play_all);
        deleteView = (TextView) rootView.findViewById(R.id.txt_delete);
        deleteCountView = (TextView) rootView.findViewById(R.id.txt_delete_count);
        cancelView = (TextView) rootView.findViewById(R.id.txt_cancel);
        playAllView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        deleteCountView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        initViews();
        try {
            // The null guards stop a second registration if the view is recreated before
            // onDestroyView has cleared the fields. An Error raised here triggers a memory
            // release, while exceptions are ignored.
            if (playerStateReceiver == null) {
                playerStateReceiver = new PlayerStateReceiver();
                getActivity().registerReceiver(this.playerStateReceiver, new IntentFilter("com.ixtania.myplay.activity.intent.action.play_state_changed"));
            }
        } catch (Exception e) {
        } catch (Error e) {
            AppUtils.releaseMemory();
        }
        try {
            if (clearQueueReceiver == null) {
                clearQueueReceiver = new ClearQueueReceiver();
                getActivity().registerReceiver(this.clearQueueReceiver, new IntentFilter("TrackRemoved"));
            }
        } catch (Exception e) {
        } catch (Error e) {
            AppUtils.releaseMemory();
        }
        // Subclasses get the root view only once all the shared views and receivers are in place.
        onViewReady(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        try {
            if (playerStateReceiver != null) {
                getActivity().unregisterReceiver(this.playerStateReceiver);
                playerStateReceiver = null;
            }
        } catch (Exception ignored) {
        }

        try {
            if (clearQueueReceiver != null) {
                getActivity().unregisterReceiver(this.clearQueueReceiver);
                clearQueueReceiver = null;
            }
            MusicService.playerService.removeStateListener(playerListener);
        } catch (Exception e) {
        }
        super.onDestroyView();
    }

    /**
     * Filters the given lists off the UI thread. Items take priority: sets are filtered only when
     * there are no input items. On the UI thread, onPostExecute replaces the contents of items or
     * mediaSets with the result, reports it through onItemsFiltered and then refreshes the adapter.
     */
    class SearchTask extends AsyncTask<String, String, String> {
        private String searchText;
        private List<MediaItem> inputItem;
        private List<MediaSetDetails> inputSets;
        /**
         * Holds MediaItem results or MediaSetDetails results, depending on which flag
         * doInBackground sets.
         */
        private ArrayList resultItems = new ArrayList();
        private boolean itemsFiltered = false;
        private boolean setsFiltered = false;

        public SearchTask(String searchText, List<MediaItem> items, List<MediaSetDetails> sets) {
            this.searchText = searchText;
            this.inputItem = items;
            this.inputSets = sets;
        }

        @Override
        public String doInBackground(String... params) {
            // Items take priority; when both inputs are null or empty, neither flag is set and
            // onPostExecute only refreshes the adapter.
            if(inputItem != null && inputItem.size() > 0) {
                resultItems = filterItems(inputItem, searchText);
                if (resultItems == null) resultItems = new ArrayList();
                itemsFiltered = true;
            }else {
                if (inputSets != null && inputSets.size() > 0) {
                    resultItems = filterSets(inputSets, searchText);
                    if (resultItems == null) resultItems = new ArrayList();
                    setsFiltered = true;
                }
            }
            return "";
        }

        @Override
        public void onPostExecute(String result) {
            if (itemsFiltered) {
                // A null target list is created first so that the result has somewhere to be
                // copied.
                if (items == null) items = new ArrayList();
                items.clear();
                items.addAll(resultItems);
                onItemsFiltered(resultItems, null);
            } else if (setsFiltered) {
                if (mediaSets == null) mediaSets = new ArrayList();
                mediaSets.clear();
                mediaSets.addAll(resultItems);
                onItemsFiltered(null, resultItems);
            }
            refreshAdapter();
        }
    }

}
