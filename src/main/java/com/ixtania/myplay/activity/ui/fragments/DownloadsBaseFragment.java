/*
 * Backs the downloaded and on-device media list screens. onCreateView inflates the shared layout
 * and wires the toolbar, search box, the sort/play-all/delete/cancel bar and two broadcast
 * receivers. It then hands over to the subclass hooks setupAdapter and setupViews. Filtering runs
 * in a FilterMediaTask: its background pass calls filterMedia on a snapshot of the items, and the
 * result replaces mediaItems before refreshAdapterData pushes them into the adapter. listType
 * chooses behaviour: 0 and 7 decide how play-all builds tracks, 7 also asks before deleting, and 3
 * keeps play-all hidden. The receivers and the player state listener are released in
 * onDestroyView.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaSetDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.player.MusicService;
import com.ixtania.myplay.activity.player.PlayerService;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.ui.IxtaniaPayActivity;
import com.ixtania.myplay.activity.ui.MainActivity;
import com.ixtania.myplay.activity.ui.adapters.HomeListingAdapter4;
import com.ixtania.myplay.activity.ui.adapters.MediaTilesAdapter;
import com.ixtania.myplay.activity.ui.widgets.CustomAlertDialog;
import com.ixtania.myplay.activity.ui.widgets.LanguageTextView;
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

abstract class DownloadsBaseFragment extends BaseFragment implements View.OnClickListener
{
    /**
     * Set through setListType. It is compared with 0, 3 and 7 to pick behaviour, with the parent's
     * tab index in showEmptyMessage, and is sent to the parent in onTabChanged.
     */
    int listType;
    TextView sortOptionText;
    public Toolbar toolbar;
    /**
     * An AsyncTask can execute only once, so each search needs a fresh instance here;
     * refreshDownloads does nothing while this is null.
     */
    FilterMediaTask filterTask;
    /**
     * The list the adapter shows. FilterMediaTask clears and refills it in place, so after a
     * search it holds only the matching subset.
     */
    protected List<MediaItem> mediaItems;
    protected MediaTilesAdapter adapter;
    private View rootView;
    /**
     * Captured in onCreateView and cast to DownloadsFragment wherever it is used.
     */
    private Fragment parentFragment;
    protected EditText searchEdit;
    private TextView playAllText, deleteText, deleteCountText, cancelText;
    /**
     * Taken in onCreateView from the hosting HomeActivity, or failing that from
     * HomeActivity.instance.
     */
    private PlayerBarFragment playerBar;
    private PlayerStateReceiver playerStateReceiver;
    private ClearQueueReceiver clearQueueReceiver;
    RecyclerView recyclerView;
    private LinearLayout sortingOptionsLayout;
    protected List<MediaItem> allItems = new ArrayList<>();

    HomeListingAdapter4.ProUpgradeListener sortListener = new ProUpgradeClickListener(this);
    MediaTilesAdapter.MediaTilesListener adapterListener = new MediaTilesItemListener(this);
    PlayerService.PlaybackListener playerListener = new QueueNotifier(this);

    Handler handler = new Handler();
    /**
     * Handed to the adapter on every refreshAdapterData call; an empty query means no search.
     */
    public String searchQuery = "";

    Runnable refreshRunnable = new DownloadsRefreshRunnable(this);

    //apply header padding in list based on header height
    final void applyTopPadding()
    {
        // getMeasuredHeight is 0 until the header has been laid out, so this must run after a
        // layout pass, which is why callers post it.
        int topPadding = rootView.findViewById(R.id.rlDownloadMain).getMeasuredHeight();

        AppLogger.log("On Device padding top :::::::::: " + topPadding);

        int oldPadding=recyclerView.getPaddingTop();

        // Bottom padding is forced to 0; left and right keep their current values.
        recyclerView.setPadding(recyclerView.getPaddingLeft(),topPadding,recyclerView.getPaddingRight(),0);

        if (oldPadding!=topPadding) {
            // Example: old padding 200 and new header height 260 give scrollBy(0, -60). The
            // header's translation is then reset to 0 so it sits on the new padding.
            int scrollBy = oldPadding-topPadding;
            recyclerView.scrollBy(0,scrollBy);
            resetTranslation();
        }
    }

    final void cancelEdit()
    {
        if (adapter != null)
            adapter.clearSelection();
    }

    final void deleteSelectedItems()
    {
        if (adapter != null) {
            adapter.deleteSelected();
            // Only listType 7 shows the empty message once the last item is deleted; other list
            // types just show an empty list.
            if (adapter.getMediaCount() == 0 && (listType == 7)) {
                showEmptyMessage(R.string.main_actionbar_settings_menu_item_local_songs);
            }
        }
    }

    private void playAllTracks()
    {

        ArrayList<Track> tracks = new ArrayList<Track>();
        // listType 0 builds tracks tagged offlinesong with category "download_songs". listType 7
        // tags them offlinemusic, points them at the local file and sets source type 3. Any other
        // type builds nothing.
        if (listType == 0 &&  mediaItems != null && mediaItems.size() > 0)
        {
            for (MediaItem item : mediaItems)
            {
                Track track = new Track(item.getId(),item.getTitle(),item.getAlbumName(),item.getArtistName(),item.getImageUrl(),item.getBigImageUrl()
                        ,item.getImages(), item.getAlbumId(), SourceSection.offlinesong.toString());
                track.setCategory("download_songs");
                tracks.add(track);
            }
        }
        else
        {
            if (listType == 7 && mediaItems != null && mediaItems.size() > 0)
            {
                for (MediaItem item : mediaItems)
                {
                    Track track = new Track(item.getId(),item.getTitle(),item.getAlbumName(),item.getArtistName(),item.getImageUrl(),item.getBigImageUrl()
                            ,item.getImages(), item.getAlbumId(), SourceSection.offlinemusic.toString());
                    track.setMediaPath(item.getLocalFilePath());
                    track.setSourceType(3);
                    tracks.add(track);
                }
            }
        }
        // An empty list is never passed to the player, so list types other than 0 and 7, or an
        // empty list, play nothing.
        if (tracks.size() > 0) {
            playerBar.playTracks(tracks, null, null);
        }
        // The analytics event is logged even when no tracks were played, as long as listType is 0
        // or 7.
        if (listType == 0) {
            AnalyticsTracker.logEvent(AnalyticsEvent.OfflineSongsPlayAll.toString());
        } else if (listType == 7) {
            AnalyticsTracker.logEvent(AnalyticsEvent.LocalSongsPlayAll.toString());
        }
    }

    final void openPayScreen()
    {
        // When offline, only the offline message is shown: no analytics event and no pay screen.
        if (!AppUtils.isOnline())
        {
            AppUtils.showOfflineMessage(getActivity());
        }

        else
        {
            // The boxed Boolean turns into the text "true" or "false" for the analytics parameter.
            Boolean isLoggedin = AppPreferences.getInstance(getContext()).isUserLoggedIn();

            Map<String, String> payParams = new HashMap<>();
            payParams.put(AnalyticsPageKeys.SourcePage.toString(), AnalyticsParam.OfflineMusic.toString());
            payParams.put(AnalyticsPageKeys.LoggedIn.toString(), isLoggedin.toString());
            AnalyticsTracker.logEvent(AnalyticsPageKeys.TapsOnUpgrade.toString(), payParams);

            Intent intent = new Intent(getActivity(), IxtaniaPayActivity.class);
            intent.putExtra("Source", "Download Page");
            intent.putExtra("is_trial",true);
            // The pay screen's result returns to onActivityResult with request code 1001.
            startActivityForResult(intent, 1001);
        }
    }

    abstract void setupAdapter();

    @Override
    public boolean onBackPressed()
    {
        try
        {
            // Three outcomes. If the full player is showing, back is consumed and the player
            // collapses, unless it is still loading. If there is a player bar and no drawer
            // fragment, the back stack is popped. Otherwise false is returned so the activity
            // handles back. A host that is not a MainActivity fails the cast, which is caught and
            // also gives false.
            if (((MainActivity)getActivity()).playerBar != null && ((MainActivity)getActivity()).playerBar.isFullPlayerVisible())
            {
                if (!((MainActivity)getActivity()).playerBar.isFullPlayerLoading()) {
                    ((MainActivity)getActivity()).playerBar.collapseFullPlayer();
                }
            }
            else if (((MainActivity)getActivity()).playerBar != null && !((MainActivity)getActivity()).playerBar.hasDrawerFragment())
            {
                getActivity().getSupportFragmentManager().popBackStack();
            }
            else
            {
                return false;
            }
            return true;
        }
        catch (Exception e)
        {
            AppLogger.logException(e);
        }
        return false;
    }

    abstract void setupViews(View view);

    PlayerBarFragment getPlayerBar()
    {
        return playerBar;
    }

    RecyclerView getRecyclerView()
    {
        return recyclerView;
    }

    void hideProgress()
    {
        if (rootView != null)
            rootView.findViewById(R.id.rl_progress).setVisibility(View.GONE);
    }

    /**
     * Returns the header (rlDownloadMain) to its resting vertical position; any failure, such as a
     * missing view, is only printed.
     */
    public void resetTranslation()
    {
        try
        {
            ((RelativeLayout)this.rootView.findViewById(R.id.rlDownloadMain)).setTranslationY(0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void setupSearch()
    {
        // Without a search box no listeners are attached, and filterMedia then returns the items
        // unfiltered.
        if (searchEdit != null) {
            searchEdit.setOnEditorActionListener(new KeyboardDoneActionListener(this));

            FilterTextWatcher textWatcher = new FilterTextWatcher(this);
            searchEdit.addTextChangedListener(textWatcher);
        }
    }

    void showProgress()
    {
        if (rootView != null)
            rootView.findViewById(R.id.rl_progress).setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // refreshHeader ignores both flags and simply rebuilds the toolbar.
        refreshHeader(false,false);
        // The player service is a static that may still be null; in that case this fragment gets
        // no playback callbacks.
        PlayerService playerService = MusicService.playerService;
        if (playerService != null)
            playerService.addStateListener(playerListener);
    }

    void updateDeleteBar(int deleteCount)
    {
        try
        {
            // A non-zero count switches the bar to delete mode: delete, count and cancel are
            // shown, play-all and sort are hidden. Example: 3 selected shows "(3)".
            if (deleteCount != 0)
            {
                deleteText.setVisibility(View.VISIBLE);
                // onClick compares this text with "(1)" to choose the single-song message, so the
                // format must stay "(n)".
                deleteCountText.setText("(" + deleteCount + ")");
                deleteCountText.setVisibility(View.VISIBLE);
                playAllText.setVisibility(View.GONE);
                sortOptionText.setVisibility(View.GONE);
                cancelText.setVisibility(View.VISIBLE);
                sortingOptionsLayout.setVisibility(View.VISIBLE);
                // Posted so the header is measured after this visibility change is laid out;
                // applyTopPadding then picks up the new height.
                sortingOptionsLayout.post(new TopPaddingRunnable(this));
            }
            else
            {
                deleteText.setVisibility(View.GONE);
                deleteCountText.setText("");
                deleteCountText.setVisibility(View.GONE);
                // listType 3 never shows play-all, even outside delete mode.
                if (listType == 3)
                {
                    playAllText.setVisibility(View.GONE);
                }
                else
                {
                    playAllText.setVisibility(View.VISIBLE);
                }
                sortOptionText.setVisibility(View.VISIBLE);
                cancelText.setVisibility(View.GONE);
                sortingOptionsLayout.setVisibility(View.GONE);
                sortingOptionsLayout.post(new TopPaddingRunnable(this));
            }
        }
        catch (Exception e)
        {
            AppLogger.logException(e);
        }
    }

    @Override
    public void onClick(View v) {
        // The delete count label also has this listener, but its id matches no case, so clicks on
        // it are ignored.
        switch (v.getId()) {
            case R.id.txt_cancel:
                cancelEdit();
                break;
            case R.id.txt_delete:
                try {
                    // Only listType 7 asks for confirmation; every other type deletes the
                    // selection at once.
                    if (listType == 7) {
                        // No dialog is shown while the activity is finishing.
                        if (!getActivity().isFinishing()) {
                            CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity());
                            // One selected item gets the singular message; any other count gets
                            // the plural one.
                            if (deleteCountText.getText().toString().equals("(1)"))
                                alertDialog.setMessage(AppUtils.getTranslatedText(getActivity(), getResources().getString(R.string.delete_local_song_single)));
                            else
                                alertDialog.setMessage(AppUtils.getTranslatedText(getActivity(), getResources().getString(R.string.delete_local_song_multiple)));
                            alertDialog.setPositiveButton(AppUtils.getTranslatedText(getActivity(), getResources().getString(R.string.exit_dialog_text_yes)), new ConfirmClickListener(this));
                            alertDialog.setNegativeButton(AppUtils.getTranslatedText(getActivity(), getResources()
                                    .getString(R.string.exit_dialog_text_no)), new DialogCloseListener(this));
                            //On Cancel Dialog
                            alertDialog.setOnCancelListener(new DialogCancelListener2(this));
                            alertDialog.show();
                        }
                    } else
                        deleteSelectedItems();

                } catch (Exception e) {
                    AppLogger.logException(e);

                }
                break;
            case R.id.txt_play_all:
                playAllTracks();
                break;
            case R.id.txt_sort_option:
                showSortMenu(v);
                break;
        }
    }

    abstract void showSortMenu(View v);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The layout is inflated without a parent, so the attributes of the root layout's own size
        // are not applied from a container.
        rootView = inflater.inflate(R.layout.fragment_downloads, null);
        setupToolbar(rootView);
        searchEdit = rootView.findViewById(R.id.et_search);
        if (AppPreferences.getInstance(getActivity()).isDarkTheme()) {
            searchEdit.setBackgroundResource(R.drawable.background_search_round_dark);
        }
        recyclerView = rootView.findViewById(R.id.go_offline_listview);


        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // With padding not clipped, rows scroll through the padded area under the header instead
        // of being cut off at the padding edge.
        recyclerView.setClipToPadding(false);

        // Must be set before onTabChanged(0) below, which forwards to this parent.
        parentFragment = getParentFragment();
        recyclerView.postDelayed(new ScrollToTopRunnable3(this), 100);
        sortingOptionsLayout = rootView.findViewById(R.id.ll_sorting_options);
        onTabChanged(0);
        recyclerView.addOnScrollListener(new DownloadScrollListener(this, getActivity(), true));
        // Only HomeActivity hosts are checked; if neither applies, playerBar stays null.
        if (playerBar == null)
        {
            if (getActivity() instanceof HomeActivity)
            {
                playerBar = ((HomeActivity)getActivity()).playerBar;
            }
            else if (HomeActivity.instance != null)
                playerBar = HomeActivity.instance.playerBar;
        }

        // This is the same view as playAllText; it starts hidden until updateDeleteBar shows it.
        View sortingLayout = rootView.findViewById(R.id.txt_play_all);
        sortingLayout.setVisibility(View.GONE);
        sortOptionText = rootView.findViewById(R.id.txt_sort_option);
        sortOptionText.setOnClickListener(this);
        sortOptionText.setVisibility(View.VISIBLE);
        playAllText = rootView.findViewById(R.id.txt_play_all);
        deleteText = rootView.findViewById(R.id.txt_delete);
        deleteCountText = rootView.findViewById(R.id.txt_delete_count);
        cancelText = rootView.findViewById(R.id.txt_cancel);

        playAllText.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        deleteCountText.setOnClickListener(this);
        cancelText.setOnClickListener(this);

        // The adapter is set up before the search listeners and before the subclass's setupViews,
        // so both can rely on it.
        setupAdapter();
        setupSearch();
        try
        {
            // The null check stops a second registration. onDestroyView unregisters the receiver
            // and resets the field, so a recreated view registers again.
            if (playerStateReceiver == null)
            {
                playerStateReceiver = new PlayerStateReceiver();
                IntentFilter intentFilter = new IntentFilter("com.ixtania.myplay.activity.intent.action.play_state_changed");
                getActivity().registerReceiver(playerStateReceiver, intentFilter);
            }
        } catch (Exception e)
        {
        } catch (Error e)
        {
            // An Error here, such as running out of memory, triggers releaseMemory; an Exception
            // is swallowed and the receiver stays unregistered.
            AppUtils.releaseMemory();
        }

        // Queue-cleared broadcasts lead to ClearQueueReceiver recomputing the list's top padding.
        try {
            if (clearQueueReceiver == null) {
                clearQueueReceiver = new ClearQueueReceiver();
                IntentFilter intentFilter = new IntentFilter("TrackRemoved");
                getActivity().registerReceiver(clearQueueReceiver, intentFilter);
            }
        } catch (Exception e) {

        } catch (Error e) {
            AppUtils.releaseMemory();
        }

        setupViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        try {
            if (playerStateReceiver != null) {
                getActivity().unregisterReceiver(playerStateReceiver);
                playerStateReceiver = null;
            }
        } catch (Exception e) {
        }
        try {
            if (clearQueueReceiver != null) {
                getActivity().unregisterReceiver(clearQueueReceiver);
                clearQueueReceiver = null;
            }
            // Removes the player listener added in onActivityCreated.
            MusicService.playerService.removeStateListener(playerListener);
        }
        catch (Exception e) {
        }
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow behaves like back. The item counts as handled whatever
        // onBackPressed returns.
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setupToolbar(View rootView) {
        // Returns early when the view has not been created, for example if refreshHeader is called
        // before onCreateView.
        if (rootView == null) {
            return;
        }
        ((MainActivity) getActivity()).hideMainToolbar();
        toolbar = rootView.findViewById(R.id.toolbar_actionbar_fragment);
        toolbar.setTitle("");

        LanguageTextView headerText = toolbar.findViewById(R.id.header);
        LanguageTextView headerSubText = toolbar.findViewById(R.id.header_sub);

        headerText.setText(getString(R.string.downloads_tab_tile_on_device));
        headerSubText.setVisibility(View.GONE);
        toolbar.findViewById(R.id.ll_texts).setVisibility(View.VISIBLE);

        toolbar.setNavigationIcon(R.drawable.back_material_btn);
        toolbar.setNavigationOnClickListener(new ForwardClickListener(this));

        // The toolbar takes the colours of the selected (or default) theme.
        AppUtils.styleToolbar(getActivity(), toolbar);
        ((MainActivity) getActivity()).setFragmentToolbar(toolbar);
    }

    public void onTabChanged(int tabValue)
    {
        // Sends this fragment's own listType along with the tab value; with no parent nothing
        // happens.
        if (parentFragment != null) {
            ((DownloadsFragment) parentFragment).onPageChanged(listType, tabValue);
        }
    }

    /**
     * Runs the filter task that the search box prepared (posted 100 ms after the last change).
     * Starting a task twice only logs the failure.
     */
    void refreshDownloads()
    {
        if (filterTask == null) {
            return;
        }
        try {
            filterTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    public void refreshAdapterData()
    {
        if (adapter != null)
        {
            AppLogger.log("DownloadMusicFragment", "DownloadMusicFragment onResume downloadsAdapter");
            // The query is set before the refresh so the refreshed list uses the current search
            // text.
            adapter.setSearchText(searchQuery);
            adapter.refresh(mediaItems);
        }
    }

    public void refreshHeader(boolean first, boolean second)
    {
        setupToolbar(rootView);
    }

    public void setListType(int listType)
    {
        this.listType = listType;

    }


   void showEmptyMessage(int stringId) {
       try {
           // Fills txt_no_search_result_alert_msg with the string for stringId and shows it on the
           // UI thread.
           String emptyMessage = getActivity().getResources()
                   .getString(R.string.txt_no_search_result_alert_msg,getActivity().getResources().getString(stringId));

           if (getActivity() != null) {
               getActivity().runOnUiThread(new EmptyMessageRunnable(this, emptyMessage));
           }

           // onItemsLoaded runs only when this list is the tab the parent currently shows; a
           // missing or different parent lands in the catch.
           if (listType == ((DownloadsFragment) parentFragment).getTabIndex()) {
               onItemsLoaded();
           }
       } catch (Exception e) {
           e.printStackTrace();
       }
    }

    /**
     * Empty hook; subclasses override it to react once items have loaded.
     */
    void onItemsLoaded() {

    }

    // Title matches come first, then artist matches
    protected ArrayList filterMedia(List<MediaItem> items, String searchString) {
        // Both early returns give a new copy, so the caller's list is never handed back or
        // changed.
        if (searchEdit == null) {
            return new ArrayList<>(items);
        }

        if (TextUtils.isEmpty(searchString)) {
            return new ArrayList<>(items);
        } else {
            // Matching ignores case because both sides are lower-cased.
            searchString = searchString.toLowerCase();
            ArrayList filteredItems = new ArrayList<>();

            ArrayList higherPriority = new ArrayList();
            ArrayList lowerPriority = new ArrayList();

            String mediaTitle;
            String artistName;
            MediaItem mediaItem;

            for (int index = 0; index < items.size(); index++) {
                mediaItem = items.get(index);

                mediaTitle = mediaItem.getTitle();
                artistName = mediaItem.getArtistName();
                mediaItem.getAlbumName();

                // Each item goes into one bucket at most. Example with query "love": title "Love
                // Me" goes to higher, title "Rain" by artist "Lovers" goes to lower, and an item
                // matching neither is dropped. Each bucket keeps the input order.
                if (!TextUtils.isEmpty(mediaTitle) && mediaTitle
                        .toLowerCase().contains(searchString)) {
                    higherPriority.add(mediaItem);
                }
                else if (!TextUtils.isEmpty(artistName) && artistName
                        .toLowerCase().contains(searchString)) {
                    lowerPriority.add(mediaItem);
                }
            }
            if (!AppUtils.isEmpty(higherPriority)) {
                filteredItems.addAll(higherPriority);
            }
            if (!AppUtils.isEmpty(lowerPriority)) {
                filteredItems.addAll(lowerPriority);
            }
            return filteredItems;
        }
    }

    class PlayerStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogger.log("Notify", "Notify:::::::::: PlayerStateReceiver");
            // Redraws every row on each play-state broadcast, so rows always reflect the current
            // playback state.
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    }

    class ClearQueueReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogger.log("Notify", "Notify:::::::::: PlayerClearQueuReceiver");

            // Padding is recomputed only when the clearQueue extra is present and true.
            if (intent != null && intent.hasExtra("clearQueue")) {
                if (intent.getBooleanExtra("clearQueue", false)) {
                    applyTopPadding();
                }
            }
        }
    }

    class FilterMediaTask extends AsyncTask<String, String, String> {
        private String searchString;
        private List<MediaItem> mediaItems;
        private ArrayList filteredList = new ArrayList<>();


        public FilterMediaTask(String search, List<MediaItem> media, List<MediaSetDetails> albumDetails) {
            searchString = search;
            // Filtering works on a snapshot, so later changes to the caller's list do not affect
            // the background pass.
            mediaItems = media == null ? null : new ArrayList<>(media);
        }

        @Override
        protected String doInBackground(String... strings) {
            // With a null or empty snapshot, filteredList stays an empty list.
            if (mediaItems != null && mediaItems.size() > 0) {
                filteredList = filterMedia(mediaItems, searchString);
                if (filteredList == null) {
                    filteredList = new ArrayList<>();
                }

            }
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            // If the snapshot was empty, the shown list is left as it was, but the adapter is
            // still refreshed.
            if (mediaItems != null && mediaItems.size() > 0) {
                if (DownloadsBaseFragment.this.mediaItems == null) {
                    DownloadsBaseFragment.this.mediaItems = new ArrayList<>();
                }
                // The list is refilled in place, so anything holding the same mediaItems reference
                // sees the filtered result.
                DownloadsBaseFragment.this.mediaItems.clear();
                DownloadsBaseFragment.this.mediaItems.addAll(filteredList);
            }
            refreshAdapterData();
        }
    }

}
