/*
 * Shows one podcast's detail screen: a header with artwork, a blurred and palette-tinted app bar
 * and follow buttons, a list of episodes with streamed progress and cache state, and pairs of
 * similar podcasts under "You May Also Like". onCreate reads the podcast MediaItem and source
 * sections from the arguments and registers receivers; onCreateView asks DataManager for the
 * episodes or, offline, replays a saved response into the same handler; onSuccess then dispatches
 * each reply by its response code and chains the follow-up requests for similar podcasts and
 * stream durations. Rows live in the shared listItems list, but EpisodeAdapter keeps its own copy,
 * so list changes reach the screen through setItems or a new adapter. Row taps come back through
 * the MediaItemListener methods, which turn episodes into Track lists for the MainActivity player
 * bar, while three broadcast receivers keep the follow buttons, cache marks and progress bars
 * current.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.IxtaniaApplication;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.api.ApiRequest.ErrorType;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.http.exceptions.AuthException;
import com.ixtania.myplay.activity.http.exceptions.NetworkCheck;
import com.ixtania.myplay.activity.http.exceptions.NetworkException;
import com.ixtania.myplay.activity.http.exceptions.RequestException;
import com.ixtania.myplay.activity.http.exceptions.RequestTimeoutException;
import com.ixtania.myplay.activity.http.exceptions.ServerException;
import com.ixtania.myplay.activity.ads.AdManager;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.MediaUrlResolver;
import com.ixtania.myplay.activity.ads.banner.placement.AdPlacement;
import com.ixtania.myplay.activity.ads.config.ApiConfig;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;

import com.ixtania.myplay.activity.data.audiocaching.CacheStatus;
import com.ixtania.myplay.activity.data.audiocaching.SubscriptionChecker;
import com.ixtania.myplay.activity.data.dao.ixtania.ArtistBucket;
import com.ixtania.myplay.activity.data.dao.ixtania.BaseIxtaniaResponse;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaCategoryType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItemDetail;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaSetDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.data.dao.ixtania.PlayerOption;
import com.ixtania.myplay.activity.data.dao.ixtania.Podcast;
import com.ixtania.myplay.activity.data.dao.ixtania.PodcastDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.PodcastSimilar;
import com.ixtania.myplay.activity.data.dao.ixtania.SearchResponse;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.data.dao.ixtania.social.PodcastStreamDurations;
import com.ixtania.myplay.activity.network.request.MediaActionRequest;
import com.ixtania.myplay.activity.share.ShareDialogFactory;
import com.ixtania.myplay.activity.ui.ArtistDetailActivity;
import com.ixtania.myplay.activity.ui.DownloadConnectingActivity;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.ui.MainActivity;
import com.ixtania.myplay.activity.ui.fragments.MediaDetailsFragment;
import com.ixtania.myplay.activity.ui.adapters.HomeListingAdapter2;
import com.ixtania.myplay.activity.ui.dialogs.PlaylistDialogFragment;
import com.ixtania.myplay.activity.ui.listeners.MediaItemListener;
import com.ixtania.myplay.activity.ui.widgets.CustomCacheStateProgressBar;
import com.ixtania.myplay.activity.ui.widgets.GlymphTextView;
import com.ixtania.myplay.activity.ui.widgets.LanguageTextView;
import com.ixtania.myplay.activity.util.AnalyticsAction;
import com.ixtania.myplay.activity.util.AnalyticsCategory;
import com.ixtania.myplay.activity.util.AnalyticsEvent;
import com.ixtania.myplay.activity.util.AnalyticsLabel;
import com.ixtania.myplay.activity.util.AnalyticsParam;
import com.ixtania.myplay.activity.util.AnalyticsSubSection;
import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.AnalyticsUtil;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.AppboyEventHelper;
import com.ixtania.myplay.activity.util.ContentSearchType;
import com.ixtania.myplay.activity.util.ContextMenuSection;
import com.ixtania.myplay.activity.util.GsonProvider;
import com.ixtania.myplay.activity.util.ImageLoader;
import com.ixtania.myplay.activity.util.ItemMenuDialog;
import com.ixtania.myplay.activity.util.DropDownMenu;
import com.ixtania.myplay.activity.util.ScreenTracker;
import com.ixtania.myplay.activity.util.SourceSection;
import com.ixtania.myplay.activity.util.analytics.AppsFlyerTracker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Acts as its own listener for server replies, clicks, app bar scrolling, row actions and the
 * track context menu, so the callbacks below all run on this one instance and share its fields.
 */
public class PodcastDetailFragment extends BaseFragment implements ResponseListener, View.OnClickListener,
        AppBarLayout.OnOffsetChangedListener, MediaItemListener, AdapterView.OnItemClickListener,
        ItemMenuDialog.ItemMenuListener {

    /**
     * URL of the header artwork. initViews takes the first entry MediaUrlResolver returns for the
     * podcast's images and falls back to the item's own image URL; bindPodcastDetails fills it
     * from the server reply only while it is still empty, and the blur task receives it as well.
     */
    String imageUrl;

    LanguageTextView headerText;
    LanguageTextView episodesText;
    private Button followButton;
    private Button bottomFollowButton;
    /**
     * Read when the sort popup is built. EpisodeSortAdapter.getView checks this fragment field,
     * not its own copy, to turn the Date row's arrow to 270 degrees when true and to 90 degrees
     * when false.
     */
    boolean descending;
    /**
     * Index of the sort popup row that shows the selected mark; row 0, the "Sort By" header, hides
     * the mark even when this index matches it.
     */
    int selectedSortIndex;
    private Button bottomPlayButton;
    private ImageView episodesIcon;
    private TextView moreText;
    private ProgressBar progressBar;
    private AdManager bannerManager;
    private DataManager dataManager;
    private ImageLoader imageLoader;
    ItemMenuDialog contextMenu;
    /**
     * Set when onBackPressed consumes Back by popping the back stack; it also starts out true.
     */
    boolean backHandled = true;
    private Button playButton;
    private PodcastSimilar similarPodcasts;
    public Toolbar toolbar;
    private View rootView;
    View contentView;
    private ViewGroup mainLayout;
    private ViewGroup buttonsLayout;
    private LocalBroadcastManager localBroadcastManager;
    private FavoriteStateReceiver favoriteReceiver;
    private CacheStateReceiver cacheStateReceiver;
    private PodcastDurationReceiver durationReceiver;
    private RecyclerView recyclerView;
    private EpisodeAdapter podcastAdapter;
    private LanguageTextView artistNameText;
    private LanguageTextView podcastNameText;
    private ProgressBar artistProgressBar;
    ImageView artistImage;
    private String imageTag;
    private ArtistBucket artistBucket;
    /**
     * Rows of the episode list, in order: the episode MediaItems, then MediaItemDetail rows
     * holding two similar podcasts each, appended by the 200468 branch of onSuccess. It is null
     * until the first 200466 reply and again after onDestroy, and the sort adapter removes and
     * reinserts episodes in it.
     */
    private List<Object> listItems;
    /**
     * Episodes hidden by the Download or Unplayed sort options; the next filter, or All episodes,
     * puts them back at the front of listItems before acting.
     */
    private List<Object> pendingItems;
    /**
     * The podcast on screen, read from the "EXTRA_MEDIAITEM_DATA" argument. initViews and
     * onCreateView call methods on it without a null check, so the fragment needs that argument
     * before its view is created.
     */
    MediaItem podcastItem = null;
    BlurBackgroundTask blurTask;
    String defaultTitle;
    private Handler handler = new Handler();
    private String bottomText;
    private String sectionTitle = "";
    private int defaultTitleRes = R.string.ic_download;
    /**
     * Follow status from the 200423 reply: 0 gives the Follow label and 1 the Unfollow label; any
     * other value leaves the buttons as they are.
     */
    private int favoriteState = 0;
    /**
     * These three flags record the current fade state of the toolbar title, the large header and
     * the compact button row, so the scroll handlers start an animation only when a threshold is
     * crossed rather than on each offset change.
     */
    private boolean headerVisible = false;
    private boolean mainLayoutVisible = true;
    private boolean buttonsLayoutHidden = true;
    /**
     * Cleared to "" when a follow or unfollow request finishes or fails.
     */
    private String pendingRequest = "";
    ListPopupWindow sortPopup;
    /**
     * From the "isnotification" argument: when true, initViews posts delayed runnables and the
     * 200466 reply starts playing all episodes.
     */
    private boolean fromNotification = false;
    /**
     * From the "isneedtoplay" argument; a notification launch with this false makes initViews post
     * PlayAllRunnable after 200 ms.
     */
    private boolean autoPlay = false;
    /**
     * From the "moreContnetType" argument; a non-empty value together with fromNotification makes
     * initViews post PodcastTopItemRunnable after 800 ms.
     */
    String moreContentType = "";
    /**
     * Name of the ScreenTracker section that trackSection last started; clearPendingSource ends it
     * before a new one starts and when the view is destroyed.
     */
    private String episodeSourceTag = null;
    /**
     * Streamed and total duration per episode id, replaced by each 200470 reply and used there to
     * compute each row's progress percentage.
     */
    private HashMap<Long, PodcastStreamDurations> streamDurations = new HashMap<>();
    AppBarLayout appBarLayout;
    String sourceSection = "";
    private String subSourceSection = "";
    /**
     * Episode whose id picks the start index when a 200415 reply is played; reset to null after
     * each play, by that branch as well as by playAllEpisodes and onRemoveItem.
     */
    private MediaItem lastPlayedItem = null;
    /**
     * Similar podcasts as a flat list, built by the 200468 branch: bindEpisode hands it to the
     * horizontal HomeListingAdapter2, and applySortOption uses its size to estimate how many
     * trailing rows of listItems are similar-podcast rows.
     */
    List<MediaItem> similarItems;
    /**
     * Episodes collected by addEpisodesToList, which appends; onAdsStateChanged clears it before
     * rebuilding. addEpisodesFromDetails returns this same list, so callers copy it into listItems
     * with addAll.
     */
    List<MediaItem> episodeList = new ArrayList<>();
    ImageLoader.BitmapCallback imageLoadCallback = new LyricsBitmapCallback(this);
    /**
     * Starts at 4, is lowered to the episode count by addEpisodesToList when fewer episodes
     * arrive, and is set back to 4 by addEpisodesFromDetails after each rebuild.
     */
    int visibleEpisodeCount = 4;

    /**
     * Tells a HomeActivity host to turn off its toolbar divider and shadow while the transparent
     * toolbar is set up; other hosts are skipped, and any exception is printed and swallowed so
     * setupToolbar carries on.
     */
    private void updateHomeNavigation() {
        try {
            // Notify home activity to update navigation
            if (getActivity() instanceof HomeActivity) {
                HomeActivity homeActivity = (HomeActivity) getActivity();
                homeActivity.updateToolbarDividerAndShadow(false, false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Hides the small artist spinner only when it is visible; onSuccess and onFailure call it at
     * the end of each reply, pairing with showProgress in onStart(int).
     */
    private void hideProgress() {
        if (artistProgressBar != null && artistProgressBar.getVisibility() == View.VISIBLE) {
            artistProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a Track for each MediaItem row and starts playback at index 0. Nothing happens until
     * podcastDetails has arrived or while listItems is empty. The loop runs up to the smaller of
     * the episode count and the row count, and the instanceof check skips any similar-podcast rows
     * inside that range: 5 episodes followed by 2 MediaItemDetail rows give i from 0 to 4 and five
     * tracks.
     */
    final void playAllEpisodes() {
        if (listItems != null && listItems.size() != 0) {
            List<Track> tracks = new ArrayList<>();
            if (podcastDetails != null) {
                for (int i = 0; i < podcastDetails.getEpisodes().size() && i < listItems.size(); i++) {
                    if (listItems.get(i) instanceof MediaItem) {
                        MediaItem trackItem = (MediaItem) listItems.get(i);
                        Track track = new Track(trackItem.getId(), trackItem.getTitle(), trackItem.getAlbumName(),
                                trackItem.getArtistName(), trackItem.getImageUrl(), trackItem.getBigImageUrl(),
                                trackItem.getImages(), trackItem.getAlbumId(),
                                sourceSection);
                        track.setSubSourceSection(subSourceSection);
                        track.setPlayingSection("episode");
                        track.setExtraInfo(trackItem.getExtraInfo());
                        tracks.add(track);
                    }
                }
                // Drops any selection left for a 200415 reply, so it cannot pick the start index
                // of a later search playback.
                lastPlayedItem = null;
                ((MainActivity) getActivity()).playerBar.playTracksAtIndex(tracks, null, sourceSection, 0);
                // Marks podcast playback in AudioCacheManager, then saves the whole podcastDetails
                // as JSON under the first episode's id with type PODCAST, as onRemoveItem does
                // too.
                AudioCacheManager.setPodcastPlaying(true);
                if (tracks.size() > 0) {
                    AudioCacheManager.saveMediaDetails(getActivity(), tracks.get(0).getId() + "",
                            MediaType.PODCAST.name(),
                            GsonProvider.getInstance().getGson(GsonProvider.DEFAULT)
                                    .toJson(podcastDetails));
                }
            }
        }
    }

    /**
     * Ends the ScreenTracker section last started by trackSection; the tag itself stays until
     * trackSection replaces it.
     */
    private void clearPendingSource() {
        if (!TextUtils.isEmpty(episodeSourceTag)) {
            ScreenTracker.endScreen(episodeSourceTag);
        }
    }

    /**
     * Rebuilds the toolbar from scratch through setupToolbar; updateScreen calls it after
     * refreshing the activity's action bar.
     */
    private void refreshToolbar() {
        setupToolbar();
    }

    /**
     * Shows the small artist spinner only when it is currently GONE; a spinner that is INVISIBLE
     * or already visible is left as it is.
     */
    private void showProgress() {
        if (artistProgressBar != null && artistProgressBar.getVisibility() == View.GONE) {
            artistProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Installs this screen's own toolbar into MainActivity: resets the activity's toolbar, shows
     * the podcast title (empty when the item has none), makes the background transparent over the
     * artwork, wires the back arrow to ActionClickListener3 and restores the title's fade state.
     * It reads rootView, so it works only after onCreateView has run; onViewCreated calls it.
     */
    private void setupToolbar() {
        // A failed resetToolbar, or a host that is not a MainActivity, is ignored here so the rest
        // of the setup still runs.
        try {
            ((MainActivity) Objects.requireNonNull(getActivity())).resetToolbar();
        } catch (Exception ignored) {
        }
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar_actionbar_fragment);
        toolbar.setTitle("");
        headerText = (LanguageTextView) toolbar.findViewById(R.id.header);
        TextView subHeader = (LanguageTextView) toolbar.findViewById(R.id.header_sub);
        headerText.setVisibility(View.VISIBLE);
        subHeader.setVisibility(View.GONE);
        TextView header = headerText;
        String title = "";
        if (podcastItem != null && !TextUtils.isEmpty(podcastItem.getTitle())) {
            title = podcastItem.getTitle();
        }
        title = AppUtils.getTranslatedText(getActivity(), title);
        header.setText(AppUtils.getTranslatedText(getActivity(), title));
        toolbar.findViewById(R.id.ll_texts).setVisibility(View.VISIBLE);
        toolbar.findViewById(R.id.img_app_logo).setVisibility(View.GONE);
        // Alpha 0 makes the toolbar background fully transparent, so the blurred artwork behind
        // the app bar stays visible.
        ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.myPrimaryColor));
        colorDrawable.setAlpha(0);
        updateHomeNavigation();
        toolbar.setBackground(colorDrawable);
        toolbar.setNavigationIcon(R.drawable.back_material_btn);
        toolbar.setNavigationOnClickListener(new ActionClickListener3(this));
        // A rebuilt toolbar starts with its title faded out at once (0 ms) unless fadeHeader has
        // already recorded the app bar as collapsed, in which case the title fades back in over
        // 200 ms.
        if (headerVisible == false) {
            fadeView(headerText, 0, View.INVISIBLE);
        } else {
            fadeView(headerText, 200, View.VISIBLE);
        }
        ((MainActivity) getActivity()).setFragmentToolbar(toolbar);
    }

    /**
     * Handles Back in priority order: an open full player is collapsed, and Back is consumed even
     * while the player is still loading; then, when no drawer fragment is showing, the activity's
     * back stack is popped or, if it is empty, this fragment is removed. It returns false, leaving
     * Back to the host, when playerBar is null, a drawer fragment is showing, or a step throws.
     */
    @Override
    public boolean onBackPressed() {
        try {
            if (((MainActivity) getActivity()).playerBar != null
                    && ((MainActivity) getActivity()).playerBar.isFullPlayerVisible()) {
                if (!((MainActivity) getActivity()).playerBar.isFullPlayerLoading()) {
                    ((MainActivity) getActivity()).playerBar.collapseFullPlayer();
                }
                return true;
            }
            if (((MainActivity) getActivity()).playerBar != null
                    && !((MainActivity) getActivity()).playerBar.hasDrawerFragment()) {
                if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getActivity().getSupportFragmentManager().popBackStack();
                    backHandled = true;
                    return true;
                }
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.remove(this);
                fragmentTransaction.commit();
                return true;
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return false;
    }

    /**
     * Follow status depends on the signed-in user, so the status request (reply 200423) is
     * repeated on each login state change.
     */
    @Override
    protected void onLoginStateChanged() {
        super.onLoginStateChanged();
        dataManager.fetchMediaStatus("" + podcastItem.getId(), MediaType.PODCAST_ALBUM.toString().toLowerCase(), PodcastDetailFragment.this);
    }

    /**
     * A subscription change re-requests the follow status the same way a login change does.
     */
    @Override
    protected void onSubscriptionChanged() {
        super.onSubscriptionChanged();
        dataManager.fetchMediaStatus("" + podcastItem.getId(), MediaType.PODCAST_ALBUM.toString().toLowerCase(), PodcastDetailFragment.this);
    }

    /**
     * Rebuilds the episode rows with a fresh adapter when ad settings change. listItems is
     * refilled with episodes only, so similar-podcast rows added by the 200468 branch are not put
     * back; before podcastDetails arrives nothing happens.
     */
    @Override
    protected void onAdsStateChanged() {
        super.onAdsStateChanged();
        if (podcastDetails != null) {
            // episodeList is cleared first because addEpisodesToList appends and
            // addEpisodesFromDetails returns that same list.
            episodeList.clear();
            listItems.clear();
            listItems.addAll(addEpisodesFromDetails(podcastDetails));
            if (listItems != null && listItems.size() > 0) {
                // A new adapter is needed because EpisodeAdapter holds its own copy of the list
                // and would not see the refilled listItems.
                podcastAdapter = new EpisodeAdapter(listItems);
                podcastAdapter.setListener(this);
                recyclerView.setAdapter(podcastAdapter);
            }
        }
    }

    /**
     * Handles the sort icon, the two play buttons and the two follow buttons; btn_play and
     * btn_play1 act the same, as do btn_follow and btn_follow1.
     */
    @Override
    public void onClick(View v) {
        int optionId = v.getId();

        if (optionId == R.id.podcast_episodes_icon) {
            // A new popup is built on each tap from six labels; EpisodeSortAdapter turns rows 0
            // ("Sort By") and 2 ("Filter") into bold non-clickable headers and makes the other
            // four selectable. The width is 500 pixels.
            sortPopup = new ListPopupWindow(getContext());
            sortPopup.setWidth(500);
            sortPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            sortPopup.setOnItemClickListener(new DismissOnItemClickListener(this));

            List<String> sortOptions = new ArrayList<>();
            sortOptions.add("Sort By");
            sortOptions.add("Date");
            sortOptions.add("Filter");
            sortOptions.add("All Episodes");
            sortOptions.add("Download");
            sortOptions.add("Unplayed");
            EpisodeSortAdapter adapter = null;
            sortPopup.setAnchorView(v);
            adapter = new EpisodeSortAdapter(getActivity(), sortOptions,
                    selectedSortIndex, descending);
            sortPopup.setAdapter(adapter);
            // The popup opens only when the podcast has at least one episode, so before
            // podcastDetails arrives the tap shows nothing.
            if (podcastDetails != null && podcastDetails.getEpisodes().size() > 0) {
                sortPopup.show();
            }
        } else if (optionId == R.id.btn_play || optionId == R.id.btn_play1) {
            playAllEpisodes();
        } else if (optionId == R.id.btn_follow || optionId == R.id.btn_follow1) {
            if (podcastItem != null) {
                // The action is picked from the top button's current label: while it reads Follow
                // the tap follows, otherwise it unfollows. Both buttons flip label and style
                // before the request and stay disabled until onSuccess or onFailure re-enables
                // them.
                if (followButton.getText().equals(getActivity().getString(R.string.str_follow))) {
                    followButton.setEnabled(false);
                    bottomFollowButton.setEnabled(false);
                    followButton.setText(getActivity().getString(R.string.str_unfollow));
                    bottomFollowButton.setText(getActivity().getString(R.string.str_unfollow));
                    setFollowButtonStyle(false);
                    // The follow reply is handled under code 200201 in onSuccess and onFailure,
                    // which put the Follow label back when it fails.
                    dataManager.addFavorite(String.valueOf(podcastItem.getId()), "podcast_album", PodcastDetailFragment.this);
                    progressBar.setVisibility(View.VISIBLE);
                    AppsFlyerTracker.trackFavourite(getActivity().getApplicationContext(), "podcast_album", String.valueOf(podcastItem.getId()));
                    AnalyticsTracker.trackEvent(AnalyticsCategory.Artist.toString(), AnalyticsAction.Favorite.toString(), null, 0L);
                } else {
                    // Unfollow mirrors the follow path; its reply is handled under code 200202,
                    // whose failure restores the Unfollow label.
                    setFollowButtonStyle(true);
                    followButton.setText(getActivity().getString(R.string.str_follow));
                    bottomFollowButton.setText(getActivity().getString(R.string.str_follow));
                    followButton.setEnabled(false);
                    bottomFollowButton.setEnabled(false);
                    dataManager.removeFavorite(String.valueOf(podcastItem.getId()), "podcast_album", PodcastDetailFragment.this);
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Reads the screen's arguments and registers receivers. The activity is cast to MainActivity
     * without a check, so the fragment expects a MainActivity host. cacheStateReceiver is
     * registered on the activity and durationReceiver on the application, the same objects
     * onDestroy unregisters them from; favoriteReceiver is only created here and is registered
     * between onStart and onStop.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MainActivity) getActivity()).onDetailScreenOpened();
        ((MainActivity) getActivity()).refreshActionBar();
        ((MainActivity) getActivity()).setHomeButtonVisible(false);
        // A HomeActivity host also drops its pending back action and switches to its main tab.
        if (getActivity() != null && getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).clearPendingBackAction();
            ((HomeActivity) getActivity()).showMainTab();
        }
        bannerManager = AdManager.getInstance(getActivity());
        String bottomTextValue = getResources().getString(R.string.search_results_layout_bottom_text_album_playlist);
        bottomTextValue = AppUtils.getTranslatedText(getActivity(), bottomTextValue);
        bottomText = bottomTextValue;
        dataManager = DataManager.getInstance(getActivity());
        AnalyticsTracker.trackScreen(getActivity(), PodcastDetailFragment.class.getName());
        Bundle arguments = getArguments();
        // Each argument is read only when present; absent keys keep the field defaults.
        if (arguments != null && arguments.containsKey("EXTRA_MEDIAITEM_DATA")) {
            podcastItem = (MediaItem) arguments.getSerializable("EXTRA_MEDIAITEM_DATA");
        }
        if (arguments != null && arguments.containsKey("flurry_sub_source_section")) {
            subSourceSection = arguments.getString("flurry_sub_source_section");
        }
        if (arguments != null && arguments.containsKey("flurry_source_section")) {
            sourceSection = (String) arguments.get("flurry_source_section");
        }
        if (arguments != null && arguments.containsKey("isnotification")) {
            fromNotification = (Boolean) arguments.get("isnotification");
        }
        if (arguments != null && arguments.containsKey("isneedtoplay")) {
            autoPlay = (Boolean) arguments.get("isneedtoplay");
        }
        if (arguments != null && arguments.containsKey("moreContnetType")) {
            moreContentType = (String) arguments.get("moreContnetType");
        }
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        favoriteReceiver = new FavoriteStateReceiver(this);
        // The null check keeps a single receiver per instance; it listens for three cache actions,
        // but CacheStateReceiver redraws only for track_cached.
        if (cacheStateReceiver == null) {
            cacheStateReceiver = new CacheStateReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.ixtania.myplay.activity.intent.action.cache_state_updated");
            intentFilter.addAction("com.ixtania.myplay.activity.intent.action.track_cached");
            intentFilter.addAction("com.ixtania.myplay.activity.intent.action.updated_cache");
            getActivity().registerReceiver(cacheStateReceiver, intentFilter);
        }
        imageTag = ImageLoader.DEFAULT_TAG;
        // Runs refreshActionBar and refreshToolbar inside updateScreen's try block, so a failure
        // here is logged and creation continues.
        updateScreen(false, false);
        // Duration updates are registered on the application object and keep arriving until
        // onDestroy unregisters them, independent of onStart and onStop.
        durationReceiver = new PodcastDurationReceiver();
        IntentFilter intentFilter = new IntentFilter("com.ixtania.myplay.activity.intent.action.podcast_duration_updated");
        IxtaniaApplication.getInstance().registerReceiver(durationReceiver, intentFilter);
    }

    /**
     * Inflates the layout, then initViews and initRecycler wire the views before any data arrives,
     * because the offline path below calls onSuccess at once and that branch writes to
     * episodesText, episodesIcon and recyclerView. Online it asks for page 1 of the episodes,
     * whose reply is 200466.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        rootView = layoutInflater.inflate(R.layout.fragment_podcast_details, viewGroup, false);
        initViews(rootView);
        initRecycler(rootView);
        if (AppUtils.isOnline()) {
            dataManager.fetchEpisodes(PodcastDetailFragment.this, 1, String.valueOf(podcastItem.getId()), null);
        } else {
            // Offline: use the podcast details saved earlier
            String cachedResponse = AudioCacheManager.getCachedPlaylistResponse(IxtaniaApplication.getContext(), podcastItem.getId() + "");
            // Offline, the response saved for this podcast id is parsed by a MediaActionRequest as
            // if it had just arrived and passed to onSuccess with code 200466, so online and
            // offline screens share one binding path. With nothing saved, or when parsing throws,
            // the list stays empty.
            if (!TextUtils.isEmpty(cachedResponse)) {
                MediaActionRequest mediaActionRequest = new MediaActionRequest(IxtaniaApplication.getContext(), podcastItem,
                        ApiConfig.getInstance(IxtaniaApplication.getContext()).getServerUrl(),
                        ApiConfig.getInstance(IxtaniaApplication.getContext()).getAuthKey(),
                        ApiConfig.getInstance(IxtaniaApplication.getContext()).getClientConfig());
                try {
                    Map<String, Object> dataMap = null;
                    try {
                        ApiRequest.ContentRequest savedReply = new ApiRequest.ContentRequest();
                        savedReply.responseBody = cachedResponse;
                        dataMap = mediaActionRequest.parseResponse(savedReply);
                    } catch (RequestTimeoutException e) {
                        e.printStackTrace();
                    } catch (RequestException e) {
                        e.printStackTrace();
                    }
                    if (dataMap != null) {
                        onSuccess(200466, dataMap);
                    }
                } catch (NetworkCheck e) {
                    e.printStackTrace();
                } catch (NetworkException e) {
                    e.printStackTrace();
                } catch (ServerException e) {
                    e.printStackTrace();
                } catch (AuthException e) {
                    e.printStackTrace();
                }
            }
        }
        // The main progress bar stays visible until a reply hides it: the 200466 branch hides it
        // and shows it again for the similar-podcast request, and the 200468 branch hides it.
        progressBar.setVisibility(View.VISIBLE);
        // Screen timing is reported under a different name when the screen was opened from
        // recently played; onDestroyView stops all tracked screens.
        if (!TextUtils.isEmpty(sourceSection) && sourceSection.equals(SourceSection.recently_played.toString())) {
            ScreenTracker.startScreen("Recently_played_radio_artist");
        } else {
            ScreenTracker.startScreen("podcast_detail");
        }
        return rootView;
    }

    /**
     * Releases the lists, adapter and listeners, unregisters the two receivers from the contexts
     * onCreate used, and tells MainActivity the detail screen is closed, pairing with
     * onDetailScreenOpened in onCreate. After this episodeList is null, so no episode may be added
     * to it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        episodeList.clear();
        episodeList = null;
        // An open sort popup is dismissed so it does not outlive the fragment.
        if (sortPopup != null && sortPopup.isShowing()) {
            sortPopup.dismiss();
        }
        podcastAdapter = null;
        imageLoader = null;
        recyclerView = null;
        if (listItems != null) {
            listItems = null;
        }
        if (podcastDetails != null) {
            podcastDetails = null;
        }
        if (cacheStateReceiver != null) {
            getActivity().unregisterReceiver(cacheStateReceiver);
        }
        if (durationReceiver != null) {
            IxtaniaApplication.getInstance().unregisterReceiver(durationReceiver);
        }
        cacheStateReceiver = null;
        favoriteReceiver = null;
        podcastAdapter = null;
        imageLoader = null;
        localBroadcastManager = null;
        appBarLayout = null;
        streamDurations = null;
        MainActivity.onDetailScreenClosed(HomeActivity.instance);
    }

    @Override
    public void onDestroyView() {
        // Ends the section opened by trackSection, stops all screen timers, then lets the base
        // class tear the view down.
        clearPendingSource();
        ScreenTracker.stopAll();
        super.onDestroyView();
    }

    /**
     * Restores the follow buttons after a failed request: both are enabled again, and a failed
     * follow (200201) or unfollow (200202) puts back the label and style the tap had just
     * replaced. Failures of other requests only hide the spinners.
     */
    @Override
    public void onFailure(int responseId, ErrorType errorType, String errorMessage) {
        progressBar.setVisibility(View.GONE);
        followButton.setEnabled(true);
        bottomFollowButton.setEnabled(true);
        if (responseId == 200201) {
            followButton.setText(getActivity().getString(R.string.str_follow));
            bottomFollowButton.setText(getActivity().getString(R.string.str_follow));
            setFollowButtonStyle(true);
            pendingRequest = "";
        } else if (responseId == 200202) {
            followButton.setText(getActivity().getString(R.string.str_unfollow));
            bottomFollowButton.setText(getActivity().getString(R.string.str_unfollow));
            setFollowButtonStyle(false);
            pendingRequest = "";
        }
        hideProgress();
    }

    /**
     * Parsed reply of the episode request (200466); null until then and after onDestroy. Most
     * readers check for null, while onRemoveItem relies on its own try block.
     */
    PodcastDetails podcastDetails;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // favoriteReceiver listens on the local broadcast manager only while the fragment is
        // started, and onStop removes it, so changes broadcast while the fragment is stopped are
        // not seen by this receiver.
        IntentFilter intentFilter = new IntentFilter("action_media_item__favorite_state_changed");
        localBroadcastManager.registerReceiver(favoriteReceiver, intentFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        localBroadcastManager.unregisterReceiver(favoriteReceiver);
    }

    /**
     * Central handler for DataManager replies, dispatched on the response code; a reply arriving
     * after the fragment has left its activity is dropped. Each branch casts values out of dataMap
     * under fixed keys, and after the branch the artist spinner is hidden unless the 200415 toast
     * path has already returned.
     */
    @Override
    public void onSuccess(int responseCode, Map<String, Object> dataMap) {
        if (getActivity() == null) {
            return;
        }
        if (responseCode == 200466) {
            progressBar.setVisibility(View.GONE);
            podcastDetails = (PodcastDetails) dataMap.get("result_key_object_media_items");
            // bindPodcastDetails fills title, artist, description and artwork; the similar-podcast
            // request starts right after, and its reply comes back as 200468.
            bindPodcastDetails(podcastDetails);
            dataManager.fetchSimilarTracks(null, podcastItem, PodcastDetailFragment.this, 1, null);
            // The bar, hidden a few lines above, is shown again here so it stays visible while the
            // similar podcasts load.
            progressBar.setVisibility(View.VISIBLE);
            if (podcastDetails != null) {
                // listItems is rebuilt from the episodes; an adapter is created only when none
                // exists yet, otherwise the one already set on the RecyclerView is reused.
                listItems = new ArrayList<>();
                listItems.addAll(addEpisodesFromDetails(podcastDetails));
                if (listItems != null && listItems.size() > 0) {
                    if (podcastAdapter == null) {
                        podcastAdapter = new EpisodeAdapter(listItems);
                        podcastAdapter.setListener(PodcastDetailFragment.this);
                        recyclerView.setAdapter(podcastAdapter);
                    }
                }
            }
            // These fallbacks make sure listItems and an adapter exist even when the reply carried
            // no episodes, because the 200468 and 200470 branches use both.
            if (listItems == null) {
                listItems = new ArrayList<>();
            }
            if (podcastAdapter == null) {
                podcastAdapter = new EpisodeAdapter(listItems);
                podcastAdapter.setListener(PodcastDetailFragment.this);
                recyclerView.setAdapter(podcastAdapter);
            }
            podcastAdapter.notifyDataSetChanged();
            // Stream durations are requested after the rows exist, so the 200470 branch has
            // episodes to annotate.
            dataManager.fetchPodcastDuration(PodcastDetailFragment.this, podcastItem.getId());
            // A screen opened from a notification starts playing the whole podcast as soon as the
            // episodes are bound.
            if (fromNotification == true) {
                playAllEpisodes();
            }
        } else if (responseCode == 200468) {
            // Similar podcasts: each becomes a MediaItem in similarItems for the horizontal list
            // and, when there are at least two, they are also packed two per MediaItemDetail row
            // and appended after the episodes.
            progressBar.setVisibility(View.GONE);
            similarPodcasts = (PodcastSimilar) dataMap.get("result_key_object_media_items");
            similarItems = new ArrayList<>();
            if (similarPodcasts != null) {
                for (Podcast podcast : similarPodcasts.getPodcasts()) {
                    similarItems.add(new MediaItem(podcast));
                }
                if (similarPodcasts.getPodcasts() != null && similarPodcasts.getPodcasts().size() >= 2) {
                    // Similar podcasts are shown two per row
                    for (int i = 0; i < similarPodcasts.getPodcasts().size(); i++) {
                        // Each pass takes item i as the first cell, moves i forward by one and
                        // takes that item as the second cell; the loop's own i++ then steps past
                        // it. With 5 podcasts the rows hold (0,1), (2,3) and 4 alone, because
                        // get(5) throws and is only logged, leaving a one-item row. Stored
                        // positions are 1-based.
                        boolean addTrack = false;
                        MediaItemDetail mediaItemDetail = new MediaItemDetail();
                        try {
                            MediaItem mediaItem = new MediaItem(similarPodcasts.getPodcasts().get(i));
                            mediaItem.setSectionName("You May Also Like");
                            mediaItemDetail.setFirstItem(mediaItem);
                            mediaItemDetail.setMediaType(mediaItem.getMediaType());
                            int nextIndex = i + 1;
                            mediaItemDetail.setFirstPosition(nextIndex);
                            i = nextIndex;
                            addTrack = true;
                        } catch (Exception e) {
                            AppLogger.logException(e);
                        }
                        try {
                            MediaItem mediaItem = new MediaItem(similarPodcasts.getPodcasts().get(i));
                            mediaItem.setSectionName("You May Also Like");
                            mediaItemDetail.setSecondItem(mediaItem);
                            mediaItemDetail.setSecondPosition(i + 1);
                            addTrack = true;
                        } catch (Exception e) {
                            AppLogger.logException(e);
                        }
                        if (addTrack) {
                            // After the first pass i has already become 1, so only the first row
                            // carries the "You May Also Like" title, without a show-more link.
                            if (i == 0 || i == 1) {
                                mediaItemDetail.setTitle("You May Also Like");
                                mediaItemDetail.setShowMore(false);
                            }
                            if (listItems == null) {
                                listItems = new ArrayList<>();
                            }
                            listItems.add(mediaItemDetail);
                        }
                    }
                    // setItems gives the adapter a fresh copy that includes the new rows; with
                    // fewer than two similar podcasts no rows are added and only the flat list is
                    // filled.
                    if (listItems.size() > 0) {
                        podcastAdapter.setItems(listItems);
                    }
                }
            }
            // This notify needs the adapter created in the 200466 branch, which is the branch that
            // issues this request.
            podcastAdapter.notifyDataSetChanged();
        } else if (responseCode == 200413) {
            // 200413 only stores the ArtistBucket from the reply.
            artistBucket = (ArtistBucket) dataMap.get("result_key_object_media_items");
        } else if (responseCode == 200015) {
            // 200015 answers fetchMediaDetailsForPlayer, called from onDownloadItem and
            // onQueueItem, with an album's or playlist's tracks and the PlayerOption that was
            // requested; other media types are ignored. Tracks are tagged with this podcast's
            // title as artist name and the current source sections before the option is carried
            // out.
            try {
                MediaItem mediaItem = (MediaItem) dataMap.get("response_key_media_item");
                if (mediaItem.getMediaType() == MediaType.ALBUM || mediaItem.getMediaType() == MediaType.PLAYLIST) {
                    MediaSetDetails mediaSetDetails = (MediaSetDetails) dataMap.get("response_key_media_details");
                    PlayerOption playerOption = (PlayerOption) dataMap.get("response_key_player_option");
                    List<Track> tracks = mediaSetDetails.getTracks(sourceSection);
                    if (mediaItem.getMediaType() == MediaType.PLAYLIST) {
                        mediaItem.setImages(mediaSetDetails.getImages());
                        for (Track track : tracks) {
                            track.setSourceItem(mediaItem);
                            track.setArtistName(podcastItem.getTitle());
                            track.sourcesection = sourceSection;
                            track.subsourcesection = subSourceSection;
                            track.setPlayingSection("artist_playlists");
                        }
                        trackSection("artist_playlists");
                    } else if (mediaItem.getMediaType() == MediaType.ALBUM) {
                        for (Track track : tracks) {
                            track.setAlbumId(mediaSetDetails.getAlbumId());
                            track.setArtistName(podcastItem.getTitle());
                            track.setSourceItem(mediaItem);
                            track.sourcesection = sourceSection;
                            track.subsourcesection = subSourceSection;
                            track.setPlayingSection("artist_albums");
                        }
                        trackSection("artist_albums");
                    }
                    // Play now, play next and add to queue go to the player bar under the
                    // artist_detail section, and each saves the details JSON under the album or
                    // playlist id.
                    if (playerOption == PlayerOption.OPTION_PLAY_NOW) {
                        ((MainActivity) getActivity()).playerBar.playNow(tracks, null, SourceSection.artist_detail.toString());
                        AudioCacheManager.saveMediaDetails(getActivity(), mediaItem.getId() + "", mediaItem.getMediaType().toString(),
                                GsonProvider.getInstance().getGson(GsonProvider.DEFAULT).toJson(mediaSetDetails));
                    } else if (playerOption == PlayerOption.OPTION_PLAY_NEXT) {
                        ((MainActivity) getActivity()).playerBar.playNextTracks(tracks, SourceSection.artist_detail.toString());
                        AudioCacheManager.saveMediaDetails(getActivity(), mediaItem.getId() + "", mediaItem.getMediaType().toString(),
                                GsonProvider.getInstance().getGson(GsonProvider.DEFAULT).toJson(mediaSetDetails));
                    } else if (playerOption == PlayerOption.OPTION_ADD_TO_QUEUE) {
                        ((MainActivity) getActivity()).playerBar.addToQueue(tracks, null, SourceSection.artist_detail.toString());
                        AudioCacheManager.saveMediaDetails(getActivity(), mediaItem.getId() + "", mediaItem.getMediaType().toString(),
                                GsonProvider.getInstance().getGson(GsonProvider.DEFAULT).toJson(mediaSetDetails));
                    } else if (playerOption == PlayerOption.OPTION_SAVE_OFFLINE) {
                        // Save offline first looks for a track still NOT_CACHED, checked with the
                        // video cache state, and stops at the first one found. If there is none, a
                        // toast says the album or playlist is already offline; otherwise the whole
                        // set goes to SubscriptionChecker.
                        boolean anyNotCached = false;
                        Iterator iterator = tracks.iterator();
                        while (true) {
                            if (iterator.hasNext()) {
                                if (AudioCacheManager.getVideoCacheState(IxtaniaApplication.getContext(), ((Track) iterator.next()).getId() + "") == CacheStatus.CacheState.NOT_CACHED) {
                                    anyNotCached = true;
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                        if (!anyNotCached) {
                            if (mediaItem.getMediaType() == MediaType.ALBUM) {
                                AppUtils.makeToast(getActivity(), getResources().getString(R.string.already_offline_message_album), 0).show();
                            } else if (mediaItem.getMediaType() == MediaType.PLAYLIST) {
                                AppUtils.makeToast(getActivity(), getResources().getString(R.string.already_offline_message_playlist), 0).show();
                            }
                        } else {
                            if (mediaItem.getMediaType() == MediaType.ALBUM) {
                                for (Track track : tracks) {
                                    track.setSourceItem(mediaItem);
                                }
                            }
                            mediaSetDetails.setMediaType(mediaItem.getMediaType());
                            SubscriptionChecker.saveTracksOffline(getActivity(), tracks, mediaSetDetails);
                        }
                    }
                }
            } catch (Exception e) {
                AppLogger.error(PodcastDetailFragment.class.getName() + ":679", e.toString());
            }
        } else if (responseCode == 200201) {
            // 200201 is the follow reply. The buttons are re-enabled first; the toast, broadcast
            // and follow-up request run only while the fragment is still attached and its activity
            // is not finishing.
            try {
                progressBar.setVisibility(View.GONE);
                pendingRequest = "";
                followButton.setEnabled(true);
                bottomFollowButton.setEnabled(true);
                BaseIxtaniaResponse baseIxtaniaResponse = (BaseIxtaniaResponse) dataMap.get("result_key_add_to_favorite");
                if (!isDetached() && !isRemoving() && getActivity() != null && !getActivity().isFinishing()) {
                    // A response code of 1 counts as success. The favorite-changed broadcast
                    // carries this podcast as both item and artist with is_favorite true, so
                    // FavoriteStateReceiver instances on this and other screens update their
                    // buttons; any other code puts the Follow label back and shows the saving
                    // error.
                    if (baseIxtaniaResponse != null && baseIxtaniaResponse.getCode() == 1) {
                        AppUtils.makeToast(getActivity(), baseIxtaniaResponse.getMessage(), 1).show();
                        AppboyEventHelper.logMediaEvent(getActivity(), AppboyEventHelper.favourited, podcastItem.getMediaType(), null, podcastItem, null);
                        Intent intent = new Intent("action_media_item__favorite_state_changed");
                        Bundle extras = new Bundle();
                        extras.putSerializable("extra_media_item", podcastItem);
                        extras.putSerializable("extra_media_item_artist", podcastItem);
                        extras.putBoolean("extra_media_item_favorite_is_favorite", true);
                        extras.putInt("extra_media_item_favorite_count", 0);
                        intent.putExtras(extras);
                        localBroadcastManager.sendBroadcast(intent);
                        dataManager.fetchContentList("" + podcastItem.getId(), "ondemandradio", "favorite", PodcastDetailFragment.this);
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("artist_name", podcastItem.getTitle());
                        AnalyticsUtil.logEventWithParams("follow_artist", hashMap);
                    } else {
                        followButton.setText(getActivity().getString(R.string.str_follow));
                        bottomFollowButton.setText(getActivity().getString(R.string.str_follow));
                        setFollowButtonStyle(true);
                        AppUtils.makeToast(getActivity(), getResources().getString(R.string.favorite_error_saving, podcastItem.getTitle()), 1).show();
                    }
                }
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        } else if (responseCode == 200202) {
            // 200202 is the unfollow reply: a missing response or a code other than 1 restores the
            // Unfollow label and shows the removing error, while success broadcasts is_favorite
            // false.
            try {
                progressBar.setVisibility(View.GONE);
                pendingRequest = "";
                followButton.setEnabled(true);
                bottomFollowButton.setEnabled(true);
                BaseIxtaniaResponse baseIxtaniaResponse = (BaseIxtaniaResponse) dataMap.get("result_key_remove_from_favorite");
                if (baseIxtaniaResponse == null || baseIxtaniaResponse.getCode() != 1) {
                    setFollowButtonStyle(false);
                    followButton.setText(getActivity().getString(R.string.str_unfollow));
                    bottomFollowButton.setText(getActivity().getString(R.string.str_unfollow));
                    AppUtils.makeToast(getActivity(), getResources().getString(R.string.favorite_error_removing, podcastItem.getTitle()), 1).show();
                } else {
                    AppUtils.makeToast(getActivity(), baseIxtaniaResponse.getMessage(), 1).show();
                    AppboyEventHelper.setFavouriteAttribute(getActivity(), AppboyEventHelper.favourited, podcastItem.getMediaType(), null, podcastItem);
                    Intent intent = new Intent("action_media_item__favorite_state_changed");
                    Bundle extras = new Bundle();
                    extras.putSerializable("extra_media_item", podcastItem);
                    extras.putSerializable("extra_media_item_artist", podcastItem);
                    extras.putBoolean("extra_media_item_favorite_is_favorite", false);
                    extras.putInt("extra_media_item_favorite_count", 0);
                    intent.putExtras(extras);
                    localBroadcastManager.sendBroadcast(intent);
                }
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        } else if (responseCode == 200423) {
            // 200423 carries the follow status; the buttons become visible here, labelled by
            // user_fav, and only after a reply whose success flag is true. A missing key throws
            // and is printed.
            try {
                if (((Boolean) dataMap.get("success")).booleanValue()) {
                    favoriteState = (Integer) dataMap.get("user_fav");
                    if (favoriteState == 0) {
                        followButton.setVisibility(View.VISIBLE);
                        bottomFollowButton.setVisibility(View.VISIBLE);
                        followButton.setText(getActivity().getString(R.string.str_follow));
                        bottomFollowButton.setText(getActivity().getString(R.string.str_follow));
                        setFollowButtonStyle(true);
                    } else if (favoriteState == 1) {
                        followButton.setVisibility(View.VISIBLE);
                        bottomFollowButton.setVisibility(View.VISIBLE);
                        followButton.setText(getActivity().getString(R.string.str_unfollow));
                        bottomFollowButton.setText(getActivity().getString(R.string.str_unfollow));
                        setFollowButtonStyle(false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (responseCode == 200415) {
            try {
                // 200415 plays a search result list. A reply carrying a toast only shows it and
                // returns before the final hideProgress, so it hides the spinner itself.
                if (dataMap.containsKey("response_key_toast")) {
                    AppUtils.makeToast(getActivity(), "" + dataMap.get("response_key_toast"), 1).show();
                    hideProgress();
                    return;
                }
                SearchResponse searchResponse = (SearchResponse) dataMap.get("response_key_search");
                searchResponse.setType((String) dataMap.get("response_key_type"));
                List<MediaItem> content = searchResponse.getItems();
                if (content != null && content.size() != 0) {
                    List<Track> tracks = new ArrayList<>();
                    // Playback starts at the row whose id equals lastPlayedItem, else at 0; with
                    // lastPlayedItem at the fourth result, selectedIndex is 3.
                    int selectedIndex = 0;
                    for (int i = 0; i < content.size(); i++) {
                        MediaItem mediaItem = content.get(i);
                        if (lastPlayedItem != null && mediaItem.getId() == lastPlayedItem.getId()) {
                            selectedIndex = i;
                        }
                        Track track = new Track(mediaItem.getId(), mediaItem.getTitle(), mediaItem.getAlbumName(),
                                mediaItem.getArtistName(), mediaItem.getImageUrl(), mediaItem.getBigImageUrl(),
                                mediaItem.getImages(), mediaItem.getAlbumId(),
                                sourceSection);
                        track.setSubSourceSection(subSourceSection);
                        track.setPlayingSection("artist_songs");
                        track.setExtraInfo(mediaItem.getExtraInfo());
                        tracks.add(track);
                    }
                    lastPlayedItem = null;
                    ((MainActivity) getActivity()).playerBar.playTracksAtIndex(tracks, null, sourceSection, selectedIndex);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (responseCode == 200470) {
            // 200470 maps episode ids to durations; each listed episode with an entry gets
            // streamed / total * 100 as a whole-number percentage, the two divisions by 1000
            // cancelling out. For example 90000 streamed of 360000 gives 25.
            streamDurations = (HashMap<Long, PodcastStreamDurations>) dataMap.get("result_object_duration_list");
            try {
                for (Object item : listItems) {
                    if (item instanceof MediaItem) {
                        MediaItem eachItem = (MediaItem) item;
                        if (streamDurations != null) {
                            if (streamDurations.containsKey(eachItem.getId())) {
                                PodcastStreamDurations streamDuration = streamDurations.get(eachItem.getId());
                                // Calculate percentage based on streamed duration and total podcast duration
                                double percentage = (Double.parseDouble(String.valueOf(streamDuration.getStreamedDuration())) / 1000d) /
                                        (Double.parseDouble(String.valueOf(streamDuration.getTotalDuration())) / 1000d) * 100d;
                                // The cast to long truncates, so 99.9 becomes 99. A zero total
                                // gives NaN, hence 0, when nothing was streamed, and Infinity,
                                // hence Long.MAX_VALUE, otherwise, which bindEpisode shows as
                                // Finished.
                                eachItem.setStreamedProgress(new Double(percentage).longValue());
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
                // The list is redrawn after a failure part-way through the loop as well as after a
                // full pass, so rows updated before the failure still show their progress.
                podcastAdapter.notifyDataSetChanged();
            }
            podcastAdapter.notifyDataSetChanged();
        }
        hideProgress();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The toolbar is built here because setupToolbar needs rootView, which onCreateView has
        // just set.
        setupToolbar();
    }

    private void showPlaylistDialog(List<Track> tracks) {
        // Opens the add-to-playlist dialog for the given tracks in this fragment's own fragment
        // manager.
        PlaylistDialogFragment.newInstance(tracks, false, "").show(getFragmentManager(), "PlaylistDialogFragment");
    }

    /**
     * Wraps one track in a list for the playlist dialog; any exception is logged rather than
     * thrown.
     */
    private void addTrackToPlaylist(Track selectedTrack) {
        try {
            List<Track> queueTracks = new ArrayList<>();
            queueTracks.add(selectedTrack);
            showPlaylistDialog(queueTracks);
        } catch (Exception e) {
            AppLogger.error(PodcastDetailFragment.class.getName() + ":1316", e.toString());
        }
    }

    /**
     * Builds a TRACK-typed MediaItem from the selected track and opens the share dialog with its
     * title, album, type, track number and id. A thumbnail is added only when this screen's
     * podcastItem is itself a TRACK, taking the first URL MediaUrlResolver returns for size index
     * 2 and the device density.
     */
    private void shareTrack(Track selectedTrack) {
        DataManager dm = DataManager.getInstance(getContext());
        MediaItem mediaItem = new MediaItem(selectedTrack.getId(),
                selectedTrack.getTitle(), selectedTrack.getAlbumName(), selectedTrack.getArtistName(),
                selectedTrack.getImageUrl(), selectedTrack.getBigImageUrl(), MediaType.TRACK.toString(), 0, 0,
                selectedTrack.getImages(), selectedTrack.getAlbumId(), selectedTrack.getSourceSection());
        Map<String, Object> map = new HashMap<>();
        map.put("title_data", mediaItem.getTitle());
        map.put("sub_title_data", mediaItem.getAlbumName());
        if (podcastItem.getMediaType() == MediaType.TRACK) {
            String[] thumbUrls = MediaUrlResolver.getImageUrls(mediaItem.getImages(), 2, dm.getDensityName());
            if ((thumbUrls != null) && (thumbUrls.length > 0)) {
                map.put("thumb_url_data", thumbUrls[0]);
            }
        }
        map.put("media_type_data", mediaItem.getMediaType());
        map.put("track_number_data", mediaItem.getTrackNumber());
        map.put("content_id_data", mediaItem.getId());
        FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
        ShareDialogFactory.newInstance(map, "").show(supportFragmentManager, "ShareDialogFragment");
    }

    // know more
    final void openArtistMore(MediaItem mediaItem) {
        // Maps the item's type to the label and type id the search result screen receives: album
        // "1", song "21", video "22", playlist "55555"; an artist and any other type keep "0", and
        // unlisted types keep the enum name as label. A VIDEO item, for example, opens with type
        // "Videos" and id "22".
        String itemName = mediaItem.getMediaType().name();
        String idOfTheItem = "0";
        if (mediaItem.getMediaType() == MediaType.ALBUM) {
            itemName = "Album";
            idOfTheItem = "1";
        } else if (mediaItem.getMediaType() == MediaType.TRACK) {
            itemName = "Song";
            idOfTheItem = "21";
        } else if (mediaItem.getMediaType() == MediaType.VIDEO) {
            itemName = "Videos";
            idOfTheItem = "22";
        } else if (mediaItem.getMediaType() == MediaType.PLAYLIST) {
            itemName = "Playlist";
            idOfTheItem = "55555";
        } else if (mediaItem.getMediaType() == MediaType.ARTIST || mediaItem.getMediaType() == MediaType.ARTIST_OLD) {
            itemName = "Artist";
        }

        String title = mediaItem.getTitle();
        String itemTitle = TextUtils.isEmpty(title) ? "" : title;

        Bundle extras = new Bundle();
        extras.putString("fragment_argument_type", itemName);
        extras.putString("fragment_argument_name", itemTitle);
        extras.putString("fragment_argument_type_id", idOfTheItem);
        extras.putString("fragment_argument_artist_name", podcastItem.getTitle());
        extras.putString("fragment_argument_artist_id", String.valueOf(podcastItem.getId()));
        extras.putString("flurry_source_section", sourceSection);

        // SearchResultFragment is added over the container rather than replacing this screen, with
        // a back stack entry so Back returns here; commitAllowingStateLoss lets the commit go
        // through even after the activity's state was saved.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

        SearchResultFragment fragment = new SearchResultFragment();
        fragment.setArguments(extras);
        fragment.setPreviousFragment(PodcastDetailFragment.this);

        transaction.setCustomAnimations(R.anim.screen_slide_bottom_enter, R.anim.screen_slide_bottom_exit, R.anim.screen_slide_bottom_enter, R.anim.screen_slide_bottom_exit);

        transaction.add(R.id.home_browse_by_fragmant_container, fragment, "ArtistMoreFragment");
        transaction.addToBackStack("ArtistMoreFragment");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Starts timing a named section after ending the previous one, so at most one section started
     * through this method is open at a time; an empty name ends the old one without starting
     * another.
     */
    private void trackSection(String name) {
        clearPendingSource();
        episodeSourceTag = name;
        if (!TextUtils.isEmpty(episodeSourceTag)) {
            ScreenTracker.startScreen(episodeSourceTag);
        }
    }

    @Override
    public void onDownloadItem(MediaItem mediaItem) {
        // Saves a music track, album or playlist, or a video, for offline use; a null cache state
        // counts as not cached. Albums and playlists first fetch their tracks, and the reply comes
        // back as 200015 with OPTION_SAVE_OFFLINE, where the saving happens.
        if (mediaItem.getMediaContentType() == MediaContentType.MUSIC) {
            if (mediaItem.getMediaType() == MediaType.TRACK) {
                CacheStatus.CacheState state = AudioCacheManager.getTrackCacheState(getActivity(), mediaItem.getId() + "");
                if ((state == null) || (state == CacheStatus.CacheState.NOT_CACHED)) {
                    Track track = new Track(mediaItem.getId(), mediaItem.getTitle(), mediaItem.getAlbumName(),
                            mediaItem.getArtistName(), mediaItem.getImageUrl(), mediaItem.getBigImageUrl(),
                            mediaItem.getImages(), mediaItem.getAlbumId(),
                            sourceSection);
                    track.setSubSourceSection(subSourceSection);
                    SubscriptionChecker.saveItemOffline(getActivity(), mediaItem, track);
                    AnalyticsTracker.logContextMenuEvent(getActivity(), ContextMenuSection.LongPressMenuSong.toString(), mediaItem);
                } else {
                    AppUtils.makeToast(getActivity(), getString(R.string.already_offline_message_song), 0).show();
                }
            } else if ((mediaItem.getMediaType() == MediaType.ALBUM) || (mediaItem.getMediaType() == MediaType.PLAYLIST)) {
                dataManager.fetchMediaDetailsForPlayer(mediaItem, PlayerOption.OPTION_SAVE_OFFLINE, PodcastDetailFragment.this);
                if (mediaItem.getMediaType() == MediaType.ALBUM) {
                    AnalyticsTracker.logContextMenuEvent(getActivity(), ContextMenuSection.LongPressMenuAlbum.toString(), mediaItem);
                } else {
                    AnalyticsTracker.logContextMenuEvent(getActivity(), ContextMenuSection.LongPressMenuPlaylist.toString(), mediaItem);
                }
            }
        } else {
            // Non-music items use the video cache state and are tagged with the artist_detail
            // screen source before being saved.
            CacheStatus.CacheState state = AudioCacheManager.getVideoCacheState(getActivity(), mediaItem.getId() + "");
            if ((state == null) || (state == CacheStatus.CacheState.NOT_CACHED)) {
                mediaItem.screensource = SourceSection.artist_detail.toString();
                SubscriptionChecker.saveItemOffline(getActivity(), mediaItem, null);
                AnalyticsTracker.logContextMenuEvent(getActivity(), ContextMenuSection.LongPressMenuVideo.toString(), mediaItem);
            } else {
                AppUtils.makeToast(getActivity(), getString(R.string.already_offline_message_video), 0).show();
            }
        }
    }

    @Override
    public void onFavouriteItem(MediaItem item) {
        // Runs when a row line is tapped, as EpisodeAdapter routes row clicks here, and only while
        // HomeActivity.instance exists. Tracks and podcast episodes play the episode list from the
        // tapped one through onRemoveItem; albums, playlists and videos open MediaDetailsFragment;
        // live items open the live stations category; ARTIST_OLD items open another detail screen
        // through onPlayItem.
        if (HomeActivity.instance != null) {
            if (item.getMediaType() == MediaType.TRACK) {
                trackSection("episode");
                CacheStatus.CacheState state = getCacheState(item);
                item.setPlayingSection("episode");
                // A TRACK plays offline only when cached; otherwise the offline message is shown
                // and the tap ends there.
                if (!AppUtils.isOnline() && state == CacheStatus.CacheState.CACHED) {
                    onRemoveItem(item);
                } else {
                    if (!AppUtils.isOnline()) {
                        AppUtils.showOfflineMessage(getActivity(), false);
                        return;
                    } else {
                        onRemoveItem(item);
                    }
                }
            }
            // A PODCAST episode plays through onRemoveItem in both branches, online or offline,
            // cached or not.
            if (item.getMediaType() == MediaType.PODCAST) {
                trackSection("episode");
                CacheStatus.CacheState state = getCacheState(item);
                item.setPlayingSection("episode");
                if (!AppUtils.isOnline() && state == CacheStatus.CacheState.CACHED) {
                    onRemoveItem(item);
                } else {
                    onRemoveItem(item);
                }
            } else if (item.getMediaType() == MediaType.ALBUM) {
                // Album and playlist taps carry this podcast's title as artist name into the
                // details screen, which receives listItems to build its paging list.
                trackSection("artist_albums");
                item.setArtistName(podcastItem.getTitle());
                onAddItems(item, false, (ArrayList) listItems);
                item.setPlayingSection("artist_albums");
            } else if (item.getMediaType() == MediaType.LIVE) {
                HomeActivity.instance.openMediaCategory(item, MediaCategoryType.LIVE_STATIONS);
            } else if (item.getMediaType() == MediaType.ARTIST_OLD) {
                onPlayItem(item);
            } else if (item.getMediaType() == MediaType.PLAYLIST) {
                trackSection("artist_playlists");
                item.setArtistName(podcastItem.getTitle());
                item.setPlayingSection("artist_playlists");
                onAddItems(item, false, (ArrayList) listItems);
            } else if (item.getMediaType() == MediaType.VIDEO) {
                onAddItems(item, false, (ArrayList) listItems);
            }
        }
    }

    /**
     * Opens TrackDetailsFragment for one item, giving it this fragment's content view and a link
     * back here. It is added over the container with a "detail" back stack entry, using this
     * fragment's own fragment manager rather than the activity's.
     */
    public void openDetailFragment(MediaItem mediaItem) {
        Bundle extras = new Bundle();
        extras.putSerializable("argument_mediaitem", mediaItem);
        TrackDetailsFragment fragment = new TrackDetailsFragment();
        fragment.setRootView(contentView);
        fragment.setArguments(extras);
        fragment.setPreviousFragment(PodcastDetailFragment.this);
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_left_enter, R.anim.slide_left_exit, R.anim.slide_right_enter, R.anim.slide_right_exit);
        fragmentTransaction.add(R.id.home_browse_by_fragmant_container, fragment, "detail");
        fragmentTransaction.addToBackStack("detail");
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Fills the header from the episode reply and starts the artwork loads. Each part is guarded
     * against empty values and an Exception is logged; an Error, such as running out of memory
     * while decoding, is swallowed after asking for garbage collection, which can leave the header
     * partly filled.
     */
    private void bindPodcastDetails(PodcastDetails podcastDetails) {
        if (podcastDetails != null) {
            try {
                // The server title is used only when the item passed in had none, and it is stored
                // back into podcastItem so later toolbar rebuilds, sharing and analytics see it.
                if (TextUtils.isEmpty(podcastItem.getTitle()) && (!TextUtils.isEmpty(podcastDetails.getPodcastInfo().getTitle()))) {
                    podcastNameText.setText(podcastDetails.getPodcastInfo().getTitle().toUpperCase());
                    headerText.setText(podcastDetails.getPodcastInfo().getTitle().toUpperCase());
                    podcastItem.setTitle(podcastDetails.getPodcastInfo().getTitle());
                }
                if (((podcastDetails.getPodcastInfo().getArtistName() != null) && (!TextUtils.isEmpty(podcastDetails.getPodcastInfo().getArtistName())))) {
                    artistNameText.setText(getString(R.string.podcast_artist_name, podcastDetails.getPodcastInfo().getArtistName()));
                }
                // The description is formatted with the same string resource as the artist line;
                // once longer than 100 characters it is collapsed to two lines with a "More" link
                // by AppUtils.applyReadMore.
                if (((podcastDetails.getPodcastInfo().getDescription() != null) && (!TextUtils.isEmpty(podcastDetails.getPodcastInfo().getDescription())))) {
                    moreText.setText(getString(R.string.podcast_artist_name, podcastDetails.getPodcastInfo().getDescription()));
                    if (moreText.length() > 100) {
                        AppUtils.applyReadMore(moreText, 2, "More", true);
                    }
                }

                String detailsImageUrl = podcastDetails.getPodcastInfo().getImageUrl();
                MediaUrlResolver.getImageUrls(podcastDetails.getPodcastInfo().getImages(), 4, dataManager.getDensityName());
                // The URL chosen in initViews wins and the reply's URL fills in only when none was
                // found there, yet the load below runs only when the reply itself has a URL.
                if (TextUtils.isEmpty(imageUrl)) {
                    imageUrl = detailsImageUrl;
                }
                if (getActivity() != null && !TextUtils.isEmpty(detailsImageUrl)) {
                    // Two loads run: one into the square artwork view through LoadCallback, and
                    // one fetching the bitmap for PodcastBitmapCallback.
                    imageLoader.load(new LoadCallback(this),
                            imageUrl,
                            artistImage,
                            R.drawable.background_home_tile_album_default,
                            imageTag
                    );

                    ImageLoader.getInstance(getContext()).loadBitmap(imageUrl, new PodcastBitmapCallback(this));
                } else {
                    // Without a URL the default tile and the default blur drawable are shown
                    // directly.
                    artistImage.setImageResource(R.drawable.background_home_tile_album_default);
                    showBlurredBackground(null, getResources().getDrawable(R.drawable.ic_default_blur_music), defaultTitle);
                }

            } catch (Exception e) {
                AppLogger.logException(e);
            } catch (Error e) {
                System.gc();
                System.runFinalization();
                System.gc();
            }
        }
    }

    /**
     * Blurs the header artwork off the main thread: onArtworkLoaded starts it on a new Thread,
     * blurArtwork fits the bitmap to the app bar, and run hands the result to
     * showBlurredBackground, which posts the fade to the UI thread.
     */
    class BlurBackgroundTask implements Runnable {
        /**
         * Working bitmap, replaced in turn by the scaled, cropped and blurred versions.
         */
        Bitmap artwork;
        /**
         * The unchanged input, passed along to showBlurredBackground.
         */
        Bitmap originalArtwork;
        /**
         * Artwork URL at the moment the task was created, passed along as the title argument.
         */
        String blurUrl;

        public BlurBackgroundTask(Bitmap bitmap, String blurUrl) {
            this.artwork = bitmap;
            this.originalArtwork = bitmap;
            this.blurUrl = blurUrl;
        }

        /**
         * Scales the bitmap so its width matches the app bar, crops the centre to the app bar's
         * size and blurs it with radius 25; the varargs are not read. For a 300 x 300 bitmap and a
         * 1080 x 600 app bar, scale 3.6 gives 1080 x 1080, top = (1080 - 600) / 2 = 240 and left =
         * 0, so rows 240 to 839 are kept. An Error returns null and no background is set.
         */
        protected Drawable blurArtwork(String... strArr) {
            try {
                int bitmapWidth = artwork.getWidth();
                int bitmapHeight = artwork.getHeight();
                int appbarWidth = appBarLayout.getMeasuredWidth();
                int appbarHeight = appBarLayout.getMeasuredHeight();
                float scaleFactor = ((float) appbarWidth) / bitmapWidth;
                Matrix matrix = new Matrix();
                matrix.postScale(scaleFactor, scaleFactor);
                artwork = Bitmap.createBitmap(artwork, 0, 0, bitmapWidth, bitmapHeight, matrix, false);
                // Crop the scaled artwork to the centre of the app bar
                int top = (artwork.getHeight() - appbarHeight) / 2;
                int left = (artwork.getWidth() - appbarWidth) / 2;
                // When the scaled height is below the app bar height the offset is negative,
                // createBitmap throws IllegalArgumentException, and that exception leaves this
                // method and is logged by run.
                artwork = Bitmap.createBitmap(artwork, left, top, appbarWidth, appbarHeight);
                Bitmap blurredArtwork = artwork;
                try {
                    // When blurring runs out of memory the crop is kept unblurred after a garbage
                    // collection; any other exception from the blur also keeps the unblurred crop.
                    blurredArtwork = AppUtils.blurBitmap(blurredArtwork, 25, getActivity());
                } catch (OutOfMemoryError e) {
                    System.gc();
                    System.runFinalization();
                    System.gc();
                } catch (Exception e) {
                    blurredArtwork = artwork;
                }
                artwork = blurredArtwork;
                return new BitmapDrawable(artwork);
            } catch (Error e) {
                AppLogger.logException(e);
                return null;
            }
        }

        @Override
        public void run() {
            try {
                Drawable drawable = blurArtwork();
                if (drawable != null) {
                    // A null drawable means blurArtwork hit an Error, and nothing is shown then.
                    showBlurredBackground(originalArtwork, drawable, blurUrl);
                }
                // References are dropped after use so the bitmaps can be reclaimed while blurTask
                // still holds the task object.
                originalArtwork = null;
                artwork = null;
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        }
    }

    /**
     * Fades the toolbar title in once the app bar is at least 90% collapsed and out below that;
     * headerVisible makes each fade start once per crossing.
     */
    private void fadeHeader(float percentage) {
        if (percentage >= 0.9f) {
            if (headerVisible == false) {
                fadeView(headerText, 200, View.VISIBLE);
                headerVisible = true;
            }
        } else {
            if (headerVisible == true) {
                fadeView(headerText, 200, View.INVISIBLE);
                headerVisible = false;
            }
        }
    }

    /**
     * Converts the app bar offset into a collapse fraction that drives three fades: main header
     * out at 0.7, compact buttons in at 0.8, title in at 0.9. The offset is zero or negative: a
     * scroll range of 400 with offset -360 gives 0.9, so all three apply. A zero scroll range
     * gives 0/0 = NaN, every comparison is false, and each element takes its expanded state.
     */
    @Override
    public void onOffsetChanged(AppBarLayout layout, int offset) {
        int totalHeight = layout.getTotalScrollRange();
        float percentage = ((float) Math.abs(offset)) / totalHeight;
        updateMainLayoutVisibility(percentage);
        fadeHeader(percentage);
        updateButtonsAlpha(percentage);
    }

    /**
     * Shows the artist spinner when any request except 200303 starts; the matching hideProgress
     * runs at the end of onSuccess and onFailure.
     */
    @Override
    public void onStart(int responseId) {
        if (responseId != 200303) {
            showProgress();
        } else if (responseId == 200415) {
            showProgress();
        }
    }

    /**
     * Saves one episode offline when its cache bar is tapped. The track keeps the item's own
     * source section with an empty sub-section, and the assignment inside the call both sets the
     * item's tag to this podcast and passes the podcast as the track's source item.
     */
    public void cacheItem(MediaItem mediaItem) {
        Track track = new Track(mediaItem.getId(), mediaItem.getTitle(), mediaItem.getAlbumName(),
                mediaItem.getArtistName(), mediaItem.getImageUrl(), mediaItem.getBigImageUrl(), mediaItem.getImages(),
                mediaItem.getAlbumId(), mediaItem.getSourceSection());
        track.setSubSourceSection("");
        track.setSourceItem(mediaItem.tag = podcastItem);
        SubscriptionChecker.saveItemOffline(getActivity(), mediaItem, track);
    }

    /**
     * Binds the header views, sizes the square artwork, requests the follow status (reply 200423),
     * picks and loads the artwork URL and, for notification launches, posts the delayed actions.
     * It needs podcastItem and dataManager, both set in onCreate.
     */
    private void initViews(View view) {
        contentView = view;
        mainLayout = (ViewGroup) contentView.findViewById(R.id.ll_main);
        buttonsLayout = (ViewGroup) contentView.findViewById(R.id.ll_buttons);
        appBarLayout = (AppBarLayout) contentView.findViewById(R.id.main_appbar);
        appBarLayout.addOnOffsetChangedListener(this);
        progressBar = (ProgressBar) contentView.findViewById(R.id.progress_bar_podcast_details);
        imageLoader = ImageLoader.getInstance(getActivity());
        // Artwork side = (screen width - content_padding) / 3.5, truncated by the compound
        // assignment, minus twice margin_4dp. For example a 1080 px screen with 48 px padding
        // gives 1032 / 3.5 = 294, and with a 12 px margin the side is 270.
        int imageWidth = AppUtils.getScreenWidth(getActivity()) - ((int) getActivity().getResources().getDimension(R.dimen.content_padding));
        imageWidth /= 3.5;
        imageWidth -= (int) getActivity().getResources().getDimension(R.dimen.margin_4dp) * 2;

        podcastNameText = (LanguageTextView) contentView.findViewById(R.id.podcast_name);
        artistNameText = (LanguageTextView) contentView.findViewById(R.id.artist_name);
        moreText = (TextView) contentView.findViewById(R.id.tv_podcast_more_text);

        // A known title is shown in both the large header and the toolbar title before any reply
        // arrives; setupToolbar sets the toolbar title again later.
        if (podcastItem != null && !TextUtils.isEmpty(podcastItem.getTitle())) {
            podcastNameText.setText(podcastItem.getTitle().toUpperCase());
            toolbar = (Toolbar) view.findViewById(R.id.toolbar_actionbar_fragment);
            headerText = (LanguageTextView) toolbar.findViewById(R.id.header);
            headerText.setText(podcastItem.getTitle().toUpperCase());
        }
        playButton = (Button) contentView.findViewById(R.id.btn_play);
        bottomPlayButton = (Button) contentView.findViewById(R.id.btn_play1);
        playButton.setOnClickListener(this);
        bottomPlayButton.setOnClickListener(this);

        DrawableCompat.setTint(DrawableCompat.wrap(getResources().getDrawable(R.drawable.ic_radio)),
                getResources().getColor(R.color.white));

        followButton = (Button) contentView.findViewById(R.id.btn_follow);
        bottomFollowButton = (Button) contentView.findViewById(R.id.btn_follow1);
        followButton.setOnClickListener(this);
        bottomFollowButton.setOnClickListener(this);

        artistProgressBar = (ProgressBar) contentView.findViewById(R.id.progress_bar_artist);

        artistImage = (ImageView) contentView.findViewById(R.id.iv_artist_image);
        artistImage.getLayoutParams().height = imageWidth;
        artistImage.getLayoutParams().width = imageWidth;

        dataManager.fetchMediaStatus("" + podcastItem.getId(), MediaType.PODCAST_ALBUM.toString().toLowerCase(), PodcastDetailFragment.this);
        // Size index 0 from MediaUrlResolver is tried first, with the item's plain image URL as
        // the fallback.
        String[] urls = MediaUrlResolver.getImageUrls(podcastItem.getImages(), 0, dataManager.getDensityName());
        if (urls != null && urls.length > 0) {
            imageUrl = urls[0];
        }
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = podcastItem.getImageUrl();
        }

        // The bitmap load feeds AlbumArtLoadCallback while the view load fills the square artwork;
        // without a URL only the default tile is shown and no blurred background is started here.
        if (getActivity() != null && !TextUtils.isEmpty(imageUrl)) {
            ImageLoader.getInstance(getContext()).loadBitmap(imageUrl, new AlbumArtLoadCallback(this));
            imageLoader.load(new LoadCallback(this), imageUrl, artistImage, R.drawable.background_home_tile_album_default, imageTag);
        } else {
            artistImage.setImageResource(R.drawable.background_home_tile_album_default);
        }

        // Notification launches get delayed actions: PodcastTopItemRunnable after 800 ms when a
        // content type was passed, and PlayAllRunnable after 200 ms when the launch did not ask
        // for autoplay.
        if (fromNotification && !TextUtils.isEmpty(moreContentType)) {
            new Handler().postDelayed(new PodcastTopItemRunnable(this), 800L);
        }

        if (fromNotification && !autoPlay) {
            new Handler().postDelayed(new PlayAllRunnable(this), 200L);
        }

    }

    /**
     * Plays the whole episode list starting at the given episode; onFavouriteItem routes row taps
     * here. Non-music items and an empty list are ignored. With episodes A, B and C and C passed
     * in, three tracks are queued and playback starts at index 2; an id that matches no row starts
     * at 0.
     */
    @Override
    public void onRemoveItem(MediaItem mediaItem) {
        try {
            if (mediaItem.getMediaContentType() == MediaContentType.MUSIC && listItems != null && listItems.size() != 0) {
                List<Track> tracks = new ArrayList<>();
                int selectedIndex = 0;
                // podcastDetails is read without a null check; an exception here, or from
                // tracks.get(0) when no row was a MediaItem, is caught and logged below.
                for (int i = 0; i < podcastDetails.getEpisodes().size() && i < listItems.size(); i++) {
                    if (listItems.get(i) instanceof MediaItem) {
                        MediaItem episode = (MediaItem) listItems.get(i);
                        if (mediaItem != null && episode.getId() == mediaItem.getId()) {
                            selectedIndex = i;
                        }
                        Track track = new Track(episode.getId(), episode.getTitle(), episode.getAlbumName(),
                                episode.getArtistName(), episode.getImageUrl(), episode.getBigImageUrl(),
                                episode.getImages(), episode.getAlbumId(), sourceSection);
                        track.setSubSourceSection(subSourceSection);
                        track.setPlayingSection("episode");
                        // Unlike playAllEpisodes, each track here also carries the episode's
                        // content type id.
                        track.setContentTypeId(episode.getTypeId());
                        track.setExtraInfo(episode.getExtraInfo());
                        tracks.add(track);
                    }
                }
                lastPlayedItem = null;
                ((MainActivity) getActivity()).playerBar.playTracksAtIndex(tracks, null, sourceSection, selectedIndex);
                AudioCacheManager.setPodcastPlaying(true);
                // The podcast details are saved under the first episode's id, not the tapped one,
                // the same key playAllEpisodes uses.
                AudioCacheManager.saveMediaDetails(getActivity(), tracks.get(0).getId() + "",
                        MediaType.PODCAST.name(),
                        GsonProvider.getInstance().getGson(GsonProvider.DEFAULT).toJson(podcastDetails));
            }
        } catch (Exception e) {
            AppLogger.error(PodcastDetailFragment.class.getName() + ":1076", e.toString());
        }
    }

    /**
     * Looks up the cache state by type: tracks and podcast episodes use the track cache, albums
     * and playlists their own caches, videos the video cache; any other type gives null.
     */
    CacheStatus.CacheState getCacheState(MediaItem mediaItem) {
        return mediaItem.getMediaType() == MediaType.TRACK
                ? AudioCacheManager.getTrackCacheState(getActivity().getApplicationContext(), "" + mediaItem.getId())
                : mediaItem.getMediaType() == MediaType.ALBUM
                ? AudioCacheManager.getAlbumCacheState(getActivity().getApplicationContext(), "" + mediaItem.getId())
                : mediaItem.getMediaType() == MediaType.PODCAST
                ? AudioCacheManager.getTrackCacheState(getActivity().getApplicationContext(), "" + mediaItem.getId())
                : mediaItem.getMediaType() == MediaType.PLAYLIST
                ? AudioCacheManager.getPlaylistCacheState(getActivity().getApplicationContext(), "" + mediaItem.getId())
                : mediaItem.getMediaType() == MediaType.VIDEO
                ? AudioCacheManager.getVideoCacheState(getActivity().getApplicationContext(), "" + mediaItem.getId())
                : null;
    }

    /**
     * Adds the reply's episodes to episodeList, sets the count label ("1 Episode" or "N Episodes")
     * and shows the sort icon, then returns episodeList itself. With no episodes the label and
     * icon keep their previous state and the list is returned as it was.
     */
    private List<MediaItem> addEpisodesFromDetails(PodcastDetails podcastDetails) {
        if (podcastDetails.getEpisodes() != null && podcastDetails.getEpisodes().size() > 0) {
            addEpisodesToList(podcastDetails.getEpisodes(), MediaType.PODCAST);
            AppLogger.logActivity(getActivity());
            if (podcastDetails.getEpisodes().size() == 1) {
                episodesText.setText(String.format("%d Episode", podcastDetails.getEpisodes().size()));
            } else {
                episodesText.setText(String.format("%d Episodes", podcastDetails.getEpisodes().size()));
            }
            episodesIcon.setVisibility(View.VISIBLE);
        }
        visibleEpisodeCount = 4;
        return episodeList;
    }

    /**
     * Marks each item in place as a MUSIC item of the given type with the current source sections,
     * then appends that same object to episodeList, which feeds the rows.
     */
    private void addEpisodesToList(List<MediaItem> source, MediaType mediaType) {
        // With 2 episodes visibleEpisodeCount drops from 4 to 2.
        if (source.size() < visibleEpisodeCount) {
            visibleEpisodeCount = source.size();
        }
        for (int i = 0; i < source.size(); i++) {
            MediaItem mediaItem = source.get(i);
            mediaItem.setMediaType(mediaType);
            // Episodes are audio: the tap plays them as music (onRemoveItem).
            mediaItem.setMediaContentType(MediaContentType.MUSIC);
            mediaItem.screensource = sourceSection;
            mediaItem.subscreensource = subSourceSection;
            episodeList.add(mediaItem);
        }
    }

    /**
     * Sets the streamed progress of the first episode in podcastDetails with the given id, then
     * redraws the list; unknown ids and a missing podcastDetails are ignored.
     */
    private void updateStreamedDuration(long podcastId, long streamedDuration) {
        if (podcastDetails != null) {
            List<MediaItem> episodes = podcastDetails.getEpisodes();
            for (int i = 0; i < episodes.size(); i++) {
                MediaItem item = episodes.get(i);
                if (item.getId() == podcastId) {
                    item.setStreamedProgress(streamedDuration);
                    podcastAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Fades the large header out once the app bar is 70% collapsed and back in below that, acting
     * only when mainLayoutVisible changes.
     */
    private void updateMainLayoutVisibility(float percetage) {
        if (percetage >= 0.7f) {
            if (mainLayoutVisible) {
                fadeView(mainLayout, 200, View.INVISIBLE);
                mainLayoutVisible = false;
            }
        } else {
            if (mainLayoutVisible == false) {
                fadeView(mainLayout, 200, View.VISIBLE);
                mainLayoutVisible = true;
            }
        }
    }

    /**
     * Shows the compact button row from 80% collapse and removes it below that. Visibility is set
     * before the fade, so the row becomes VISIBLE and then animates in, while on the way back it
     * becomes GONE at once.
     */
    private void updateButtonsAlpha(float percentage) {
        if (percentage >= 0.8f) {
            if (buttonsLayoutHidden) {
                buttonsLayout.setVisibility(View.VISIBLE);
                fadeView(buttonsLayout, 200, View.VISIBLE);
                buttonsLayoutHidden = false;
            }
        } else if (!buttonsLayoutHidden) {
            buttonsLayout.setVisibility(View.GONE);
            fadeView(buttonsLayout, 200, View.GONE);
            buttonsLayoutHidden = true;
        }
    }

    /**
     * Refreshes the activity's action bar and rebuilds this toolbar; the two flags are not read
     * here, and any exception is logged.
     */
    public void updateScreen(boolean refreshContent, boolean animate) {
        try {
            ((MainActivity) getActivity()).refreshActionBar();
            refreshToolbar();
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /** The lists' save-offline option (MediaItemListener's name for it): as onDownloadItem. */
    @Override
    public void onShareItem(MediaItem mediaItem) {
        onDownloadItem(mediaItem);
    }

    // MediaItemListener
    public void onQueueItem(MediaItem mediaItem) {
        try {
            if (getActivity() != null && mediaItem.getMediaContentType() == MediaContentType.MUSIC) {
                if (mediaItem.getMediaType() == MediaType.PODCAST) {
                    Track track = new Track(mediaItem.getId(), mediaItem.getTitle(), mediaItem.getAlbumName(),
                            mediaItem.getArtistName(), mediaItem.getImageUrl(), mediaItem.getBigImageUrl(),
                            mediaItem.getImages(), mediaItem.getAlbumId(), sourceSection);
                    track.setSubSourceSection(subSourceSection);
                    List<Track> tracks = new ArrayList<>();
                    tracks.add(track);
                    trackSection("podcast");
                    track.setPlayingSection("podcast");
                    ((MainActivity) getActivity()).playerBar.addToQueue(tracks, null, sourceSection);
                } else {
                    dataManager.fetchMediaDetailsForPlayer(mediaItem, PlayerOption.OPTION_ADD_TO_QUEUE, this);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Fades a view with an AlphaAnimation: VISIBLE fades from 0 to 1 and any other value from 1 to
     * 0. Only the drawn alpha changes; fillAfter keeps the final alpha after the animation, the
     * visibility property is left alone, and a duration of 0 applies the end state at once.
     */
    public static void fadeView(View view, long duration, int visibility) {
        if (view != null) {
            AlphaAnimation animation;
            if (visibility == View.VISIBLE) {
                animation = new AlphaAnimation(0f, 1f);
            } else {
                animation = new AlphaAnimation(1f, 0f);
            }
            animation.setDuration(duration);
            animation.setFillAfter(true);
            view.startAnimation(animation);
        }
    }

    @Override
    public void onTrackPosition(Track track, int position) {

    }

    /**
     * Left empty; popup clicks go through DismissOnItemClickListener and the row listeners set in
     * EpisodeSortAdapter.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Posts BackgroundFadeTask with the drawable to the UI thread, so the blur thread can call it
     * directly; the bitmap and title arguments are not read.
     */
    void showBlurredBackground(Bitmap bitmap, Drawable drawable, String title) {
        getActivity().runOnUiThread(new BackgroundFadeTask(this, drawable));
    }

    /**
     * Returns a same-size ARGB_8888 copy of the source with a top-to-bottom gradient painted over
     * it, from the theme's artist_detail_mix_color at the top to its bgColor at the bottom,
     * falling back to the given color resources. With SRC_OVER, how much of the source shows
     * through depends on the alpha of those two colors.
     */
    Bitmap blurBitmap(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        canvas.drawBitmap(source, 0, 0, null);
        Paint paint = new Paint();
        AppLogger.log("BITmap:::::1");
        int maskColor = AppUtils.getThemeColor(getActivity(),
                R.attr.artist_detail_mix_color,
                R.color.artist_detail_blur_mix_color);
        int sourceColor = AppUtils.getThemeColor(getActivity(),
                R.attr.bgColor,
                R.color.white);
        paint.setShader
                (
                        new LinearGradient(0, 0, 0, height, maskColor, sourceColor, Shader.TileMode.CLAMP)
                );
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        canvas.drawRect(0, 0, width, height, paint);
        AppLogger.log("BITmap:::::2");

        return mask;
    }

    // Open Media Detail Fragment
    @Override
    public void onAddItems(MediaItem mediaItem, boolean notifyAllViews, ArrayList<MediaItem> mediaItems) {
        // Opens MediaDetailsFragment for the item together with a list it can page through: for
        // non-video items, the entries of mediaItems with a positive id and the same media type,
        // plus the tapped item's index in that filtered list. For example [A (id 5), header (id
        // -1), B (id 7)] with B tapped gives [A, B] and position 1.
        if (getActivity() == null) {
            return;
        }
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment fragment = new MediaDetailsFragment();
        ArrayList<MediaItem> mediaItemList = new ArrayList<MediaItem>();
        int selectedPositions = 0;
        if (mediaItem.getMediaType() != MediaType.VIDEO) {
            for (int i = 0; i < mediaItems.size(); i++) {
                MediaItem item = mediaItems.get(i);

                if (item.getId() > 0) {
                    if (item.getMediaType() == mediaItem.getMediaType()) {
                        mediaItemList.add(item);
                        if (item.getId() == mediaItem.getId()) {
                            selectedPositions = mediaItemList.size() - 1;
                        }
                    }
                }
            }
        }

        Bundle argsBundle = new Bundle();
        argsBundle.putSerializable("EXTRA_MEDIA_ITEM", mediaItem);

        // The source section passed on depends on the type: podcast, artist_album, or artist_song
        // for the rest.
        if (mediaItem.getMediaType() == MediaType.PODCAST) {
            argsBundle.putString("flurry_source_section", SourceSection.podcast.toString());
        } else if (mediaItem.getMediaType() == MediaType.ALBUM) {
            argsBundle.putString("flurry_source_section", SourceSection.artist_album.toString());
        } else {
            argsBundle.putString("flurry_source_section", SourceSection.artist_song.toString());
        }

        // Without matches, position and list are left out and the details screen receives only the
        // single item.
        if (mediaItemList.size() > 0) {
            argsBundle.putSerializable("EXTRA_MEDIA_ITEM_POS", selectedPositions);
            argsBundle.putSerializable("EXTRA_MEDIA_ITEM_ARRAY", mediaItemList);
        }
        // The sub-source falls back to the main source section when none was given.
        argsBundle.putString("flurry_sub_source_section", !TextUtils.isEmpty(subSourceSection) ? subSourceSection : sourceSection);
        fragment.setArguments(argsBundle);

        //  Apply enter transition.
        fragmentTransaction.setCustomAnimations(R.anim.screen_slide_bottom_enter, R.anim.screen_slide_bottom_exit, R.anim.screen_slide_bottom_enter, R.anim.screen_slide_bottom_exit);
        fragmentTransaction.add(R.id.home_browse_by_fragmant_container, fragment, "MediaDetailsActivityArtist" + "111");
        fragmentTransaction.addToBackStack(("MediaDetailsActivityArtist" + "111"));
        fragmentTransaction.commitAllowingStateLoss();

    }

    /**
     * The view-album action. An episode opens MediaDetailsFragment on an ALBUM item built from its
     * album id, with the episode title as album name; any other item opens VideoAlbumFragment on a
     * PODCAST-typed item with VIDEO content and the item's album id.
     */
    @Override
    public void onAddItem(MediaItem mediaItem, boolean notifyAllViews) {
        if (getActivity() == null) {
            return;
        }

        if (mediaItem.getMediaType() == MediaType.PODCAST) {
            MediaItem albumItem = new MediaItem(mediaItem.getAlbumId(), "", "", "", "", "", MediaType.ALBUM.toString(), 0, 0L, sourceSection);
            albumItem.setMediaContentType(MediaContentType.MUSIC);
            albumItem.setAlbumName(mediaItem.getTitle());

            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            Fragment fragment = new MediaDetailsFragment();
            Bundle args = new Bundle();
            args.putSerializable("EXTRA_MEDIA_ITEM", albumItem);
            args.putString("flurry_source_section", sourceSection);
            args.putString("flurry_sub_source_section", !TextUtils.isEmpty(subSourceSection) ? subSourceSection : sourceSection);
            fragment.setArguments(args);

            //  Apply enter transition.
            fragmentTransaction.setCustomAnimations(R.anim.screen_slide_bottom_enter, R.anim.screen_slide_bottom_exit, R.anim.screen_slide_bottom_enter, R.anim.screen_slide_bottom_exit);
            fragmentTransaction.add(R.id.home_browse_by_fragmant_container, fragment, "MediaDetailsActivitySearch" + "111");
            fragmentTransaction.addToBackStack(("MediaDetailsActivitySearch" + "111"));
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            Fragment fragment = new VideoAlbumFragment();
            MediaItem videoAlbumItem = new MediaItem(0L, "", "", "", "", "", MediaType.PODCAST.toString(), 0, mediaItem.getAlbumId(), SourceSection.artist_detail.toString());
            videoAlbumItem.setAlbumId(mediaItem.getAlbumId());
            videoAlbumItem.setMediaContentType(MediaContentType.VIDEO);

            // Setup arguments for the video album fragment
            Bundle arguments = new Bundle();
            arguments.putSerializable("EXTRA_MEDIA_ITEM", videoAlbumItem);
            arguments.putString("title", mediaItem.getAlbumName());
            arguments.putString("flurry_source_section", "");
            try {
                fragment.setArguments(arguments);

                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                // Apply custom animations for fragment transition
                transaction.setCustomAnimations(R.anim.screen_slide_bottom_enter,
                        R.anim.screen_slide_bottom_exit,
                        R.anim.screen_slide_bottom_enter,
                        R.anim.screen_slide_bottom_exit);

                transaction.add(R.id.home_browse_by_fragmant_container,
                        fragment,
                        "VideoAlbumFragment");

                // Add transaction to back stack with tag
                transaction.addToBackStack("VideoAlbumFragment");

                transaction.commitAllowingStateLoss();
            } catch (Exception ex) {
                AppLogger.logException(ex);
            }
        }
    }


    /**
     * Opens another podcast's detail screen, tracked under similar_artist. Inside
     * ArtistDetailActivity a new ArtistDetailActivity is started, and only while
     * HomeActivity.instance exists; elsewhere a new PodcastDetailFragment is added over the
     * container with a back stack entry and receives this screen's source section as its
     * sub-source.
     */
    @Override
    public void onPlayItem(MediaItem mediaItem) {
        trackSection("similar_artist");
        mediaItem.setPlayingSection("similar_artist");

        if (getActivity() instanceof ArtistDetailActivity) {
            if (HomeActivity.instance != null) {
                Intent intent = new Intent(getActivity(), ArtistDetailActivity.class);
                intent.putExtra("EXTRA_MEDIAITEM_DATA", mediaItem);
                intent.putExtra("flurry_source_section", SourceSection.similar_artist_detail.toString());
                intent.putExtra("flurry_sub_source_section", sourceSection);
                getActivity().startActivity(intent);
            }
        } else {
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

            // Create new fragment and transaction
            Fragment fragment = new PodcastDetailFragment();
            Bundle args = new Bundle();
            args.putSerializable("EXTRA_MEDIAITEM_DATA", mediaItem);
            args.putString("flurry_source_section", SourceSection.similar_artist_detail.toString());
            args.putString("flurry_sub_source_section", sourceSection);
            fragment.setArguments(args);

            //  Apply enter transition.
            fragmentTransaction.setCustomAnimations(R.anim.screen_slide_bottom_enter, R.anim.screen_slide_bottom_exit, R.anim.screen_slide_bottom_enter, R.anim.screen_slide_bottom_exit);
            fragmentTransaction.add(R.id.home_browse_by_fragmant_container, fragment, "ArtistDetailFragment");
            fragmentTransaction.addToBackStack(("ArtistDetailFragment"));
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Makes both follow buttons visible with the Follow or Unfollow label and the matching
     * background; a fragment without an activity is left unchanged.
     */
    public void setFollowState(final boolean isFavorite) {
        if (getActivity() == null) {
            return;
        }
        if (isFavorite == false) {
            followButton.setVisibility(View.VISIBLE);
            bottomFollowButton.setVisibility(View.VISIBLE);
            followButton.setText(getActivity().getString(R.string.str_follow));
            bottomFollowButton.setText(getActivity().getString(R.string.str_follow));
            setFollowButtonStyle(true);
        } else {
            followButton.setVisibility(View.VISIBLE);
            bottomFollowButton.setVisibility(View.VISIBLE);
            followButton.setText(getActivity().getString(R.string.str_unfollow));
            bottomFollowButton.setText(getActivity().getString(R.string.str_unfollow));
            setFollowButtonStyle(false);
        }
    }

    /**
     * Updates the follow buttons when a favorite-changed local broadcast names this podcast,
     * whether it came from this screen's own replies or from another screen; it is registered only
     * between onStart and onStop.
     */
    private class FavoriteStateReceiver extends BroadcastReceiver {
        private final WeakReference<PodcastDetailFragment> fragmentActivityWeakReference;

        FavoriteStateReceiver(final PodcastDetailFragment fragment) {
            fragmentActivityWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            try {
                if ("action_media_item__favorite_state_changed".equalsIgnoreCase(intent.getAction())) {
                    Bundle bundle = intent.getExtras();
                    MediaItem artistItem = (MediaItem) bundle.getSerializable("extra_media_item_artist");
                    boolean isFavorite = bundle.getBoolean("extra_media_item_favorite_is_favorite");
                    bundle.getInt("extra_media_item_favorite_count");
                    PodcastDetailFragment fragment = fragmentActivityWeakReference.get();
                    // Matches on the id of the extra_media_item_artist entry; broadcasts for other
                    // items, or without that entry, change nothing.
                    if ((artistItem != null && artistItem.getId() == podcastItem.getId())) {
                        if (isFavorite) {
                            setFollowState(true);
                        } else {
                            setFollowState(false);
                        }
                    }
                }
            } catch (Exception ex) {
                AppLogger.logException(ex);
            }


        }
    }

    /**
     * true sets the Follow background on both buttons and false the Unfollow background; callers
     * pair true with the Follow label.
     */
    private void setFollowButtonStyle(final boolean isFollowed) {
        if (isFollowed) {
            followButton.setBackgroundResource(R.drawable.background_artist_detail_btn);
            bottomFollowButton.setBackgroundResource(R.drawable.background_artist_detail_btn);
        } else {
            followButton.setBackgroundResource(R.drawable.background_artist_detail_btn_unfollow);
            bottomFollowButton.setBackgroundResource(R.drawable.background_artist_detail_btn_unfollow);
        }
    }

    /**
     * Registered in onCreate for three cache actions, but only track_cached redraws the episode
     * list, so the cache bars pick up the new state when rows are rebound.
     */
    class CacheStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogger.log("========================= cachestateupdatereceived ========" + intent.getAction());
            if (intent.getAction().equals("com.ixtania.myplay.activity.intent.action.track_cached") && podcastAdapter != null) {
                podcastAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Receives the streamed value for one episode, with the id sent as a string and the value
     * defaulting to 0, and applies it through updateStreamedDuration.
     */
    private class PodcastDurationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogger.info("onReceive", "onReceive");
            long podcastId = Long.parseLong(intent.getStringExtra("extra_podcast_id"));
            long streamedDuration = intent.getLongExtra("extra_podcast_streamed_duration", 0L);
            updateStreamedDuration(podcastId, streamedDuration);
        }
    }

    /**
     * Finds the list and the episode count views and sets a vertical LinearLayoutManager. It runs
     * before the first reply is bound, since the episode branch writes to episodesText and
     * episodesIcon and sets the adapter on recyclerView; clipToPadding false lets rows draw into
     * the list's padding.
     */
    private void initRecycler(View view) {
        recyclerView = view.findViewById(R.id.podcast_results_list);
        episodesText = view.findViewById(R.id.podcast_episodes_txt);
        episodesIcon = view.findViewById(R.id.podcast_episodes_icon);
        episodesIcon.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setClipToPadding(false);
    }

    /**
     * Adapter for the sort popup's labelled rows; its applySortOption method filters or reorders
     * the episode rows of listItems and passes the result to the episode adapter.
     */
    public class EpisodeSortAdapter extends BaseAdapter {
        final PodcastDetailFragment fragment = PodcastDetailFragment.this;
        private List<String> labels = new ArrayList<>();
        private Activity activity;
        private LayoutInflater inflater;
        /**
         * Row that shows the selected mark, applied when the row is first built.
         */
        int selectedIndex;
        /**
         * Stored from the fragment's descending flag; getView reads the fragment field instead.
         */
        boolean descendingFlag;

        EpisodeSortAdapter(Activity activity, List<String> labels, int selectedIndex,
                           boolean descendingFlag) {
            this.activity = activity;
            this.labels = labels;
            inflater = this.activity.getLayoutInflater();
            this.selectedIndex = selectedIndex;
            this.descendingFlag = descendingFlag;
        }

        @Override
        public int getCount() {
            return labels.size();
        }

        /**
         * Rows are configured only when first inflated: header style for rows 0 and 2, a click
         * listener carrying the position for the others, the selected mark and the Date arrow. A
         * recycled row keeps that setup and only its label is set again. Dark theme swaps in a
         * dark background with white text and icons.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            SortItemViewHolder holder;
            View rowView;
            if (view == null) {
                holder = new SortItemViewHolder();
                rowView = inflater.inflate(R.layout.item_list_popup_window, null);
                holder.label = (TextView) rowView.findViewById(R.id.text_title);
                holder.checkIcon = (ImageView) rowView.findViewById(R.id.button1);
                holder.selectedIcon = (GlymphTextView) rowView.findViewById(R.id.button2);
                holder.container = (LinearLayout) rowView.findViewById(R.id.llmain);
                if (AppPreferences.getInstance(getContext()).isDarkTheme()) {
                    holder.container.setBackgroundColor(getContext().getResources().getColor(R.color.dark_full_player_bg));
                    holder.label.setTextColor(getContext().getResources().getColor(R.color.white));
                    holder.checkIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.white));
                    holder.selectedIcon.setTextColor(getContext().getResources().getColor(R.color.white));
                }
                // Rows 0 and 2 are section headers
                if (position != 0 && position != 2) {
                    // Clickable rows get a selection foreground from API 23 on, the level where
                    // View.setForeground is available.
                    holder.container.setClickable(true);
                    if (Build.VERSION.SDK_INT >= 23) {
                        holder.container.setForeground(rowView.getContext().getResources().getDrawable(R.drawable.background_selection_dark));
                    }
                    holder.container.setOnClickListener(new SortOptionRowClickListener(this, position));
                } else {
                    holder.label.setTypeface(holder.label.getTypeface(), Typeface.BOLD);
                    holder.container.setClickable(false);
                }
                if (selectedIndex == position) {
                    holder.selectedIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.selectedIcon.setVisibility(View.GONE);
                }
                if (position == 1) {
                    holder.checkIcon.setVisibility(View.VISIBLE);
                    // The Date row's arrow points one way for descending (270 degrees) and the
                    // other for ascending (90).
                    if (descending) {
                        holder.checkIcon.setRotation(270);
                    } else {
                        holder.checkIcon.setRotation(90);
                    }
                } else {
                    holder.checkIcon.setVisibility(View.GONE);
                }
                if (position == 0) {
                    holder.selectedIcon.setVisibility(View.GONE);
                }
                rowView.setTag(holder);
            } else {
                holder = (SortItemViewHolder) view.getTag();
                rowView = view;
            }
            holder.label.setText(getItem(position));
            return rowView;
        }

        @Override
        public String getItem(int position) {
            return labels.get(position);
        }

        /**
         * Applies a filter or order to listItems. Options are compared case-insensitively with
         * "All episodes", "Download", "unplayed", "ascending" and "descending"; any other string
         * leaves the list alone. Filters first put earlier hidden episodes back at the front, then
         * move the matching episodes into pendingItems, and each change ends with setItems because
         * the adapter holds its own copy.
         */
        final void applySortOption(String option) {
            try {
                if (pendingItems == null) {
                    pendingItems = new ArrayList<>();
                }
                List<MediaItem> sortList = new ArrayList<>();
                // Trailing rows to leave alone: half the similar-podcast count when there are more
                // than two, matching the two-per-row packing. For 6 similar podcasts 3 rows are
                // left alone; for 5, integer division gives 2 while three rows were added, and the
                // instanceof checks pass over the extra MediaItemDetail row.
                int episodeStartIndex = 0;
                if (similarItems != null && similarItems.size() > 2) {
                    episodeStartIndex = similarItems.size() / 2;
                }
                // All episodes restores the hidden items at the front, so their place among the
                // others changes: with A, B, C listed and B hidden, the list becomes B, A, C.
                if (option.equalsIgnoreCase("All episodes")) {
                    listItems.addAll(0, pendingItems);
                    podcastAdapter.setItems(listItems);
                    podcastAdapter.notifyDataSetChanged();
                    pendingItems.clear();
                } else if (option.equalsIgnoreCase("Download")) {
                    if (pendingItems.size() > 0) {
                        listItems.addAll(0, pendingItems);
                        pendingItems.clear();
                    }
                    // Episodes whose video cache state is NOT_CACHED are moved out; the bound is
                    // recomputed on each pass because the list shrinks. With [cached A, uncached
                    // B, uncached C], i = 1 removes B, i-- keeps the index on C, which is removed
                    // next, leaving [A].
                    for (int i = 0; i < listItems.size() - episodeStartIndex; i++) {
                        if (listItems.get(i) instanceof MediaItem) {
                            CacheStatus.CacheState cacheStatus = AudioCacheManager.getVideoCacheState(IxtaniaApplication.getContext(), ""
                                    + ((MediaItem) listItems.get(i)).getId());
                            if (cacheStatus != null && cacheStatus == CacheStatus.CacheState.NOT_CACHED) {
                                pendingItems.add(listItems.get(i));
                                listItems.remove(i);
                                i--;
                            }
                        }
                    }
                    podcastAdapter.setItems(listItems);
                    podcastAdapter.notifyDataSetChanged();
                } else if (option.equalsIgnoreCase("unplayed")) {
                    if (pendingItems.size() > 0) {
                        listItems.addAll(0, pendingItems);
                        pendingItems.clear();
                    }
                    // Unplayed hides each episode with streamed progress above zero, keeping those
                    // never started.
                    for (int i = 0; i < listItems.size() - episodeStartIndex; i++) {
                        if (listItems.get(i) instanceof MediaItem && ((MediaItem) listItems
                                .get(i)).getStreamedProgress() > 0) {
                            pendingItems.add(listItems.get(i));
                            listItems.remove(i);
                            i--;
                        }
                    }
                    podcastAdapter.setItems(listItems);
                    podcastAdapter.notifyDataSetChanged();
                } else if (option.equalsIgnoreCase("ascending")) {
                    // Episodes in the covered range are sorted with MediaItem.DateComparator and
                    // written back into indices 0 upward, which relies on the episodes leading the
                    // list, as the reply branches build it. Hidden episodes stay in pendingItems.
                    for (int i = 0; i < listItems.size() - episodeStartIndex; i++) {
                        if (listItems.get(i) instanceof MediaItem) {
                            sortList.add((MediaItem) listItems.get(i));
                        }
                    }
                    Collections.sort(sortList, new MediaItem.DateComparator());
                    for (int i = 0; i < sortList.size(); i++) {
                        listItems.set(i, sortList.get(i));
                    }
                    podcastAdapter.setItems(listItems);
                    podcastAdapter.notifyDataSetChanged();
                } else if (option.equalsIgnoreCase("descending")) {
                    for (int i = 0; i < listItems.size() - episodeStartIndex; i++) {
                        if (listItems.get(i) instanceof MediaItem) {
                            sortList.add((MediaItem) listItems.get(i));
                        }
                    }
                    Collections.sort(sortList, new MediaItem.DateComparator());
                    // Descending is the ascending order reversed.
                    Collections.reverse(sortList);
                    for (int i = 0; i < sortList.size(); i++) {
                        listItems.set(i, sortList.get(i));
                    }
                    podcastAdapter.setItems(listItems);
                    podcastAdapter.notifyDataSetChanged();
                }
                sortList.clear();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * The popup does not use row ids, so all rows return 0.
         */
        @Override
        public long getItemId(int position) {
            return 0L;
        }

        /**
         * Views of one popup row, stored in the row's tag so a recycled row can be relabelled
         * without looking them up again.
         */
        public class SortItemViewHolder {
            private TextView label;
            private LinearLayout container;
            private ImageView checkIcon;
            private GlymphTextView selectedIcon;
        }
    }

    /**
     * RecyclerView adapter for the episode list and the rows after it. It keeps its own copy of
     * the list it is given, picks a view type per row, binds episodes, similar-podcast pairs,
     * title rows and banner rows, and is the click listener for each episode row's line, options
     * icon and cache bar.
     */
    class EpisodeAdapter extends RecyclerView.Adapter implements View.OnClickListener, DropDownMenu.ItemActionListener {
        /** The fragment this adapter belongs to, as the row listeners reach it. */
        final PodcastDetailFragment fragment = PodcastDetailFragment.this;

        /**
         * Receives row taps; setListener passes this fragment in each place the adapter is
         * created.
         */
        private MediaItemListener callback;
        /**
         * View type codes returned by getItemViewType; onCreateViewHolder builds a title holder
         * for viewTypeHeader, a pair holder for viewTypeDetail and an episode holder for any other
         * type.
         */
        int viewTypeAd = 1;
        int viewTypeHeader = 2;
        int viewTypeDetail = 3;
        int viewTypeEpisode = 4;
        boolean selectionMode = false;
        /**
         * Banner views by adapter position, so a rebound banner row reuses its loaded banner
         * instead of requesting a new one; reset whenever the items are replaced.
         */
        private HashMap<Integer, RelativeLayout> bannerViews = null;
        List<Object> items;

        /**
         * Copies the list, so later changes to the caller's list are not seen until setItems is
         * called.
         */
        public EpisodeAdapter(final List<Object> dataList) {
            items = new ArrayList<>(dataList);
            bannerViews = new HashMap<Integer, RelativeLayout>();
        }

        public void setItems(final List<Object> dataList) {
            items = new ArrayList<>(dataList);
            bannerViews = new HashMap<Integer, RelativeLayout>();
        }

        /**
         * Formats seconds left as hours and minutes, as minutes, or as seconds: 3725 gives hrs 1,
         * min 2, sec 5 and "1 Hrs 02 min Left"; 125 gives "2 Mins Left"; 45 gives "45 Sec Left".
         * The leading zero of a one-digit hour or minute is stripped, and values from 10 up do not
         * start with 0, so replace leaves them whole.
         */
        public String formatTimeLeft(int diffInSecs) {
            int sec = diffInSecs % 60;
            int min = (int) Math.floor((diffInSecs % 3600) / 60);
            int hrs = (int) Math.floor((diffInSecs / 3600));

            String seconds = (sec < 10 ? "0" : "") + sec;
            String minutes = (min < 10 ? "0" : "") + min;
            String hours = (hrs < 10 ? "0" : "") + hrs;

            if (!TextUtils.isEmpty(hours) && !hours.equalsIgnoreCase("00")) {
                return (hours.startsWith("0") ? hours.replace("0", "") : hours) + " Hrs " + minutes + " min" + " Left";
            } else if (!TextUtils.isEmpty(minutes) && !minutes.equalsIgnoreCase("00")) {
                return (minutes.startsWith("0") ? minutes.replace("0", "") : minutes) + " Mins " + "Left";
            } else {
                return seconds + " Sec" + " Left";
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // A MediaItem with id -1 is a title row, or an ad row when its title is "ad"; a
            // MediaItemDetail is a similar-podcast pair; any other item, including real episodes,
            // gets the episode type.
            if (items.get(position) instanceof MediaItem) {
                MediaItem mediaItem = (MediaItem) items.get(position);
                long id = mediaItem.getId();
                String title = mediaItem.getTitle();
                if (id == -1) {
                    if (title.equals("ad")) {
                        return viewTypeAd;
                    }
                    return viewTypeHeader;
                } else {
                    return viewTypeEpisode;
                }
            } else if (items.get(position) instanceof MediaItemDetail) {
                return viewTypeDetail;
            } else {
                return viewTypeEpisode;
            }
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            try {
                // Binding dispatches on the holder class, and any exception while binding is
                // logged so one bad row does not stop the list.
                if (viewHolder instanceof PodcastItemViewHolder) {
                    bindEpisode(position, (PodcastItemViewHolder) viewHolder);
                } else if (viewHolder instanceof SeeMoreViewHolder) { // set see more
                    SeeMoreViewHolder holder = (SeeMoreViewHolder) viewHolder;
                    // The first row gets a 10 dp top margin and later title rows 32 dp, so a
                    // section title stands apart from the rows above it.
                    if (position == 0) {
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.rootLayout
                                .getLayoutParams();
                        lp.setMargins(AppUtils.dpToPx(getActivity(), 16), AppUtils.dpToPx(getActivity(), 10),
                                AppUtils.dpToPx(getActivity(), 16), AppUtils.dpToPx(getActivity(), 10));
                        holder.rootLayout.setLayoutParams(lp);
                    } else {
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.rootLayout.getLayoutParams();
                        lp.setMargins(AppUtils.dpToPx(getActivity(), 16), AppUtils.dpToPx(getActivity(), 32),
                                AppUtils.dpToPx(getActivity(), 16), AppUtils.dpToPx(getActivity(), 10));
                        holder.rootLayout.setLayoutParams(lp);
                    }
                    String title = "";
                    MediaItem mediaItem;
                    mediaItem = (MediaItem) items.get(position);
                    holder.seeMoreText.setTag(position);
                    title = mediaItem.getTitle();
                    AppLogger.info("MainSearch", "NeedToShowMoreButton:" + mediaItem.isShowMore());

                    // The see-more link follows the item's isShowMore flag; its tag holds the row
                    // position for ItemClickListener2.
                    if (mediaItem.isShowMore()) {
                        holder.seeMoreText.setVisibility(View.VISIBLE);
                    } else {
                        holder.seeMoreText.setVisibility(View.GONE);
                    }

                    holder.titleText.setText(title);

                } else if (viewHolder instanceof BannerViewHolder) {
                    // Banner rows: the album name "top" or "bottom" picks the first or second
                    // listing placement, and other values leave the banner empty. A banner view is
                    // created once per position, detached from any former parent and placed in
                    // this row's container.
                    MediaItem mediaItem = (MediaItem) items.get(position);
                    BannerViewHolder bannerHolder = (BannerViewHolder) viewHolder;
                    bannerHolder.bannerContainer.setVisibility(View.VISIBLE);

                    RelativeLayout bannerView = null;

                    if (bannerViews.containsKey(position)) {
                        bannerView = bannerViews.get(position);
                    }

                    if (bannerView == null) {
                        bannerView = new RelativeLayout(getActivity());

                        if (!TextUtils.isEmpty(mediaItem.getAlbumName()) && mediaItem.getAlbumName().equals("top")) {
                            bannerManager.showBanner(getActivity(), bannerView,
                                    AdPlacement.ArtistDetail_Listing_Banner1);
                        } else if (!TextUtils.isEmpty(mediaItem.getAlbumName()) && mediaItem.getAlbumName().equals("bottom")) {
                            bannerManager.showBanner(getActivity(), bannerView,
                                    AdPlacement.ArtistDetail_Listing_Banner2);
                        }
                        bannerViews.put(position, bannerView);
                    }

                    if (bannerView.getParent() != null) {
                        ((RelativeLayout) bannerView.getParent())
                                .removeView(bannerView);
                    }

                    bannerHolder.bannerContainer.removeAllViews();
                    bannerHolder.bannerContainer.addView(bannerView);
                } else if (viewHolder instanceof AlbumItemViewHolder) {
                    // Similar-podcast pair: both cells show the podcast's artwork, title and a
                    // podcast play icon; a missing first or second item hides that cell, so a
                    // one-item last row shows a single cell. The left cell's listener also
                    // receives the row position.
                    AlbumItemViewHolder holder = (AlbumItemViewHolder) viewHolder;
                    final MediaItemDetail mediaItemDetail = (MediaItemDetail) items.get(position);
                    String title = mediaItemDetail.getTitle();
                    holder.leftPlay.setBackground(getResources().getDrawable(R.drawable.voice_search_podcast));
                    holder.leftPlay.setImageResource(0);
                    holder.leftPlay.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(title)) {
                        holder.titleText.setText(title);
                        holder.titleText.setVisibility(View.VISIBLE);
                    } else {
                        holder.titleText.setVisibility(View.GONE);
                    }
                    if (mediaItemDetail.getFirstItem() != null) {
                        MediaItem mediaItem = mediaItemDetail.getFirstItem();
                        if (mediaItem != null) {
                            holder.leftText.setText(mediaItem.getTitle());
                            holder.leftSubText.setVisibility(View.GONE);
                            loadEpisodeImage(mediaItem, holder.leftImage);
                            holder.leftLayout.setVisibility(View.VISIBLE);
                            holder.leftLayout.setOnClickListener(new MediaItemClickListener(this, position, mediaItem));
                        } else {
                            holder.leftLayout.setVisibility(View.GONE);
                        }
                    } else {
                        holder.leftLayout.setVisibility(View.GONE);
                    }
                    if (mediaItemDetail.getSecondItem() != null) {
                        MediaItem mediaItem = mediaItemDetail.getSecondItem();
                        if (mediaItem != null) {
                            holder.rightText.setText(mediaItem.getTitle());
                            holder.rightPlay.setBackground(getResources().getDrawable(R.drawable.voice_search_podcast));
                            holder.rightPlay.setImageResource(0);
                            holder.rightPlay.setVisibility(View.VISIBLE);
                            holder.rightSubText.setVisibility(View.GONE);
                            loadEpisodeImage(mediaItem, holder.rightImage);
                            holder.rightLayout.setVisibility(View.VISIBLE);
                            holder.rightLayout.setOnClickListener(new MediaItemPlayClickListener(this, mediaItem));
                        } else {
                            holder.rightLayout.setVisibility(View.GONE);
                        }
                    } else {
                        holder.rightLayout.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        }

        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            // Three click targets share this listener: the cache bar saves the episode offline
            // (online only), the options icon opens the track menu, and the row line plays through
            // the callback.
            if (viewId == R.id.media_details_progress_cache_state) {
                if (!AppUtils.isOnline()) {
                    AppUtils.showOfflineMessage(getActivity());
                    return;
                }
                try {
                    MediaItem mediaItem = (MediaItem) view.getTag();
                    cacheItem(mediaItem);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (viewId == R.id.iv_options) {
                // The item comes from the view_tag_object tag that bindEpisode sets on resultLine,
                // reached here as the options icon's grandparent.
                MediaItem item = (MediaItem) ((View) view.getParent().getParent()).getTag(R.id.view_tag_object);
                Track track = new Track(item.getId(), item.getTitle(), item.getAlbumName(), item.getArtistName(),
                        item.getImageUrl(), item.getBigImageUrl(), item.getImages(), item.getAlbumId(), item.getSourceSection());
                track.setExtraInfo(item.getExtraInfo());

                String playNextTitle = getResources().getString(R.string.music_detial_3dot_for_playnext);
                String addToQueueTitle = getString(R.string.media_details_custom_dialog_long_click_add_to_queue);
                String addToplaylist = getResources().getString(R.string.more_menu_add_to_playlist);
                String shareTitle = getResources().getString(R.string.video_player_setting_menu_share);
                String viewDetailsTitle = getResources().getString(R.string.media_details_custom_dialog_long_click_view_details);
                int iconNext = R.string.drawable_next;
                int iconAddToQueue = R.string.drawable_add_to_queue;
                int iconAddToPlaylist = R.string.drawable_add_to_playlist;
                int iconShare = R.string.drawable_share;
                int iconViewDetails = R.string.drawable_view_detail;

                // Menu titles and glyph icons are in matching order: play next, add to queue, add
                // to playlist, share, view details. The choice comes back through
                // onTrackMenuSelected.
                String[] localList = {playNextTitle, addToQueueTitle, addToplaylist, shareTitle, viewDetailsTitle};
                int[] localIconList = {iconNext, iconAddToQueue, iconAddToPlaylist, iconShare, iconViewDetails};
                contextMenu = new ItemMenuDialog(getActivity(), localList, localIconList, track, item);
                contextMenu.setItemMenuListener(PodcastDetailFragment.this);
                contextMenu.show(view);
                // The icon is disabled while the menu is open and handed to
                // ItemMenuDismissListener for the menu's dismiss event.
                view.setEnabled(false);
                contextMenu.setOnDismissListener(new ItemMenuDismissListener(this, view));
                // Hides the keyboard; with no focused view getCurrentFocus returns null and the
                // resulting exception is logged.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                try {
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception ex) {
                    AppLogger.logException(ex);
                }
            } else if (viewId == R.id.linearlayout_search_result_line) {
                // A tap on the row line goes to onFavouriteItem, which plays the episode list from
                // this row.
                MediaItem mediaItem = (MediaItem) view.getTag(R.id.view_tag_object);
                callback.onFavouriteItem(mediaItem);
            }

        }

        /**
         * Layouts are inflated with a null parent, so the RecyclerView does not apply their root
         * layout attributes from XML.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup container, int viewType) {

            if (viewType == viewTypeHeader) {
                View headerRootView = LayoutInflater.from(Objects.requireNonNull(container).getContext()).inflate(R.layout.item_artist_result_title,
                        null);

                return new SeeMoreViewHolder(headerRootView);
            } else if (viewType == viewTypeDetail) {
                View detailRootView = LayoutInflater.from(Objects.requireNonNull(container).getContext()).inflate(R.layout.list_item_media_details_album,
                        null);

                return new AlbumItemViewHolder(detailRootView);
            } else {
                View episodesRootView = LayoutInflater.from(Objects.requireNonNull(container).getContext()).inflate(R.layout.item_audio_podcast_details,
                        null);

                return new PodcastItemViewHolder(episodesRootView);
            }
        }

        public void setListener(MediaItemListener mediaItemListener) {
            callback = mediaItemListener;
        }

        /**
         * Loads an item's artwork into a cell, or only the default tile when the URL is empty or
         * the fragment is detached; Errors while loading are logged.
         */
        private void loadEpisodeImage(MediaItem mediaItem, ImageView imageView) {
            try {
                String imageUrl = mediaItem.getImageUrl();

                if (getActivity() != null && !TextUtils.isEmpty(imageUrl)) {
                    imageLoader.load(new ListLoadCallbackAdapter(PodcastDetailFragment.this), imageUrl, imageView, R.drawable.background_home_tile_album_default, ImageLoader.DEFAULT_TAG);
                } else {
                    imageLoader.load(null, null, imageView, R.drawable.background_home_tile_album_default, null);
                }
            } catch (Error error) {
                AppLogger.error(String.valueOf(EpisodeAdapter.class) + ":701", error.toString());
            }
        }

        /**
         * Binds one episode row. A MediaItem titled "You May Also Like" instead turns the row into
         * a horizontal list of similarItems. Other rows show title, progress, date and duration,
         * and cache state, and tag the line with the item and position for the click handlers.
         */
        public void bindEpisode(int position, PodcastItemViewHolder text) {
            if (getActivity() == null) {
                return;
            }

            AppLogger.info("MainSearchResult", "Search Adapter Start");

            MediaItem mediaItem = (MediaItem) items.get(position);

            if (mediaItem.getTitle() != null && mediaItem.getTitle().equalsIgnoreCase("You May Also Like")) {
                text.similarRecycler.setVisibility(View.VISIBLE);
                text.resultLine.setVisibility(View.GONE);
                text.similarRecycler.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
                HomeListingAdapter2 adapter = new HomeListingAdapter2(getActivity(), similarItems, MediaType.PODCAST.toString());
                adapter.setCallback(PodcastDetailFragment.this);
                text.similarRecycler.setAdapter(adapter);
                return;
            }

            text.resultLine.setVisibility(View.VISIBLE);
            text.similarRecycler.setVisibility(View.GONE);

            text.titleText.setText(mediaItem.getTitle());
            text.progressLayout.setVisibility(View.VISIBLE);
            Log.v("tester := ", "aefafeaef " + position);
            // Progress is a percentage: 0 hides the progress area, 99 or more shows "Finished"
            // with a full bar, and values in between show the time left.
            if (mediaItem.getStreamedProgress() > 0) {
                if (mediaItem.getStreamedProgress() >= 99) {
                    text.progressText.setText("Finished");
                    text.progressText.setVisibility(View.VISIBLE);
                    text.progressBar.setProgress(100);
                    Log.v("tester := ", "aefafeaef if");
                } else {
                    // Seconds already streamed
                    float streamedSeconds = mediaItem.getDuration() * mediaItem.getStreamedProgress() / 100L;
                    Log.v("tester := ", formatTimeLeft((int) (mediaItem.getDuration() - streamedSeconds)));
                    Log.v("tester := ", mediaItem.getDuration() + " : " + mediaItem.getStreamedProgress() + " : " + streamedSeconds);
                    // Time left = duration - duration * progress / 100. For a duration of 1800 at
                    // 25%, 450 are streamed and 1350 remain, which formatTimeLeft shows as "22
                    // Mins Left".
                    text.progressText.setText("" + formatTimeLeft((int) (mediaItem.getDuration() - streamedSeconds)));
                    text.progressText.setVisibility(View.VISIBLE);
                    text.progressBar.setProgress((int) mediaItem.getStreamedProgress());
                }

                // Apply theme-based color filtering
                if (AppPreferences.getInstance(getContext()).isDarkTheme()) {
                    // Dark theme tints the bar's background layer white and its progress layer
                    // with the progress color; the drawable has to be a LayerDrawable with at
                    // least two layers, otherwise the cast or lookup throws and onBindViewHolder
                    // logs it.
                    text.progressBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.progress), PorterDuff.Mode.SRC_IN);
                    LayerDrawable layerDrawable = (LayerDrawable) text.progressBar.getProgressDrawable();
                    Drawable background = layerDrawable.getDrawable(0);
                    Drawable progress = layerDrawable.getDrawable(1);

                    background.setColorFilter(
                            ContextCompat.getColor(getContext(), R.color.white),
                            PorterDuff.Mode.SRC_IN);

                    progress.setColorFilter(
                            ContextCompat.getColor(getContext(), R.color.progress),
                            PorterDuff.Mode.SRC_IN);
                }
                text.progressBar.setVisibility(View.VISIBLE);
            } else {
                text.progressLayout.setVisibility(View.GONE);
                text.progressBar.setVisibility(View.GONE);
            }

            // Event Listeners
            text.resultLine.setOnClickListener(this);
            // Listeners are set on each bind because holders are reused for different items.
            text.optionsIcon.setOnClickListener(this);
            text.cacheStateBar.setVisibility(View.VISIBLE);
            text.cacheStateBar.setOnClickListener(this);

            // Release date and duration
            String dateText = "-";
            String durationText;
            // When a format call throws, the date keeps "-" if it had not been set yet and the
            // duration is left empty.
            try {
                dateText = AppUtils.formatDate(mediaItem.getReleaseDate(), "dd MMM yyyy");
                durationText = AppUtils.formatTime(mediaItem.getDuration());
            } catch (Exception e) {
                e.printStackTrace();
                durationText = "";
            }
            text.dateTimeText.setText(String.format("%s - %s", dateText, durationText));

            // Cache state setup
            AppLogger.info("Detail", "getPodcastCacheState Start :" + position);
            // The cache bar's state comes from the video cache for the episode id, and its tag
            // carries the item that cacheItem receives on a tap.
            CacheStatus.CacheState cacheState = AudioCacheManager.getVideoCacheState(IxtaniaApplication.getContext(), "" + mediaItem.getId());
            text.cacheStateBar.setTag(mediaItem);
            text.cacheStateBar.setData(mediaItem.getId(), 0L, mediaItem.getId(), false, MediaType.PODCAST);
            text.cacheStateBar.setNotCachedStateVisibility(true);
            text.cacheStateBar.setisDefualtImageGray(true);
            text.cacheStateBar.showProgressOnly(true);
            text.cacheStateBar.setCacheState(cacheState);

            AppLogger.info("Detail", "Detail: getTrackCacheState End :" + position);

            // These tags are what the adapter's onClick reads back for row and options taps.
            text.resultLine.setTag(R.id.view_tag_object, mediaItem);
            try {
                text.resultLine.setTag(R.id.view_tag_position, Integer.valueOf(position));
            } catch (Exception ex) {
                AppLogger.logException(ex);
            }

            AppLogger.info("MainSearchResult", "Search Adapter End");
        }

        /**
         * DropDownMenu callback: the chosen label is compared with resource strings. Play does
         * nothing; either download label opens DownloadConnectingActivity in a new task; add to
         * queue, view details, save offline and view album go to the matching fragment methods;
         * play next queues a PODCAST episode next. Analytics get an action label chosen by the
         * item's type.
         */
        @Override
        public void onMenuAction(int type, int position, boolean menu, String item) {
            if (getActivity() != null) {
                String play = getActivity().getString(R.string.caching_text_play);
                String addToQueue = getActivity().getString(R.string.media_details_custom_dialog_long_click_add_to_queue);
                String view = getActivity().getString(R.string.media_details_custom_dialog_long_click_view_details);
                String download = getActivity().getString(R.string.general_download);
                String downloadMp4 = getActivity().getString(R.string.general_download_mp4);
                String saveOffline = getActivity().getString(R.string.media_details_custom_dialog_long_click_general_save_offline);
                String playNext = getActivity().getString(R.string.music_detial_3dot_for_playnext);
                String viewAlbum = getActivity().getString(R.string.music_detial_3dot_for_viewalbum);
                String addToPlayList = getActivity().getString(R.string.more_menu_add_to_playlist);
                if (items != null && items.size() > 0) {
                    try {
                        MediaItem playlistItem = (MediaItem) items.get(position);
                        String actionLabel = AnalyticsAction.SearchRecent3DotMenuSongs.toString();

                        if (playlistItem.getMediaType() == MediaType.ALBUM) {
                            actionLabel = AnalyticsAction.SearchRecent3DotMenuAlbum.toString();
                        } else if (playlistItem.getMediaType() == MediaType.TRACK) {
                            actionLabel = AnalyticsAction.SearchRecent3DotMenuSongs.toString();
                        } else if (playlistItem.getMediaType() == MediaType.PLAYLIST) {
                            actionLabel = AnalyticsAction.SearchRecent3DotMenuPlaylists.toString();
                        } else if (playlistItem.getMediaType() == MediaType.VIDEO) {
                            actionLabel = AnalyticsAction.SearchRecent3DotMenuVideo.toString();
                        } else if (playlistItem.getMediaType() == MediaType.PODCAST) {
                            actionLabel = AnalyticsAction.SearchRecent3DotMenuVideo.toString();
                        }

                        if (playlistItem != null) {
                            if (item.equals(addToPlayList)) {
                                AnalyticsTracker.trackEvent(AnalyticsCategory.Artist.toString(), actionLabel, AnalyticsLabel.AddtoPlaylist.toString(), 0L);
                            } else if (!item.equals(play)) {
                                if (!(item.equals(downloadMp4) || item.equals(download))) {
                                    if (item.equals(addToQueue)) {
                                        onQueueItem(playlistItem);
                                        AnalyticsTracker.trackEvent(AnalyticsCategory.Artist.toString(), actionLabel, AnalyticsLabel.Addtoqueue.toString(), 0L);
                                    } else if (item.equals(view)) {
                                        AnalyticsTracker.trackEvent(AnalyticsCategory.Artist.toString(), actionLabel, AnalyticsLabel.ViewDetails.toString(), 0L);
                                        onAddItems(playlistItem, false, (ArrayList) listItems);
                                    } else if (item.equals(saveOffline)) {
                                        AnalyticsTracker.trackEvent(AnalyticsCategory.Artist.toString(), actionLabel, AnalyticsLabel.Download.toString(), 0L);
                                        onDownloadItem(playlistItem);
                                    } else if (item.equals(playNext)) {
                                        AnalyticsTracker.trackEvent(AnalyticsCategory.Artist.toString(), actionLabel, AnalyticsLabel.PlayNext.toString(), 0L);
                                        if (playlistItem.getMediaType() == MediaType.PODCAST) {
                                            Track track = new Track(playlistItem.getId(), playlistItem.getTitle(), playlistItem.getAlbumName(),
                                                    playlistItem.getArtistName(), playlistItem.getImageUrl(), playlistItem.getBigImageUrl(),
                                                    playlistItem.getImages(), playlistItem.getAlbumId(), playlistItem.getSourceSection());
                                            trackSection("podcast");
                                            track.setPlayingSection("podcast");
                                            List<Track> tracks = new ArrayList<>();
                                            tracks.add(track);
                                            ((MainActivity) getActivity()).playerBar.playNextTracks(tracks, ContentSearchType.Search.toString());
                                        }
                                    } else if (item.equals(viewAlbum)) {
                                        AnalyticsTracker.trackEvent(AnalyticsCategory.Artist.toString(), actionLabel, AnalyticsLabel.ViewAlbum.toString(), 0L);
                                        onAddItem(playlistItem, false);
                                    }
                                } else {
                                    Intent intent = new Intent(getActivity(), DownloadConnectingActivity.class);
                                    intent.putExtra("extra_media_item", playlistItem);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    getActivity().startActivity(intent);
                                    Map<String, String> map = new HashMap<>();
                                    map.put(AnalyticsParam.TitleOfTheSong.toString(), playlistItem.getTitle());
                                    map.put(AnalyticsParam.SourceSection.toString(), AnalyticsParam.SearchResult.toString());
                                    AnalyticsTracker.logEvent(AnalyticsEvent.Download.toString(), map);
                                }
                            }
                        }
                    } catch (Exception e) {
                        AppLogger.logException(e);
                    }
                }
            }
        }

        @Override
        public void onItemSelected(String item) {
        }

        /**
         * Holder for a similar-podcast pair row; the dividers, play icons and subtitles start
         * hidden.
         */
        private class AlbumItemViewHolder extends RecyclerView.ViewHolder {
            View headerDivider;
            View moreDivider;
            LinearLayout leftLayout;
            LinearLayout rightLayout;
            RelativeLayout leftContainer;
            RelativeLayout rightContainer;
            TextView titleText;
            ImageView leftImage;
            ImageView rightImage;
            ImageView leftPlay;
            ImageView rightPlay;
            TextView leftText;
            TextView rightText;
            TextView leftSubText;
            TextView rightSubText;

            public AlbumItemViewHolder(View view) {
                super(view);
                headerDivider = view.findViewById(R.id.relativelayout_player_queue_line);
                moreDivider = view.findViewById(R.id.text_more);
                moreDivider.setVisibility(View.GONE);
                leftLayout = (LinearLayout) view.findViewById(R.id.ll1);
                rightLayout = (LinearLayout) view.findViewById(R.id.ll2);
                leftContainer = (RelativeLayout) view.findViewById(R.id.rl1);
                rightContainer = (RelativeLayout) view.findViewById(R.id.rl2);
                titleText = (TextView) view.findViewById(R.id.text_title);
                leftImage = (ImageView) view.findViewById(R.id.iv1);
                rightImage = (ImageView) view.findViewById(R.id.iv2);
                leftPlay = (ImageView) view.findViewById(R.id.ivPlay1);
                rightPlay = (ImageView) view.findViewById(R.id.ivPlay2);
                leftPlay.setVisibility(View.GONE);
                rightPlay.setVisibility(View.GONE);
                leftText = (TextView) view.findViewById(R.id.tv1);
                rightText = (TextView) view.findViewById(R.id.tv2);
                leftSubText = (TextView) view.findViewById(R.id.tv_sub1);
                rightSubText = (TextView) view.findViewById(R.id.tv_sub2);
                leftSubText.setVisibility(View.GONE);
                rightSubText.setVisibility(View.GONE);
                // Each cell is half the screen width after 16 dp margins on both sides: a 1080 px
                // screen with 48 px margins gives (1080 - 96) / 2 = 492 px of height.
                int imageWidth = AppUtils.getScreenWidth(getActivity()) - (int) getActivity().getResources()
                        .getDimension(R.dimen.margin_16dp) * 2;
                imageWidth = imageWidth / 2;
                leftContainer.getLayoutParams().height = imageWidth;
                rightContainer.getLayoutParams().height = imageWidth;
            }
        }

        /**
         * Holder for a title row with an optional see-more link, whose click goes to
         * ItemClickListener2 with this holder and the adapter.
         */
        public class SeeMoreViewHolder extends RecyclerView.ViewHolder {
            TextView titleText;
            TextView seeMoreText;
            RelativeLayout rootLayout;

            public SeeMoreViewHolder(final View row) {
                super(row);
                titleText = (TextView) row
                        .findViewById(R.id.text_title);
                seeMoreText = (TextView) row.findViewById(R.id.text_see_more);
                rootLayout = (RelativeLayout) row.findViewById(R.id.rl_main);
                seeMoreText.setOnClickListener(new ItemClickListener2(this, EpisodeAdapter.this));
            }

        }

        /**
         * Holder for an episode row; it also holds the horizontal list used when the row stands
         * for the similar-podcast section, and stores itself as the row view's tag.
         */
        public class PodcastItemViewHolder extends RecyclerView.ViewHolder {
            LanguageTextView titleText;
            LinearLayout progressLayout;
            ProgressBar progressBar;
            LanguageTextView progressText;
            LanguageTextView dateTimeText;
            GlymphTextView optionsIcon;
            CustomCacheStateProgressBar cacheStateBar;
            RelativeLayout resultLine;
            RecyclerView similarRecycler;

            public PodcastItemViewHolder(View row) {
                super(row);
                titleText = (LanguageTextView) row.findViewById(R.id.podcast_text_title);
                progressLayout = (LinearLayout) row.findViewById(R.id.podcast_progress_layout);
                progressBar = (ProgressBar) row.findViewById(R.id.podcast_progress_bar);
                progressText = (LanguageTextView) row.findViewById(R.id.podcast_progress_text);
                dateTimeText = (LanguageTextView) row.findViewById(R.id.podcast_text_date_and_time);
                optionsIcon = (GlymphTextView) row.findViewById(R.id.iv_options);
                cacheStateBar = (CustomCacheStateProgressBar) row
                        .findViewById(R.id.media_details_progress_cache_state);
                resultLine = (RelativeLayout) row.findViewById(R.id.linearlayout_search_result_line);
                similarRecycler = (RecyclerView) row.findViewById(R.id.recycler_view_podcast_similar);
                row.setTag(this);
            }
        }

        public class BannerViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout bannerContainer;

            protected BannerViewHolder() {
                super(null);
            }
        }
    }

    /**
     * The header artwork arrived: its blurred copy becomes the header background. The blur runs
     * off the main thread; showBlurredBackground posts the fade back to it.
     */
    void onArtworkLoaded(Bitmap bitmap) {
        if (bitmap == null || getActivity() == null) {
            return;
        }
        // The task captures imageUrl now and is kept in blurTask; each call starts its own plain
        // Thread, so when two bitmaps arrive the task that finishes last sets the background.
        blurTask = new BlurBackgroundTask(bitmap, imageUrl);
        new Thread(blurTask).start();
    }

    /**
     * Tints the app bar with a gradient from a color taken from the bitmap to the theme
     * background. The dominant swatch is tried first, then dark muted, muted and light muted, with
     * dark_full_player_bg as the fallback; the bottom color is bg_color_dark in dark theme and
     * white otherwise. Any exception is ignored and the background stays unchanged.
     */
    void applyPaletteBackground(Bitmap bitmap) {
        try {
            Palette palette = Palette.from(bitmap).generate();
            Palette.Swatch swatch = palette.getDominantSwatch();
            if (swatch == null) {
                swatch = palette.getDarkMutedSwatch();
            }
            if (swatch == null) {
                swatch = palette.getMutedSwatch();
            }
            if (swatch == null) {
                swatch = palette.getLightMutedSwatch();
            }
            int colorCode;
            if (swatch == null) {
                colorCode = getActivity().getResources().getColor(R.color.dark_full_player_bg);
            } else {
                colorCode = swatch.getRgb();
            }
            int endColor = 0;
            if (AppPreferences.getInstance(getContext()).isDarkTheme()) {
                endColor = getContext().getResources().getColor(R.color.bg_color_dark);
            } else {
                endColor = getContext().getResources().getColor(R.color.white);
            }

            GradientDrawable drawable = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{colorCode, endColor});
            appBarLayout.setBackground(drawable);
        } catch (Exception e) {
        }
    }

    /**
     * Handles the track menu opened from an episode row, matching the chosen title against
     * resource strings. Share and view details need a connection and return early without
     * dismissing the menu; the other choices end by dismissing it, which relies on the menu having
     * been opened through the adapter's onClick.
     */
    @Override
    public void onTrackMenuSelected(final Track track, final String menuTitle) {
        String download = getResources().getString(R.string.general_download);
        String addToNext = getResources().getString(R.string.music_detial_3dot_for_playnext);
        String addToQueue = getString(R.string.media_details_custom_dialog_long_click_add_to_queue);
        String addToPlayList = getResources().getString(R.string.more_menu_add_to_playlist);
        getResources().getString(R.string.music_detial_3dot_for_video);
        getResources().getString(R.string.full_player_setting_menu_Trend_This);
        String share = getResources().getString(R.string.video_player_setting_menu_share);
        String viewDetails = getResources().getString(R.string.media_details_custom_dialog_long_click_view_details);

        // Tracks played from a search source get search state 1.
        if (sourceSection != null && sourceSection.equals(ContentSearchType.Search.toString())) {
            track.setSearchState(1);
        }

        // Download wraps the track in a TRACK MediaItem for DownloadConnectingActivity and logs a
        // download event with the song title and source section.
        if (menuTitle.equals(download)) {
            MediaItem mediaItem = new MediaItem(track.getId(),
                    track.getTitle(), track.getAlbumName(), track.getArtistName(),
                    track.getImageUrl(), track.getBigImageUrl(), MediaType.TRACK.toString(), 0, 0,
                    track.getImages(), track.getAlbumId(), track.getSourceSection());
            Intent intent = new Intent(getContext(), DownloadConnectingActivity.class);
            intent.putExtra("extra_media_item", mediaItem);
            startActivity(intent);
            Map<String, String> map = new HashMap<>();
            map.put(AnalyticsParam.TitleOfTheSong.toString(), track.getTitle());
            map.put(AnalyticsParam.SourceSection.toString(), sourceSection);
            AnalyticsTracker.logEvent(AnalyticsEvent.Download.toString(), map);
        } else if (menuTitle.equals(addToNext)) {
            // Play next goes to the player bar through HomeActivity.instance and is skipped when
            // there is none.
            List<Track> tracks = new ArrayList<>();
            tracks.add(track);
            MainActivity mainActivity = HomeActivity.instance;
            if (mainActivity != null) {
                PlayerBarFragment playerSlider = mainActivity.playerBar;
                if (playerSlider != null) {
                    playerSlider.playNextTracks(tracks, "mFlurrySubSectionDescription");
                }
            }

        } else if (menuTitle.equals(addToQueue)) {
            List<Track> tracks = new ArrayList<>();
            tracks.add(track);
            // Add to queue passes null source sections and logs a play event that includes this
            // podcast's title under its media type name.
            addToPlayerQueue(tracks, null, null);
            Map<String, String> map = new HashMap<>();
            map.put(AnalyticsParam.TitleOfTheSong.toString(), track.getTitle());
            map.put(podcastItem.getMediaType().toString(), podcastItem.getTitle());
            map.put(AnalyticsParam.Source.toString(), AnalyticsSubSection.TapOnAddToQueueInContextualMenu.toString());
            map.put(AnalyticsParam.SubSection.toString(), "mFlurrySubSectionDescription");
            AnalyticsTracker.logEvent(AnalyticsEvent.SongSelectedForPlay.toString(), map);
        } else if (menuTitle.equals(addToPlayList)) {
            addTrackToPlaylist(track);
        } else if (menuTitle.equals(share)) {
            if (!AppUtils.isOnline()) {
                AppUtils.showOfflineMessage(HomeActivity.instance);
                return;
            }
            shareTrack(track);
        } else if (menuTitle.equals(viewDetails)) {
            if (!AppUtils.isOnline()) {
                AppUtils.showOfflineMessage(HomeActivity.instance);
                return;
            }
            // View details opens TrackDetailsFragment with a music item typed TRACK, built from
            // the track's id, title, album id, section name and images, with type id "110".
            MediaItem mediaItem = new MediaItem(track.getId(), track.getTitle(), null, null,
                    null, null, MediaType.PODCAST.toString(), 0, track.getAlbumId(), sourceSection);
            mediaItem.setAlbumId(track.getAlbumId());
            mediaItem.setMediaContentType(MediaContentType.MUSIC);
            mediaItem.setMediaType(MediaType.TRACK);
            mediaItem.setSectionName(track.getSectionName());
            mediaItem.setTypeId("110");
            mediaItem.setImages(track.getImages());
            openDetailFragment(mediaItem);
        }
        contextMenu.dismiss();
    }

    /**
     * Queues tracks on the player bar through HomeActivity.instance, doing nothing when the
     * activity or its player bar is missing. When this screen's item is a playlist or album it
     * becomes each track's source item first; for other types the tracks are queued as given.
     */
    public void addToPlayerQueue(List<Track> tracks, String sourceSection, String subSourceSection) {
        if (podcastItem.getMediaType() == MediaType.PLAYLIST) {
            for (Track track : tracks) {
                track.setSourceItem(podcastItem);
            }
        } else if (podcastItem.getMediaType() == MediaType.ALBUM) {
            for (Track track : tracks) {
                track.setSourceItem(podcastItem);
            }
        }
        MainActivity instance = HomeActivity.instance;
        if (instance != null) {
            PlayerBarFragment playerSlider = instance.playerBar;
            if (playerSlider != null) {
                playerSlider.addToQueue(tracks, sourceSection, subSourceSection);
            }
        }
    }

}
