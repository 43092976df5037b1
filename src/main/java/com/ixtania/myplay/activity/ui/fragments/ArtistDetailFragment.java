package com.ixtania.myplay.activity.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.ixtania.myplay.activity.ads.AdManager;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.MediaUrlResolver;
import com.ixtania.myplay.activity.ads.banner.placement.AdPlacement;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.IxtaniaApplication;
import com.ixtania.myplay.activity.data.audiocaching.CacheStatus;
import com.ixtania.myplay.activity.data.audiocaching.CacheStatus.CacheState;
import com.ixtania.myplay.activity.data.audiocaching.SubscriptionChecker;
import com.ixtania.myplay.activity.data.dao.ixtania.ArtistBucket;
import com.ixtania.myplay.activity.data.dao.ixtania.ArtistDetail;
import com.ixtania.myplay.activity.data.dao.ixtania.ArtistFollow;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaCategoryType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaSetDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.data.dao.ixtania.PlayerOption;
import com.ixtania.myplay.activity.data.dao.ixtania.SearchResponse;
import com.ixtania.myplay.activity.data.dao.ixtania.Singer;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.ui.ArtistDetailActivity;
import com.ixtania.myplay.activity.ui.DownloadConnectingActivity;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.ui.MainActivity;
import com.ixtania.myplay.activity.ui.fragments.MediaDetailsFragment;
import com.ixtania.myplay.activity.ui.adapters.HomeListingAdapter2;
import com.ixtania.myplay.activity.ui.listeners.MediaItemListener;
import com.ixtania.myplay.activity.ui.widgets.CustomCacheStateProgressBar;
import com.ixtania.myplay.activity.ui.widgets.GlymphTextView;
import com.ixtania.myplay.activity.ui.widgets.LanguageTextView;
import com.ixtania.myplay.activity.util.AnalyticsAction;
import com.ixtania.myplay.activity.util.AnalyticsCategory;
import com.ixtania.myplay.activity.util.AnalyticsEvent;
import com.ixtania.myplay.activity.util.AnalyticsLabel;
import com.ixtania.myplay.activity.util.AnalyticsParam;
import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.AnalyticsUtil;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.AppboyEventHelper;
import com.ixtania.myplay.activity.util.ContentSearchType;
import com.ixtania.myplay.activity.util.ContextMenuSection;
import com.ixtania.myplay.activity.util.GsonProvider;
import com.ixtania.myplay.activity.util.ImageLoader;
import com.ixtania.myplay.activity.util.DropDownMenu;
import com.ixtania.myplay.activity.util.ScreenTracker;
import com.ixtania.myplay.activity.util.SourceSection;
import com.ixtania.myplay.activity.util.analytics.AppsFlyerTracker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The fragment is its own listener in every direction: it is passed as the ResponseListener to
 * each DataManager call, handles the radio and follow button clicks, receives app bar offsets, and
 * is the MediaItemListener given to its adapter, to SearchResultFragment and to the similar-artist
 * HomeListingAdapter2.
 */
public class ArtistDetailFragment extends BaseFragment
        implements ResponseListener, View.OnClickListener, AppBarLayout.OnOffsetChangedListener, MediaItemListener {
    /**
     * onBackPressed sets this back to true after it pops an entry from the back stack.
     */
    boolean backStackCleared = true;
    /**
     * The artist being shown, read from the "EXTRA_MEDIAITEM_DATA" argument in onCreate;
     * setupViews, the request calls and most handlers dereference it, so the arguments must carry
     * it.
     */
    MediaItem mediaItem = null;
    private RecyclerView resultsList;
    private ArtistResultsAdapter adapter;
    /**
     * Once buildItemList has run this refers to the very same list object as displayItems; it is
     * passed as the full list to onAddItems to build the detail pager.
     */
    private List<MediaItem> mediaItems;
    private ProgressBar progressBar;
    private AdManager adManager;
    private ArtistDetail artistDetail;
    private ArtistBucket artistBucket;
    private ImageLoader imageLoader;
    private Handler uiHandler = new Handler();
    private LanguageTextView artistNameText;
    private LanguageTextView followersText;
    private ImageView artistImage;
    private String imageFolder;
    private View rootView;
    private Button radioButton;
    /**
     * Title and glyph for the row options menu, rewritten in the adapter's onClick just before
     * each menu opens: the glyph is a check mark when the item is cached and a download mark
     * otherwise.
     */
    private String optionsTitle = "";
    private int optionsIcon = com.ixtania.music.songs.R.string.ic_download;
    /**
     * Follow state reported by the 200423 reply, 0 for not following and 1 for following;
     * updateFollowerCount uses it to decide whether the server's follower count already includes
     * this user.
     */
    private int userFavState = 0;
    private Button followButton;
    /**
     * Registered on the hosting activity in onCreate, only when still null, and unregistered there
     * again in onDestroy.
     */
    private CacheStateReceiver cacheReceiver;
    /**
     * Last animated state of the toolbar title and of the header block; updateHeaderVisibility and
     * onScrollFraction start an animation only when a threshold crossing flips these flags, not on
     * every offset callback.
     */
    private boolean headerShown = false;
    private boolean mainLayoutVisible = true;
    /**
     * "set" or "del" while a follow or unfollow request is pending, reset to "" when its reply or
     * failure arrives.
     */
    private String followAction = "";
    private DataManager dataManager;
    private LocalBroadcastManager localBroadcastManager;
    private FavoriteStateReceiver favoriteReceiver;
    /**
     * Both come from the arguments: fromNotification together with these decides which delayed
     * tasks setupViews posts.
     */
    private boolean fromNotification = false;
    private boolean needToPlay = false;
    String moreContentType = "";
    String subSourceSection = "";
    /**
     * Default analytics source, replaced by the "flurry_source_section" argument; it is copied
     * onto tracks, list items and the arguments of fragments opened from here.
     */
    String sourceSection =
            com.ixtania.myplay.activity.util.SourceSection.artist_detail.toString();
    /**
     * Screen name currently started with ScreenTracker by setSourceSection; it is ended before a
     * new one starts and in onDestroyView.
     */
    private String trackingSection = null;
    /**
     * The track tapped in onPlayItem; the 200415 branch looks up its id in the returned list to
     * choose the start index, then clears it.
     */
    private MediaItem pendingSearchItem = null;
    BlurTask blurTask;
    ImageLoader.BitmapCallback cacheStateListener = new CoverArtCallback(this);
    private String albumPlaylistLabel;
    private ViewGroup mainLayout;
    AppBarLayout appBar;
    String artistImageUrl;
    LanguageTextView headerText;
    public Toolbar toolbar;
    /**
     * Last URL passed to preloadImage; showArtistDetail hands it to onBlurredImageReady when the
     * artist has no usable picture.
     */
    String pendingImageUrl;
    /**
     * Row list that buildItemList appends to; buildItemList never clears it, so any rebuild must
     * clear it first, as onAdsStateChanged does.
     */
    List<MediaItem> displayItems = new ArrayList<>();
    /**
     * Maximum rows per section. addSectionItems lowers it to the length of a shorter list, which
     * is why buildItemList sets it back to 4 before the later sections and at its end.
     */
    int sectionLimit = 4;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept in a field because setupToolbar, called from onViewCreated and from
        // refreshToolbar, looks the toolbar up in it.
        rootView =
                inflater.inflate(
                        com.ixtania.music.songs.R.layout.fragment_artist_detail_coordinator, container, false);
        // Views and the RecyclerView are set up before any request goes out, so the response
        // handlers find followersText, followButton, artistImage and resultsList in place;
        // setupViews itself also sends fetchMoodPlaylists and starts the header image load.
        setupViews(rootView);
        setupRecycler(rootView);
        // Results come back through onSuccess by request id; the 200412 branch, which receives an
        // ArtistDetail, fills the header and then requests the content list, so the rows load only
        // after the detail reply.
        dataManager.fetchMediaStatus(mediaItem, this);
        dataManager.fetchArtistDetails(mediaItem, this);
        // The tracked screen name depends on how the page was reached: a recently_played source
        // gives "Recently_played_radio_artist", any other or empty source gives "artist_detail".
        if (!TextUtils.isEmpty(sourceSection)
                && sourceSection.equals(
                com.ixtania.myplay.activity.util.SourceSection.recently_played.toString())) {
            ScreenTracker.startScreen("Recently_played_radio_artist");
        } else {
            ScreenTracker.startScreen("artist_detail");
        }
        return rootView;
    }

    private void setupToolbar() {
        ((MainActivity) Objects.requireNonNull(getActivity())).resetToolbar();
        // The toolbar lives inside the fragment layout: it shows only the main header text, with
        // the sub header and app logo hidden.
        toolbar = rootView.findViewById(com.ixtania.music.songs.R.id.toolbar_actionbar_fragment);
        toolbar.setTitle("");
        headerText = toolbar.findViewById(com.ixtania.music.songs.R.id.header);
        LanguageTextView title = toolbar.findViewById(com.ixtania.music.songs.R.id.header_sub);
        headerText.setVisibility(View.VISIBLE);
        title.setVisibility(View.GONE);
        // With no title on mediaItem an empty string is passed through getTranslatedText, so the
        // header starts blank until showArtistDetail can supply a name.
        String artistTitle = "";
        if (mediaItem != null && !TextUtils.isEmpty(mediaItem.getTitle())) {
            artistTitle = mediaItem.getTitle();
        }
        headerText.setText(AppUtils.getTranslatedText(getActivity(), artistTitle));
        toolbar.findViewById(com.ixtania.music.songs.R.id.ll_texts).setVisibility(View.VISIBLE);
        toolbar.findViewById(com.ixtania.music.songs.R.id.img_app_logo).setVisibility(View.GONE);
        // Primary color at alpha 0 makes the toolbar start fully transparent over the artist
        // picture.
        ColorDrawable cd = new ColorDrawable(getResources().getColor(com.ixtania.music.songs.R.color.myPrimaryColor));
        cd.setAlpha(0);
        hideLoadingOnHome();

        toolbar.setBackground(cd);
        toolbar.setNavigationIcon(com.ixtania.music.songs.R.drawable.back_material_btn);
        toolbar.setNavigationOnClickListener(new ToolbarBackListener(this));

        // setupToolbar can run again after the user has scrolled, so the title is put back in line
        // with headerShown; duration 0 hides it at once without a visible fade.
        if (headerShown) {
            animateVisibility(headerText, 200, View.VISIBLE);
        } else {
            animateVisibility(headerText, 0, View.INVISIBLE);
        }
        ((MainActivity) getActivity()).setFragmentToolbar(toolbar);
    }

    private void hideLoadingOnHome() {
        // Only a HomeActivity host has the loading dialog; any exception while hiding it is
        // printed and swallowed so toolbar setup continues.
        try {
            if (getActivity() instanceof HomeActivity) {
                ((HomeActivity) getActivity()).hideLoadingDialog();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void clearSourceSection() {
        // Ends the tracked screen if one was started; trackingSection keeps its value, and
        // setSourceSection overwrites it afterwards.
        if (!TextUtils.isEmpty(trackingSection)) {
            ScreenTracker.endScreen(trackingSection);
        }
    }

    private void setSourceSection(String trackingSec) {
        // The previous screen is ended before the new one starts, so this fragment tracks at most
        // one section at a time; for example tapping a song and then an album ends "artist_songs"
        // and starts "artist_albums". A null or empty argument only ends the current one.
        clearSourceSection();
        trackingSection = trackingSec;
        if (!TextUtils.isEmpty(trackingSection)) {
            ScreenTracker.startScreen(trackingSection);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, when rootView holds the inflated layout that setupToolbar
        // searches.
        setupToolbar();
    }

    @Override
    public boolean onBackPressed() {
        // The full-screen player takes priority: back is consumed whenever it is visible, and it
        // is closed only when it is not still loading.
        try {
            if (((MainActivity) getActivity()).playerBar != null
                    && ((MainActivity) getActivity()).playerBar.isFullPlayerVisible()) {
                if (!((MainActivity) getActivity()).playerBar.isFullPlayerLoading()) {
                    ((MainActivity) getActivity()).playerBar.closeFullPlayer();
                }
                return true;
            } else if (((MainActivity) getActivity()).playerBar != null
                    && (!((MainActivity) getActivity()).playerBar.hasDrawerFragment())) {
                // With the full player closed and no drawer fragment showing, one back stack entry
                // is popped if any exists; with an empty stack this fragment removes itself by a
                // direct transaction. Both paths consume the event.
                if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getActivity().getSupportFragmentManager().popBackStack();
                    backStackCleared = true;
                    return true;
                } else {
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.remove(this);
                    transaction.commit();
                    return true;
                }
            }
        } catch (Exception exception) {
            AppLogger.logException(exception);
        }

        // Reached when there is no player bar, a drawer fragment is open, or a call above threw;
        // the host then handles back itself.
        return false;
    }

    @Override
    protected void onLoginStateChanged() {
        super.onLoginStateChanged();
        // Repeats the fetchMoodPlaylists call that setupViews makes, with the artist id and
        // "artist", after the login state changes.
        dataManager.fetchMoodPlaylists(
                this, "" + mediaItem.getId(), MediaType.ARTIST.toString().toLowerCase());
    }

    @Override
    protected void onSubscriptionChanged() {
        super.onSubscriptionChanged();
        // Same fetchMoodPlaylists call as in onLoginStateChanged, run after the subscription state
        // changes.
        dataManager.fetchMoodPlaylists(
                this, "" + mediaItem.getId(), MediaType.ARTIST.toString().toLowerCase());
    }

    @Override
    protected void onAdsStateChanged() {
        super.onAdsStateChanged();
        // Ad rows are added by buildItemList only while ads are enabled, so the list is rebuilt;
        // displayItems is cleared first because buildItemList appends to it and mediaItems is that
        // same list. Unlike the 200413 branch, a new adapter replaces any existing one here.
        if (artistBucket != null) {
            displayItems.clear();
            mediaItems = buildItemList(artistBucket);
            if (mediaItems != null && mediaItems.size() > 0) {
                adapter = new ArtistResultsAdapter(mediaItems);

                adapter.setClickListener(this);
                resultsList.setAdapter(adapter);
            }
        }
    }

    public void preloadImage(String imageUrl) {
        // An empty URL is ignored. The no-argument Handler binds to the calling thread's Looper,
        // and the ImageLoadRunnable for the URL runs after 100 ms; pendingImageUrl is set first so
        // later code can use the same URL.
        if (!TextUtils.isEmpty(imageUrl)) {
            pendingImageUrl = imageUrl;
            new Handler().postDelayed(new ImageLoadRunnable(this, imageUrl), 100);
        }
    }

    public void updateFollowerCount(String operation) {
        // "set" adds one to the server count only when the user was not following at load, since
        // otherwise the server count already includes them. Example: 150 followers, userFavState
        // 0, "set" gives 151, shown as the formatted count plus " Followers".
        if (operation.equals("set") && artistDetail != null) {
            int finalCount;
            if (userFavState == 0) {
                finalCount = artistDetail.getFollowersCount() + 1;
            } else {
                finalCount = artistDetail.getFollowersCount();
            }
            // The count is shown only above 100: 101 is shown, 100 or less hides the text.
            if (finalCount > 100) {
                followersText.setVisibility(View.VISIBLE);
                String countStr =
                        AppUtils.formatCount(String.valueOf(finalCount), 0) + " Followers";
                followersText.setText(countStr);
            } else {
                followersText.setVisibility(View.GONE);
            }
        } else if (operation.equals("del") && artistDetail != null) {
            int finalCount;
            // "del" subtracts one only when the user was following at load; with 150 followers and
            // userFavState 1 the text becomes 149, while with userFavState 0 it stays 150.
            if (userFavState == 1) {
                finalCount = artistDetail.getFollowersCount() - 1;
            } else {
                finalCount = artistDetail.getFollowersCount();
            }
            if (finalCount > 100) {
                followersText.setVisibility(View.VISIBLE);
                String countStr =
                        AppUtils.formatCount(String.valueOf(finalCount), 0) + " Followers";
                followersText.setText(countStr);
            } else {
                followersText.setVisibility(View.GONE);
            }
        }
    }

    public void onFollowChanged(String operation) {
        // Applies a follow state received by broadcast: "del" leaves the user not following, so
        // the button offers Follow with the follow style; "set" offers Unfollow. The follower text
        // is then updated for the same operation.
        if (operation.equals("del")) {
            followButton.setVisibility(View.VISIBLE);
            followButton.setText(getActivity().getString(com.ixtania.music.songs.R.string.str_follow));
            setFollowButtonStyle(true);
        } else if (operation.equals("set")) {
            followButton.setVisibility(View.VISIBLE);
            followButton.setText(getActivity().getString(com.ixtania.music.songs.R.string.str_unfollow));
            setFollowButtonStyle(false);
        }
        updateFollowerCount(operation);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // The radio button is tracked as a StartRadio event before the radio starts.
        if (id == com.ixtania.music.songs.R.id.btn_playradio) {
            AnalyticsTracker.trackEvent(AnalyticsCategory.Artist.toString(), AnalyticsAction.StartRadio.toString(), null, 0);
            startArtistRadio();
        } else if (id == com.ixtania.music.songs.R.id.btn_follow && mediaItem != null) {
            if (followButton.getText().equals(getActivity().getString(com.ixtania.music.songs.R.string.str_follow))) {
                // The button is flipped and disabled before the request; onFailure and the 200414
                // or 200417 success branches enable it again and restore the label when the
                // request did not succeed.
                followButton.setEnabled(false);
                followButton.setText(getActivity().getString(com.ixtania.music.songs.R.string.str_unfollow));
                setFollowButtonStyle(false);
                followAction = "set";
                // The follow goes out through dataManager.fetchComments with the "set" operation,
                // and the unfollow path below uses fetchRatings with "del".
                dataManager.fetchComments(String.valueOf(mediaItem.getId()), "set", this);
                AppsFlyerTracker.trackFavourite(getActivity().getApplicationContext(), "Artist",
                        String.valueOf(mediaItem.getId()));
                AnalyticsTracker.trackEvent(AnalyticsCategory.Artist.toString(),
                        AnalyticsAction.FollowArtist.toString(), null, 0);
            } else {
                setFollowButtonStyle(true);
                followButton.setText(getActivity().getString(com.ixtania.music.songs.R.string.str_follow));
                followButton.setEnabled(false);
                followAction = "del";
                dataManager.fetchRatings(String.valueOf(mediaItem.getId()), "del", this);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The host must be a MainActivity: its home tab bar and main toolbar are hidden and the
        // drawer indicator disabled while this page is open.
        super.onCreate(savedInstanceState);
        ((MainActivity) getActivity()).hideHomeTabBar();
        ((MainActivity) getActivity()).hideMainToolbar();
        ((MainActivity) getActivity()).setDrawerIndicatorEnabled(false);
        // A HomeActivity host gets the same hide calls through its own type.
        if (getActivity() != null && getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).hideHomeTabBar();
            ((HomeActivity) getActivity()).hideMainToolbar();
        }
        adManager = AdManager.getInstance(getActivity());
        albumPlaylistLabel = getResources().getString(com.ixtania.music.songs.R.string.search_results_layout_bottom_text_album_playlist);
        dataManager = DataManager.getInstance(getActivity());

        AnalyticsTracker.trackScreen(
                getActivity(), ArtistDetailFragment.class.getName());

        // Each argument is optional and a missing key keeps the field default, but mediaItem must
        // be present because later setup dereferences it.
        Bundle extras = getArguments();
        if (extras != null && extras.containsKey("EXTRA_MEDIAITEM_DATA")) {
            mediaItem = (MediaItem) extras.getSerializable("EXTRA_MEDIAITEM_DATA");
        }

        if (extras != null && extras.containsKey("flurry_sub_source_section")) {
            subSourceSection = extras.getString("flurry_sub_source_section");
        }

        if (extras != null && extras.containsKey("flurry_source_section")) {
            sourceSection = (String) extras.get("flurry_source_section");
        }

        if (extras != null && extras.containsKey("isnotification")) {
            fromNotification = (boolean) extras.get("isnotification");
        }

        if (extras != null && extras.containsKey("isneedtoplay")) {
            needToPlay = (boolean) extras.get("isneedtoplay");
        }

        if (extras != null && extras.containsKey("moreContnetType")) {
            moreContentType = (String) extras.get("moreContnetType");
        }

        // The favorite receiver is created here, but registered with LocalBroadcastManager only
        // between onStart and onStop.
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        favoriteReceiver = new FavoriteStateReceiver(this);

        // Three cache actions are registered on the activity, but CacheStateReceiver acts only on
        // the track_cached one.
        if (cacheReceiver == null) {
            cacheReceiver = new CacheStateReceiver();

            IntentFilter filter = new IntentFilter();
            filter.addAction("com.ixtania.myplay.activity.intent.action.cache_state_updated");
            filter.addAction("com.ixtania.myplay.activity.intent.action.track_cached");
            filter.addAction("com.ixtania.myplay.activity.intent.action.updated_cache");
            getActivity().registerReceiver(cacheReceiver, filter);
        }

        // Image loads from this fragment pass this folder tag to ImageLoader.
        imageFolder = ImageLoader.DEFAULT_TAG;

        // Refreshes the host player bar and this toolbar; refreshPlayerUi logs any exception
        // instead of throwing.
        refreshPlayerUi(false, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver registered on the activity in onCreate is released here; the other fields
        // are nulled to drop references to views, lists and loaders.
        displayItems.clear();
        displayItems = null;
        adapter = null;
        imageLoader = null;
        resultsList = null;
        if (mediaItems != null) {
            mediaItems = null;
        }
        if (artistDetail != null) {
            artistDetail = null;
        }
        // Unregistering has to come before the field is nulled, since the same instance that was
        // registered must be passed back.
        if (cacheReceiver != null) {
            getActivity().unregisterReceiver(cacheReceiver);
        }
        cacheReceiver = null;
        favoriteReceiver = null;
        adapter = null;
        imageLoader = null;
        localBroadcastManager = null;
        appBar = null;
    }

    @Override
    public void onDestroyView() {
        // The current section screen is ended before ScreenTracker stops all screens for this
        // view.
        clearSourceSection();
        ScreenTracker.stopAll();
        super.onDestroyView();
    }

    @Override
    public void onFailure(int requestId, ApiRequest.ErrorType error, String message) {
        // Any failed request re-enables the follow button. A failed 200414 undoes the optimistic
        // follow by showing Follow again, a failed 200417 undoes the unfollow by showing Unfollow,
        // and either one clears followAction.
        followButton.setEnabled(true);
        if (requestId == 200414) {
            followButton.setText(getActivity().getString(com.ixtania.music.songs.R.string.str_follow));
            setFollowButtonStyle(true);
            followAction = "";
        } else if (requestId == 200417) {
            followButton.setText(getActivity().getString(com.ixtania.music.songs.R.string.str_unfollow));
            setFollowButtonStyle(false);
            followAction = "";
        }
        hideProgress();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Favorite changes are received only while the fragment is started, including the
        // broadcasts this fragment sends itself after a follow or unfollow reply.
        IntentFilter favoriteFilter = new IntentFilter("action_media_item__favorite_state_changed");
        localBroadcastManager.registerReceiver(favoriteReceiver, favoriteFilter);

    }

    @Override
    public void onStop() {
        super.onStop();
        localBroadcastManager.unregisterReceiver(favoriteReceiver);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(int requestId, Map<String, Object> data) {
        // Replies are dispatched by request id; every branch except the early toast return of
        // 200415 falls through to the hideProgress call at the end.
        if (requestId == 200412) {
            // The ArtistDetail fills the header, then the content list is requested for this
            // artist id with "artist" and "top", whose reply builds the rows.
            artistDetail = (ArtistDetail) data.get("result_key_object_media_items");
            showArtistDetail(artistDetail);
            dataManager.fetchContentList("" + mediaItem.getId(), "artist", "top", this);
        } else if (requestId == 200413) {
            // A bucket is turned into rows, and an adapter is created only when none exists yet;
            // the adapter keeps its own copy of the list, so it does not see later appends to
            // displayItems.
            artistBucket = (ArtistBucket) data.get("result_key_object_media_items");
            if (artistBucket != null) {
                mediaItems = buildItemList(artistBucket);
                if (mediaItems != null && mediaItems.size() > 0) {
                    if (adapter == null) {
                        adapter = new ArtistResultsAdapter(mediaItems);
                        adapter.setClickListener(ArtistDetailFragment.this);
                        resultsList.setAdapter(adapter);
                    }
                }
            }
        } else if (requestId == 200015) {
            try {
                // Only album and playlist payloads are handled; the reply carries the media item,
                // its set details and the PlayerOption, which includes OPTION_SAVE_OFFLINE from
                // onShareItem and OPTION_ADD_TO_QUEUE from onDownloadItem. Any exception is logged
                // and the reply dropped.
                MediaItem mainItem = (MediaItem) data.get("response_key_media_item");
                if (mainItem.getMediaType() == MediaType.ALBUM
                        || mainItem.getMediaType() == MediaType.PLAYLIST) {
                    MediaSetDetails mediaSetDetails =
                            (MediaSetDetails) data.get("response_key_media_details");
                    PlayerOption option =
                            (PlayerOption) data.get("response_key_player_option");

                    // Each track is stamped with its source item, this artist's title, the source
                    // sections and a source page; playlists also copy the track count onto the
                    // playlist item, albums copy the album name onto each track, and the tracked
                    // section switches to match.
                    List<Track> tracks = mediaSetDetails.getTracks(sourceSection);
                    if (mainItem.getMediaType() == MediaType.PLAYLIST) {
                        mainItem.setTrackCount(mediaSetDetails.getTrackCount());
                        for (Track track : tracks) {
                            track.setSourceItem(mainItem);
                            track.setArtistName(mediaItem.getTitle());
                            track.sourcesection = sourceSection;
                            track.subsourcesection = subSourceSection;
                            track.setSourcePage("artist_playlists");
                        }
                        setSourceSection("artist_playlists");
                    } else if (mainItem.getMediaType() == MediaType.ALBUM) {
                        for (Track track : tracks) {
                            track.setAlbumName(mediaSetDetails.getAlbumName());
                            track.setArtistName(mediaItem.getTitle());
                            track.setSourceItem(mainItem);
                            track.sourcesection = sourceSection;
                            track.subsourcesection = subSourceSection;
                            track.setSourcePage("artist_albums");
                        }
                        setSourceSection("artist_albums");
                    }
                    // Play now, play next and add to queue hand the tracks to the player bar and
                    // then store the details as JSON through AudioCacheManager.saveMediaDetails
                    // under the item id and type.
                    if (option == PlayerOption.OPTION_PLAY_NOW) {
                        ((MainActivity) getActivity()).playerBar
                                .playNow(tracks, null, com.ixtania.myplay.activity.util.SourceSection.artist_detail.toString());
                        AudioCacheManager.saveMediaDetails(
                                getActivity(),
                                "" + mainItem.getId(),
                                mainItem.getMediaType().toString(),
                                GsonProvider.getInstance().getGson(GsonProvider.sequence).toJson(mediaSetDetails));
                    } else if (option == PlayerOption.OPTION_PLAY_NEXT) {
                        ((MainActivity) getActivity()).playerBar
                                .playNextTracks(tracks, com.ixtania.myplay.activity.util.SourceSection.artist_detail.toString());
                        AudioCacheManager.saveMediaDetails(
                                getActivity(),
                                "" + mainItem.getId(),
                                mainItem.getMediaType().toString(),
                                GsonProvider.getInstance().getGson(GsonProvider.sequence).toJson(mediaSetDetails));
                    } else if (option == PlayerOption.OPTION_ADD_TO_QUEUE) {
                        ((MainActivity) getActivity()).playerBar
                                .addToQueue(tracks, null, com.ixtania.myplay.activity.util.SourceSection.artist_detail.toString());
                        AudioCacheManager.saveMediaDetails(
                                getActivity(),
                                "" + mainItem.getId(),
                                mainItem.getMediaType().toString(),
                                GsonProvider.getInstance().getGson(GsonProvider.sequence).toJson(mediaSetDetails));
                    } else if (option == PlayerOption.OPTION_SAVE_OFFLINE) {
                        // The loop stops at the first track that is not cached. If none is found,
                        // including when the track list is empty, a per-type "already offline"
                        // toast is shown; otherwise the whole set is saved. Example: states
                        // CACHED, NOT_CACHED, CACHED stop at the second track and save.
                        boolean foundNotDownload = false;
                        for (Track track : tracks) {
                            CacheState state = AudioCacheManager.getTrackCacheState(IxtaniaApplication.getContext(), "" + track.getId());
                            if (state == CacheState.NOT_CACHED) {
                                foundNotDownload = true;
                                break;
                            }
                        }
                        if (!foundNotDownload) {
                            if (mainItem.getMediaType() == MediaType.ALBUM) {
                                AppUtils.makeToast(
                                        getActivity(),
                                        getResources().getString(com.ixtania.music.songs.R.string.already_offline_message_album),
                                        Toast.LENGTH_SHORT)
                                        .show();
                            } else if (mainItem.getMediaType() == MediaType.PLAYLIST) {
                                AppUtils.makeToast(
                                        getActivity(),
                                        getResources().getString(com.ixtania.music.songs.R.string.already_offline_message_playlist),
                                        Toast.LENGTH_SHORT)
                                        .show();
                            }
                        } else {
                            if (mainItem.getMediaType() == MediaType.ALBUM) {
                                // Before saving, album tracks get the album as their source item
                                // and the details are tagged with the item's media type.
                                for (Track track : tracks) track.setSourceItem(mainItem);
                            }
                            mediaSetDetails.setMediaType(mainItem.getMediaType());
                            SubscriptionChecker.saveTracksOffline(getActivity(), tracks, mediaSetDetails);
                        }
                    }
                }
            } catch (Exception e) {
                AppLogger.error(ArtistDetailFragment.class.getName() + ":679", e.toString());
            }
        } else if (requestId == 200414) {
            try {
                // The pending action is cleared and the button enabled first, so the user can act
                // again whatever the reply holds. Only code 200 counts as success; any other code
                // or a missing ArtistFollow puts the Follow label back and shows the save error.
                followAction = "";
                followButton.setEnabled(true);
                ArtistFollow artistFollow = (ArtistFollow) data.get("key_follow");
                String actionPerformed = (String) data.get("key_operation");
                if (artistFollow != null && artistFollow.getCode() == 200) {
                    AppboyEventHelper.logMediaEvent(
                            getActivity(),
                            AppboyEventHelper.favourited,
                            mediaItem.getMediaType(),
                            null,
                            mediaItem,
                            null);
                    // The toast names the artist, falling back to the item title when the artist
                    // name is empty.
                    String artistName = mediaItem.getArtistName();
                    if (TextUtils.isEmpty(artistName)) artistName = mediaItem.getTitle();
                    AppUtils.makeToast(
                            getActivity(),
                            getResources().getString(com.ixtania.music.songs.R.string.follow_artist_toast_new) + " " + artistName,
                            Toast.LENGTH_LONG)
                            .show();
                    // Broadcast with the same item under both keys and is-favorite true;
                    // FavoriteStateReceiver matches on "extra_media_item_artist", and the count
                    // sent is 0.
                    Intent intent = new Intent("action_media_item__favorite_state_changed");
                    Bundle extras = new Bundle();
                    extras.putSerializable("extra_media_item", mediaItem);
                    extras.putSerializable("extra_media_item_artist", mediaItem);
                    extras.putBoolean("extra_media_item_favorite_is_favorite", true);
                    extras.putInt("extra_media_item_favorite_count", 0);
                    intent.putExtras(extras);
                    localBroadcastManager.sendBroadcast(intent);
                    // After a successful follow the artist id is also added through addFavorite
                    // with "ondemandradio", and a follow_artist event records the artist title.
                    dataManager.addFavorite(
                            "" + mediaItem.getId(),
                            "ondemandradio",
                            this);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("artist_name", mediaItem.getTitle());
                    AnalyticsUtil.logEventWithParams("follow_artist", params);
                } else {
                    setFollowButtonStyle(true);
                    followButton.setText(getActivity().getString(com.ixtania.music.songs.R.string.str_follow));
                    AppUtils
                            .makeToast(
                                    getActivity(),
                                    getResources().getString(com.ixtania.music.songs.R.string.follow_error_saving),
                                    Toast.LENGTH_LONG)
                            .show();
                }
            } catch (Exception ex) {
                AppLogger.logException(ex);
            }
        } else if (requestId == 200417) {
            try {
                // Mirrors the follow branch for an unfollow: success broadcasts is-favorite false,
                // and any other code puts the Unfollow label back and shows the removal error.
                followAction = "";
                followButton.setEnabled(true);
                ArtistFollow artistFollow = (ArtistFollow) data.get("key_follow");
                String actionPerformed = (String) data.get("key_operation");
                if (artistFollow != null && artistFollow.getCode() == 200) {
                    AppboyEventHelper.setFavouriteAttribute(
                            getActivity(),
                            AppboyEventHelper.favourited,
                            mediaItem.getMediaType(),
                            null,
                            mediaItem);
                    String artistName = mediaItem.getArtistName();
                    if (TextUtils.isEmpty(artistName)) artistName = mediaItem.getTitle();
                    AppUtils.makeToast(
                            getActivity(),
                            getResources().getString(com.ixtania.music.songs.R.string.unfollow_artist_toast_new) + " " + artistName,
                            Toast.LENGTH_LONG)
                            .show();
                    Intent intent = new Intent("action_media_item__favorite_state_changed");
                    Bundle extras = new Bundle();
                    extras.putSerializable("extra_media_item", mediaItem);
                    extras.putSerializable("extra_media_item_artist", mediaItem);
                    extras.putBoolean("extra_media_item_favorite_is_favorite", false);
                    extras.putInt("extra_media_item_favorite_count", 0);
                    intent.putExtras(extras);
                    localBroadcastManager.sendBroadcast(intent);
                } else {
                    setFollowButtonStyle(false);
                    followButton.setText(getActivity().getString(com.ixtania.music.songs.R.string.str_unfollow));
                    AppUtils
                            .makeToast(
                                    getActivity(),
                                    getResources().getString(com.ixtania.music.songs.R.string.follow_error_removing),
                                    Toast.LENGTH_LONG)
                            .show();

                }
            } catch (Exception ex) {
                AppLogger.logException(ex);
            }
        } else if (requestId == 200423) {

            try {
                // With success true, user_fav of 0 or 1 sets the button and userFavState; any
                // other value leaves the button as it was. A missing or non-boolean value throws,
                // and the exception is printed.
                boolean isSuccess = (Boolean) data.get("success");
                if (isSuccess) {
                    userFavState = (Integer) data.get("user_fav");
                    if (userFavState == 0) {
                        followButton.setVisibility(View.VISIBLE);
                        followButton.setText(getActivity().getString(com.ixtania.music.songs.R.string.str_follow));
                        setFollowButtonStyle(true);
                    } else if (userFavState == 1) {
                        followButton.setVisibility(View.VISIBLE);
                        followButton.setText(getActivity().getString(com.ixtania.music.songs.R.string.str_unfollow));
                        setFollowButtonStyle(false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestId == 200415) {
            try {
                // A server toast ends the reply early: the message is shown, progress hidden, and
                // nothing plays.
                if (data.containsKey("response_key_toast")) {
                    AppUtils.makeToast(
                            getActivity(), data.get("response_key_toast") + "", Toast.LENGTH_LONG).show();
                    hideProgress();
                    return;
                }
                SearchResponse response = (SearchResponse) data.get("response_key_search");
                String type = (String) data.get("response_key_type");
                response.setType(type);
                // Search items become Tracks tagged artist_songs and play from the tapped track.
                // Example: ids 5, 9, 12 with pendingSearchItem 9 give index 1; when the id is
                // absent playback starts at 0. An empty list plays nothing and leaves
                // pendingSearchItem set.
                List<MediaItem> mediaItems = response.getItems();
                if (mediaItems != null && mediaItems.size() != 0) {
                    List<Track> tracks = new ArrayList<>();
                    int index = 0;
                    int ipos = 0;
                    for (MediaItem item : mediaItems) {
                        // index counts every item, so ipos is the tapped track's position in the
                        // same order as the tracks list.
                        if (pendingSearchItem != null && item.getId() == pendingSearchItem.getId()) {
                            ipos = index;
                        }
                        Track track =
                                new Track(
                                        item.getId(),
                                        item.getTitle(),
                                        item.getAlbumName(),
                                        item.getArtistName(),
                                        item.getImageUrl(),
                                        item.getBigImageUrl(),
                                        item.getImages(),
                                        item.getAlbumId(),
                                        sourceSection);
                        track.setSubSourceSection(subSourceSection);
                        track.setSourcePage("artist_songs");
                        tracks.add(track);
                        index++;
                    }
                    pendingSearchItem = null;
                    ((MainActivity) getActivity()).playerBar.playTracksAtIndex(tracks, null, sourceSection, ipos);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        hideProgress();
    }

    private String joinSingerNames(List<Singer> singers) {
        // Precondition: at least one singer, since the first element is read unguarded. Names are
        // joined with plain commas: A, B, C gives "A,B,C".
        String singersJoined = singers.get(0).getName();
        for (int i = 1; i < singers.size(); i++) singersJoined += "," + singers.get(i).getName();

        return singersJoined;
    }

    final void startArtistRadio() {
        // Radio starts only when HomeActivity.instance exists and the artist id is not 0, and it
        // opens as a TOP_ARTISTS_RADIO category item.
        if (HomeActivity.instance != null) {
            if (mediaItem.getId() != 0) {
                MediaCategoryType category = MediaCategoryType.TOP_ARTISTS_RADIO;
                mediaItem.screensource = sourceSection;
                mediaItem.setSubSourceSection(subSourceSection);
                // The source page becomes "artist_radio" only when it is empty or "music_home";
                // any other page set by the caller is kept.
                if (TextUtils.isEmpty(mediaItem.getSourcePage())
                        || mediaItem.getSourcePage().equals("music_home")) {
                    mediaItem.setSourcePage("artist_radio");
                    setSourceSection("artist_radio");
                }
                HomeActivity.instance.openCategoryItem(mediaItem, category);
                // After the radio opens, an ad_deeplink source is turned into artist_detail, so
                // later actions from this page read artist_detail.
                if (sourceSection != null
                        && sourceSection.equals(
                        com.ixtania.myplay.activity.util.SourceSection.ad_deeplink.toString())) {
                    sourceSection =
                            com.ixtania.myplay.activity.util.SourceSection.artist_detail.toString();
                }
            }
        }
    }

    final void openArtistMore(MediaItem item) {

        // Maps the item type to the content name and type id SearchResultFragment expects; the id
        // stays "0" for artist types and for types not listed, which keep the enum name.
        String contentType = item.getMediaType().name();
        String contType = "0";
        if (item.getMediaType() == MediaType.ALBUM) {
            contType = "1";
            contentType = "Album";
        } else if (item.getMediaType() == MediaType.TRACK) {
            contType = "21";
            contentType = "Song";
        } else if (item.getMediaType() == MediaType.PODCAST) {
            contType = "110";
            contentType = "Podcast";
        } else if (item.getMediaType() == MediaType.VIDEO) {
            contType = "22";
            contentType = "Videos";
        } else if (item.getMediaType() == MediaType.PLAYLIST) {
            contType = "55555";
            contentType = "Playlist";
        } else if (item.getMediaType() == MediaType.ARTIST) {
            contentType = "Artist";
        } else if (item.getMediaType() == MediaType.ARTIST_OLD) {
            contentType = "Artist";
        }

        String contName = item.getTitle();
        if (TextUtils.isEmpty(contName)) contName = "";

        Bundle bundle = new Bundle();

        bundle.putString("fragment_argument_type", contentType);
        bundle.putString("fragment_argument_name", contName);
        bundle.putString("fragment_argument_type_id", contType);
        bundle.putString("fragment_argument_artist_name", mediaItem.getTitle());
        bundle.putString("fragment_argument_artist_id", String.valueOf(mediaItem.getId()));
        bundle.putString("flurry_source_section", sourceSection);

        // The list fragment is added over the browse container rather than replacing it, with this
        // fragment as its item listener; commitAllowingStateLoss lets the commit run even after
        // state is saved, at the risk of losing it on restore.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment fragment = new SearchResultFragment();
        fragment.setArguments(bundle);
        ((SearchResultFragment) fragment).setItemListener(this);
        transaction.setCustomAnimations(
                com.ixtania.music.songs.R.anim.screen_slide_bottom_enter,
                com.ixtania.music.songs.R.anim.screen_slide_bottom_exit,
                com.ixtania.music.songs.R.anim.screen_slide_bottom_enter,
                com.ixtania.music.songs.R.anim.screen_slide_bottom_exit);
        transaction.add(
                com.ixtania.music.songs.R.id.home_browse_by_fragmant_container,
                fragment,
                "ArtistMoreFragment");
        transaction.addToBackStack("ArtistMoreFragment");
        transaction.commitAllowingStateLoss();
    }

    private void refreshToolbar() {
        setupToolbar();
    }

    private void showProgress() {
        // Progress visibility changes only from the opposite state, and the null check covers
        // calls before setupViews has run.
        if (progressBar != null && progressBar.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgress() {
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPlayItem(MediaItem item) {
        try {
            // Only music tracks are handled: the tapped track is remembered and the artist's songs
            // are requested through fetchDiscoverPage as "Song" with type "21" and the artist id,
            // so playback can start from the tapped track's position in the returned list.
            if (item.getMediaContentType() == MediaContentType.MUSIC) {
                if (item.getMediaType() == MediaType.TRACK) {
                    pendingSearchItem = item;
                    String contentType = item.getMediaType().name();
                    String contType = "0";
                    if (item.getMediaType() == MediaType.ALBUM) {
                        contType = "1";
                        contentType = "Album";
                    } else if (item.getMediaType() == MediaType.TRACK) {
                        contType = "21";
                        contentType = "Song";
                    } else if (item.getMediaType() == MediaType.VIDEO) {
                        contType = "22";
                        contentType = "Videos";
                    } else if (item.getMediaType() == MediaType.PLAYLIST) {
                        contType = "55555";
                        contentType = "Playlist";
                    } else if (item.getMediaType() == MediaType.ARTIST) {
                        contentType = "Artist";
                    } else if (item.getMediaType() == MediaType.ARTIST_OLD) {
                        contentType = "Artist";
                    }
                    dataManager.fetchDiscoverPage(
                            contentType, String.valueOf(1), String.valueOf(40), this, contType,
                            String.valueOf(mediaItem.getId()));
                }
            }
        } catch (Exception exception) {
            AppLogger.error(ArtistDetailFragment.class.getName() + ":1076", exception.toString());
        }
    }

    @Override
    public void onShareItem(MediaItem item) {
        // Saves media offline. A music track that is already in any cache state other than
        // NOT_CACHED only gets a toast; otherwise it is built into a Track and saved with the
        // long-press analytics event.
        if (item.getMediaContentType() == MediaContentType.MUSIC) {
            if (item.getMediaType() == MediaType.TRACK) {
                CacheState state = AudioCacheManager.getTrackCacheState(getActivity(), "" + item.getId());
                if (state != null && state != CacheState.NOT_CACHED) {
                    AppUtils.makeToast(
                            getActivity(),
                            getString(com.ixtania.music.songs.R.string.already_offline_message_song),
                            Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                Track track =
                        new Track(
                                item.getId(),
                                item.getTitle(),
                                item.getAlbumName(),
                                item.getArtistName(),
                                item.getImageUrl(),
                                item.getBigImageUrl(),
                                item.getImages(),
                                item.getAlbumId(),
                                sourceSection);
                track.setSubSourceSection(subSourceSection);
                SubscriptionChecker.saveItemOffline(getActivity(), item, track);

                AnalyticsTracker.logContextMenuEvent(
                        getActivity(),
                        ContextMenuSection.LongPressMenuSong.toString(),
                        item);
            } else if (item.getMediaType() == MediaType.ALBUM
                    || item.getMediaType() == MediaType.PLAYLIST) {
                // Albums and playlists need their track list first, so details are requested with
                // OPTION_SAVE_OFFLINE and the 200015 branch does the saving.
                dataManager.fetchMediaDetailsForPlayer(item, PlayerOption.OPTION_SAVE_OFFLINE, this);

                if (item.getMediaType() == MediaType.ALBUM) {
                    AnalyticsTracker.logContextMenuEvent(
                            getActivity(),
                            ContextMenuSection.LongPressMenuAlbum.toString(),
                            item);
                } else {
                    AnalyticsTracker.logContextMenuEvent(
                            getActivity(),
                            ContextMenuSection.LongPressMenuPlaylist.toString(),
                            item);
                }
            }
        } else {
            // Non-music items are treated as videos: a cached one gets a toast, otherwise it is
            // stamped with artist_detail and saved without a Track.
            CacheState state = AudioCacheManager.getVideoCacheState(getActivity(), "" + item.getId());
            if (state != null && state != CacheState.NOT_CACHED) {
                AppUtils.makeToast(
                        getActivity(),
                        getString(com.ixtania.music.songs.R.string.already_offline_message_video),
                        Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            item.screensource =
                    com.ixtania.myplay.activity.util.SourceSection.artist_detail.toString();
            SubscriptionChecker.saveItemOffline(getActivity(), item, null);

            AnalyticsTracker.logContextMenuEvent(
                    getActivity(),
                    ContextMenuSection.LongPressMenuVideo.toString(),
                    item);
        }
    }

    @Override
    public void onRemoveItem(MediaItem item) {
        // Opens or plays an item by type, and only while HomeActivity.instance exists: tracks
        // play, albums, playlists and videos open the detail pager, live items start the station,
        // and ARTIST_OLD opens that artist.
        if (HomeActivity.instance != null) {
            if (item.getMediaType() == MediaType.TRACK) {
                setSourceSection("artist_songs");
                CacheState state = getCacheState(item);
                item.setSourcePage("artist_songs");
                // Offline playback is allowed only for a cached track; offline with a track in any
                // other cache state shows the offline message, and online always plays.
                if (!AppUtils.isOnline() && state == CacheState.CACHED) {
                    onPlayItem(item);
                } else {
                    if (!AppUtils.isOnline()) {
                        AppUtils.showOfflineMessage(getActivity(), false);
                        return;
                    }
                    onPlayItem(item);
                }
            } else if (item.getMediaType() == MediaType.ALBUM) {
                setSourceSection("artist_albums");
                // The detail pager is built from the full row list, so neighbouring albums or
                // playlists can be paged through.
                item.setParentTitle(mediaItem.getTitle());
                onAddItems(item, false, (ArrayList<MediaItem>) mediaItems);
                item.setSourcePage("artist_albums");
            } else if (item.getMediaType() == MediaType.LIVE) {
                MediaCategoryType category = MediaCategoryType.LIVE_STATIONS;
                HomeActivity.instance.playLiveStation(item);
            } else if (item.getMediaType() == MediaType.ARTIST_OLD) {
                onOpenArtist(item);
            } else if (item.getMediaType() == MediaType.PLAYLIST) {
                setSourceSection("artist_playlists");
                item.setParentTitle(mediaItem.getTitle());
                item.setSourcePage("artist_playlists");
                onAddItems(item, false, (ArrayList<MediaItem>) mediaItems);
            } else if (item.getMediaType() == MediaType.VIDEO) {
                onAddItems(item, false, (ArrayList<MediaItem>) mediaItems);
            }
        }
    }

    public void saveTrackOffline(MediaItem item) {
        // Used by the cache-state control on a row: the Track takes the item's own source section
        // with an empty sub-section, and this artist's item becomes both the item's tag and the
        // track's source item.
        Track track =
                new Track(
                        item.getId(),
                        item.getTitle(),
                        item.getAlbumName(),
                        item.getArtistName(),
                        item.getImageUrl(),
                        item.getBigImageUrl(),
                        item.getImages(),
                        item.getAlbumId(),
                        item.getSourceSection());
        track.setSubSourceSection("");
        item.tag = this.mediaItem;

        track.setSourceItem(item.tag);
        SubscriptionChecker.saveItemOffline(getActivity(), item, track);
    }

    CacheState getCacheState(MediaItem item) {
        // Picks the cache lookup matching the item type; podcasts, artists and any other type give
        // null, which callers treat as not CACHED.
        CacheState state = null;
        if (item.getMediaType() == MediaType.TRACK) {
            state =
                    AudioCacheManager.getTrackCacheState(
                            getActivity().getApplicationContext(), "" + item.getId());
        } else if (item.getMediaType() == MediaType.ALBUM) {
            state =
                    AudioCacheManager.getAlbumCacheState(
                            getActivity().getApplicationContext(), "" + item.getId());
        } else if (item.getMediaType() == MediaType.PLAYLIST) {
            state =
                    AudioCacheManager.getPlaylistCacheState(
                            getActivity().getApplicationContext(), "" + item.getId());
        } else if (item.getMediaType() == MediaType.VIDEO) {
            state =
                    AudioCacheManager.getVideoCacheState(
                            getActivity().getApplicationContext(), "" + item.getId());
        }
        return state;
    }

    private void setupRecycler(View view) {
        resultsList =
                (RecyclerView) view.findViewById(com.ixtania.music.songs.R.id.artist_results_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Vertical list; clipToPadding false lets rows scroll through the list's padding instead
        // of being clipped at it.
        resultsList.setLayoutManager(layoutManager);
        resultsList.setClipToPadding(false);
    }

    @Override
    public void onStart(int requestCode) {
        // The second branch can never be reached; kept as it is.
        if (requestCode != 200303) {
            showProgress();
        } else if (requestCode == 200415) {
            showProgress();
        }
    }

    private void setupViews(View view) {
        mainLayout = (ViewGroup) view.findViewById(com.ixtania.music.songs.R.id.ll_main);
        appBar = (AppBarLayout) view.findViewById(com.ixtania.music.songs.R.id.main_appbar);
        appBar.addOnOffsetChangedListener(this);
        imageLoader = ImageLoader.getInstance(getActivity());

        // The picture takes the width left after content padding divided by 3.5, minus the 4dp
        // margin on each side. Example: width 1080 and padding 48 give 1032 / 3.5 = 294 after
        // truncation; with 12 px margins, 294 - 24 = 270 px square.
        int width = AppUtils.getScreenWidth(getActivity());
        int contentPadding =
                (int) getActivity().getResources().getDimension(com.ixtania.music.songs.R.dimen.content_padding);
        int artistImageSize = (int) ((width - contentPadding) / 3.5);
        int imageMargins =
                ((int) getActivity().getResources().getDimension(com.ixtania.music.songs.R.dimen.margin_4dp))
                        * 2; // left + right margins
        artistImageSize = artistImageSize - imageMargins;

        artistNameText = (LanguageTextView) view.findViewById(com.ixtania.music.songs.R.id.txt_artist_name);
        followersText = (LanguageTextView) view.findViewById(com.ixtania.music.songs.R.id.txt_artist_followers);
        if (mediaItem != null && !TextUtils.isEmpty(mediaItem.getTitle())) {
            artistNameText.setText(mediaItem.getTitle().toUpperCase());
        }
        radioButton = (Button) view.findViewById(com.ixtania.music.songs.R.id.btn_playradio);
        radioButton.setOnClickListener(this);
        // The radio icon is wrapped so the white tint applies to this button's copy only.
        Drawable wrapDrawable =
                DrawableCompat.wrap(getResources().getDrawable(com.ixtania.music.songs.R.drawable.ic_radio));
        DrawableCompat.setTint(
                wrapDrawable, getResources().getColor(com.ixtania.music.songs.R.color.white));
        radioButton.setCompoundDrawablesWithIntrinsicBounds(wrapDrawable, null, null, null);

        followButton = (Button) view.findViewById(com.ixtania.music.songs.R.id.btn_follow);
        followButton.setOnClickListener(this);
        progressBar = (ProgressBar) view.findViewById(com.ixtania.music.songs.R.id.progress_bar_artist);

        artistImage = (ImageView) view.findViewById(com.ixtania.music.songs.R.id.iv_artist_image);
        artistImage.getLayoutParams().height = artistImageSize;
        artistImage.getLayoutParams().width = artistImageSize;
        // fetchMoodPlaylists is sent for the artist id with "artist" as soon as the views exist.
        dataManager.fetchMoodPlaylists(
                this, "" + mediaItem.getId(), MediaType.ARTIST.toString().toLowerCase());
        // The first density-matched URL from the item's images (index 0) is preferred; the plain
        // image URL is the fallback, and with neither the default artist drawable is shown.
        String[] imageUrlsArray = MediaUrlResolver.getImageUrls(mediaItem.getImages(), 0, dataManager.getDensityName());
        if (imageUrlsArray != null && imageUrlsArray.length > 0) {
            artistImageUrl = imageUrlsArray[0];
        }
        if (TextUtils.isEmpty(artistImageUrl)) {
            artistImageUrl = mediaItem.getImageUrl();
        }
        if (getActivity() != null && !TextUtils.isEmpty(artistImageUrl)) {
            // preloadImage schedules the delayed ImageLoadRunnable for the URL, while the load
            // below fills artistImage with a SimpleCallback and the default drawable as
            // placeholder.
            preloadImage(artistImageUrl);
            imageLoader.load(
                    new SimpleCallback(this),
                    artistImageUrl,
                    artistImage,
                    com.ixtania.music.songs.R.drawable.ic_artist_default,
                    imageFolder);
        } else {
            artistImage.setImageResource(com.ixtania.music.songs.R.drawable.ic_artist_default);
        }

        // When opened from a notification, a TopListingTask runs after 800 ms if a more-content
        // type was given, and a DeferredUpdateTask after 200 ms unless playback was requested.
        if (fromNotification && !TextUtils.isEmpty(moreContentType)) {
            new Handler().postDelayed(new TopListingTask(this), 800);
        }

        if (fromNotification && !needToPlay) {
            new Handler().postDelayed(new DeferredUpdateTask(this), 200);
        }
    }

    private void updateHeaderVisibility(float percentage) {
        // The title fades in once the app bar is collapsed at least 90% and out below that; the
        // flag keeps repeated offsets from restarting the fade.
        if (percentage >= 0.9f) {
            if (!headerShown) {
                animateVisibility(headerText, 200, View.VISIBLE);
                headerShown = true;
            }
        } else {
            if (headerShown) {
                animateVisibility(headerText, 200, View.INVISIBLE);
                headerShown = false;
            }
        }
    }

    @Override
    public void onDownloadItem(MediaItem item) {
        // Adds the item to the play queue. A music track becomes a one-track list tagged
        // artist_songs and is queued directly, other music types have their details fetched with
        // OPTION_ADD_TO_QUEUE, and non-music items are ignored.
        try {
            if (item.getMediaContentType() == MediaContentType.MUSIC) {
                if (item.getMediaType() == MediaType.TRACK) {
                    Track track =
                            new Track(
                                    item.getId(),
                                    item.getTitle(),
                                    item.getAlbumName(),
                                    item.getArtistName(),
                                    item.getImageUrl(),
                                    item.getBigImageUrl(),
                                    item.getImages(),
                                    item.getAlbumId(),
                                    sourceSection);
                    track.setSubSourceSection(subSourceSection);
                    List<Track> tracks = new ArrayList<>();
                    tracks.add(track);
                    setSourceSection("artist_songs");
                    track.setSourcePage("artist_songs");
                    ((MainActivity) getActivity()).playerBar.addToQueue(tracks, null, sourceSection);
                } else {
                    dataManager.fetchMediaDetailsForPlayer(item, PlayerOption.OPTION_ADD_TO_QUEUE, this);
                }
            }
        } catch (Exception exception) {
            AppLogger.logException(exception);
        }
    }

    private void showArtistDetail(ArtistDetail detail) {
        if (detail != null) {
            try {
                // The server name fills the header only when the item had no title, and it is then
                // also stored on mediaItem for later toasts and tags.
                if (TextUtils.isEmpty(mediaItem.getTitle()) && !TextUtils.isEmpty(detail.getName())) {
                    artistNameText.setText(detail.getName().toUpperCase());
                    mediaItem.setTitle(detail.getName());
                }
                // Same 100-follower threshold as updateFollowerCount, here applied to the raw
                // server count.
                if (detail.getFollowersCount() > 100) {
                    followersText.setVisibility(View.VISIBLE);
                    String countStr =
                            AppUtils.formatCount(String.valueOf(detail.getFollowersCount()), 0) + " Followers";
                    followersText.setText(countStr);
                } else {
                    followersText.setVisibility(View.GONE);
                }
                // The header reload uses image index 4 at the device density, while setupViews
                // used index 0; the first URL found replaces the picture and is preloaded.
                String[] imageUrlsArray =
                        MediaUrlResolver.getImageUrls(detail.getImages(), 4, dataManager.getDensityName());
                String imageUrl = "";
                if (imageUrlsArray != null && imageUrlsArray.length > 0) {
                    imageUrl = imageUrlsArray[0];
                }

                if (getActivity() != null && !TextUtils.isEmpty(imageUrl)) {
                    imageLoader.load(
                    new ImageLoadCallback2(this),
                            imageUrl,
                            artistImage,
                            com.ixtania.music.songs.R.drawable.ic_artist_default,
                            imageFolder);
                    preloadImage(imageUrl);
                } else {
                    // Without an image URL the default picture is shown and the bundled blurred
                    // default goes straight to onBlurredImageReady as the header background.
                    artistImage.setImageResource(com.ixtania.music.songs.R.drawable.ic_artist_default);
                    Drawable drawable =
                            getResources().getDrawable(com.ixtania.music.songs.R.drawable.ic_default_artist_square_blur);
                    onBlurredImageReady(null, drawable, pendingImageUrl);
                }
            } catch (Exception ex) {
                AppLogger.logException(ex);
            } catch (Error error) {
                System.gc();
                System.runFinalization();
                System.gc();
            }
        }
    }

    private void setFollowButtonStyle(boolean isFollow) {
        // true gives the Follow look, false the Unfollow look; callers pass the style that matches
        // the label they set.
        if (isFollow) {
            followButton.setBackgroundResource(com.ixtania.music.songs.R.drawable.background_artist_detail_btn);
        } else {
            followButton.setBackgroundResource(com.ixtania.music.songs.R.drawable.background_artist_detail_btn_unfollow);
        }
    }

    public void refreshPlayerUi(boolean withSlideAnimation, boolean disableAnimations) {
        // Both boolean arguments are ignored here; any exception from the host cast or the toolbar
        // setup is logged.
        try {
            ((MainActivity) getActivity()).refreshPlayerBar();
            refreshToolbar();
        } catch (Exception exception) {
            AppLogger.logException(exception);
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Collapse fraction is the absolute offset over the total scroll range: with a range of
        // 600, an offset of -300 gives 0.5, which hides the header block (0.4 or more) but keeps
        // the title hidden (below 0.9). A range of 0 makes the fraction NaN, and every threshold
        // test is then false.
        final int maxScroll = appBarLayout.getTotalScrollRange();
        final float percentage = (float) Math.abs(verticalOffset) / maxScroll;

        onScrollFraction(percentage);
        updateHeaderVisibility(percentage);
    }

    // Builds the sectioned list (headers, items and ad slots) shown below the artist header.
    private List<MediaItem> buildItemList(final ArtistBucket bucket) {
        // Rows are appended to the shared displayItems. Example with ads on, 6 songs and 2
        // playlists: "Top Songs" header with see-more (6 >= 4), 4 songs, a "top" ad, "Top
        // Playlists" header without see-more, 2 playlists, no second top ad, then the "bottom" ad.
        final List<MediaItem> displayItems = this.displayItems;
        int adbreak = 0;
        if (bucket.getSongs() != null && bucket.getSongs().size() > 0) {
            MediaItem songHeaderItem = createSectionItem("Top Songs", -1, MediaType.TRACK);
            // See-more is decided from the full list size before addSectionItems lowers
            // sectionLimit, so exactly 4 items still shows it.
            songHeaderItem.setShowMore(bucket.getSongs().size() >= sectionLimit);
            displayItems.add(songHeaderItem);
            addSectionItems(bucket.getSongs(), MediaType.TRACK);
            // The "top" ad follows the first non-empty section among songs, playlists, albums and
            // podcasts; adbreak stops the later sections from adding another, so the list holds at
            // most one top and one bottom ad.
            if (AppLogger.isAdsEnabled(getActivity())) {
                MediaItem adItem = createSectionItem("ad", -1, MediaType.TRACK);
                adItem.setAlbumName("top");
                displayItems.add(adItem);
                adbreak = 1;
            }
        }

        sectionLimit = 4;
        if (bucket.getPlaylists() != null && bucket.getPlaylists().size() > 0) {
            MediaItem playlistHeaderItem = createSectionItem("Top Playlists", -1, MediaType.PLAYLIST);
            playlistHeaderItem.setShowMore(bucket.getPlaylists().size() >= sectionLimit);
            displayItems.add(playlistHeaderItem);
            addSectionItems(bucket.getPlaylists(), MediaType.PLAYLIST);
            if (AppLogger.isAdsEnabled(getActivity())
                    && adbreak == 0) {
                MediaItem adItem = createSectionItem("ad", -1, MediaType.TRACK);
                adItem.setAlbumName("top");
                displayItems.add(adItem);
                adbreak = 1;
            }
        }
        sectionLimit = 4;

        if (bucket.getAlbums() != null && bucket.getAlbums().size() > 0) {
            MediaItem albumHeaderItem = createSectionItem("Top Albums", -1, MediaType.ALBUM);
            albumHeaderItem.setShowMore(bucket.getAlbums().size() >= sectionLimit);
            displayItems.add(albumHeaderItem);
            addSectionItems(bucket.getAlbums(), MediaType.ALBUM);
            if (AppLogger.isAdsEnabled(getActivity())
                    && adbreak == 0) {
                MediaItem adItem = createSectionItem("ad", -1, MediaType.TRACK);
                adItem.setAlbumName("top");
                displayItems.add(adItem);
                adbreak = 1;
            }
        }

        sectionLimit = 4;
        if (bucket.getPodcasts() != null && bucket.getPodcasts().size() > 0) {
            MediaItem artistHeaderItem = createSectionItem("Top Podcasts", -1, MediaType.PODCAST);
            artistHeaderItem.setShowMore(bucket.getPodcasts().size() >= sectionLimit);
            displayItems.add(artistHeaderItem);
            addSectionItems(bucket.getPodcasts(), MediaType.PODCAST);
            if (AppLogger.isAdsEnabled(getActivity()) && adbreak == 0) {
                MediaItem adItem = createSectionItem("ad", -1, MediaType.PODCAST);
                adItem.setAlbumName("top");
                displayItems.add(adItem);
            }
        }
        // Similar artists get a header without see-more and a single placeholder row with id 0 and
        // type ARTIST_OLD, which bindResultLine expands into a horizontal list of all similar
        // artists.
        if (bucket.getSimilarArtists() != null && bucket.getSimilarArtists().size() > 0) {
            MediaItem artistHeaderItem = createSectionItem("Similar Artist", -1, MediaType.ARTIST_OLD);
            artistHeaderItem.setShowMore(false);
            displayItems.add(artistHeaderItem);

            MediaItem artistItem = createSectionItem("Similar Artist", 0, MediaType.ARTIST_OLD);
            displayItems.add(artistItem);
        }
        // The "bottom" ad is appended last whenever ads are enabled, even when every section was
        // empty.
        if (AppLogger.isAdsEnabled(getActivity())) {
            MediaItem addItem = createSectionItem("ad", -1, MediaType.TRACK);
            addItem.setAlbumName("bottom");
            displayItems.add(addItem);
        }
        sectionLimit = 4;
        return displayItems;
    }

    private MediaItem createSectionItem(String heading, int id, MediaType type) {
        // Rows built here use id -1, which getItemViewType reads as a section header, or as an ad
        // slot when the title is "ad"; the placeholder for similar artists passes id 0 and so
        // renders as a result row.
        MediaItem mItem = new MediaItem(id, heading, null, null, null, null, null, -1, -1, null);
        mItem.setMediaType(type);
        return mItem;
    }

    private void addSectionItems(List<MediaItem> items, MediaType type) {
        MediaItem item;
        // Shortens sectionLimit for a small list, then copies at most that many items. The items
        // are changed in place: each gets the section's media type, PODCAST or MUSIC content type,
        // and this page's source sections.
        if (items.size() < sectionLimit) {
            sectionLimit = items.size();
        }
        for (int i = 0; i < sectionLimit; i++) {
            item = items.get(i);
            item.setMediaType(type);
            item.setMediaContentType(type == MediaType.PODCAST ? MediaContentType.PODCAST : MediaContentType.MUSIC);
            item.screensource = sourceSection;
            item.subscreensource = subSourceSection;
            displayItems.add(item);
        }
    }

    private void onScrollFraction(float percentage) {
        // The header block fades out once the app bar is at least 40% collapsed and back in below
        // that.
        if (percentage >= 0.4f) {
            if (mainLayoutVisible) {
                animateVisibility(mainLayout, 200, View.INVISIBLE);
                mainLayoutVisible = false;
            }
        } else {
            if (!mainLayoutVisible) {
                animateVisibility(mainLayout, 200, View.VISIBLE);
                mainLayoutVisible = true;
            }
        }
    }

    public static void animateVisibility(final View v, long duration, int visibility) {
        // Fades by alpha with fillAfter, so the end alpha stays drawn; the view's visibility
        // property itself is not changed, and a null view is ignored.
        if (v != null) {
            Animation animation;
            if (visibility == View.VISIBLE) {
                animation = new AlphaAnimation(0.0f, 1.0f);
            } else {
                animation = new AlphaAnimation(1.0f, 0.0f);
            }
            animation.setDuration(duration);
            animation.setFillAfter(true);
            v.startAnimation(animation);
        }
    }

    /**
     * Holds the fragment weakly; as an inner class it still reads mediaItem and calls
     * onFollowChanged on the enclosing fragment.
     */
    private class FavoriteStateReceiver extends BroadcastReceiver {
        private final WeakReference<ArtistDetailFragment> fragmentRef;

        FavoriteStateReceiver(ArtistDetailFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                // Only the favorite-changed action is handled, and only when the broadcast item's
                // id matches this artist; true maps to "set" and false to "del".
                if ("action_media_item__favorite_state_changed".equalsIgnoreCase(action)) {
                    Bundle extras = intent.getExtras();
                    MediaItem item = (MediaItem) extras.getSerializable("extra_media_item_artist");
                    boolean isFavorite =
                            extras.getBoolean("extra_media_item_favorite_is_favorite");
                    int favoriteCount = extras.getInt("extra_media_item_favorite_count");
                    ArtistDetailFragment fragment = fragmentRef.get();
                    if (item.getId() == mediaItem.getId()) {
                        if (isFavorite) {
                            onFollowChanged("set");
                        } else {
                            onFollowChanged("del");
                        }
                    }
                }
            } catch (Exception ex) {
                AppLogger.logException(ex);
            }
        }
    }

    @Override
    public void onAddItems(MediaItem item, boolean showDetails, ArrayList<MediaItem> fullList) {
        // No host means no fragment manager, so the call does nothing.
        if (getActivity() == null) return;
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

        Fragment fragment = new MediaDetailsFragment();

        ArrayList<MediaItem> pager = new ArrayList<>();
        int pagerPos = 0;
        // The pager keeps only real rows of the tapped item's type, skipping headers and ads (id
        // -1) and the similar-artist row (id 0). Example: rows header, song 11, song 12, ad,
        // header, album 21; tapping song 12 gives pager [11, 12] and position 1. Videos get no
        // pager.
        if (item.getMediaType() != MediaType.VIDEO) {
            for (int i = 0; i < fullList.size(); ++i) {
                final MediaItem inner = fullList.get(i);
                if (inner.getId() > 0 && inner.getMediaType() == item.getMediaType()) {
                    pager.add(inner);
                    if (inner.getId() == item.getId()) pagerPos = pager.size() - 1;
                }
            }
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_MEDIA_ITEM", item);

        // The source section sent on depends on the type: artist_playlist, artist_album, or
        // artist_song for everything else.
        if (item.getMediaType() == MediaType.PLAYLIST) {
            bundle.putString(
                    "flurry_source_section",
                    com.ixtania.myplay.activity.util.SourceSection.artist_playlist.toString());
        } else if (item.getMediaType() == MediaType.ALBUM) {
            bundle.putString(
                    "flurry_source_section",
                    com.ixtania.myplay.activity.util.SourceSection.artist_album.toString());
        } else {
            bundle.putString(
                    "flurry_source_section",
                    com.ixtania.myplay.activity.util.SourceSection.artist_song.toString());
        }

        // Position and pager list are sent only when the pager has items; the sub-section falls
        // back to this page's source when no sub-section was given.
        if (pager.size() > 0) {
            bundle.putSerializable("EXTRA_MEDIA_ITEM_POS", pagerPos);
            bundle.putSerializable("EXTRA_MEDIA_ITEM_ARRAY", pager);
        }
        bundle.putString("flurry_sub_source_section", TextUtils.isEmpty(subSourceSection)
                ? sourceSection
                : subSourceSection);
        fragment.setArguments(bundle);

        transaction.setCustomAnimations(
                com.ixtania.music.songs.R.anim.screen_slide_bottom_enter,
                com.ixtania.music.songs.R.anim.screen_slide_bottom_exit,
                com.ixtania.music.songs.R.anim.screen_slide_bottom_enter,
                com.ixtania.music.songs.R.anim.screen_slide_bottom_exit);

        transaction.add(
                com.ixtania.music.songs.R.id.home_browse_by_fragmant_container,
                fragment,
                "MediaDetailsActivityArtist111");

        transaction.addToBackStack("MediaDetailsActivityArtist111");
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onAddItem(MediaItem item, boolean isAlbum) {
        // A track opens its album: a MediaItem is built from the track's album id and playlist
        // details and shown in MediaDetailsFragment.
        if (item.getMediaType() == MediaType.TRACK) {
            MediaItem album =
                    new MediaItem(
                            item.getAlbumId(),
                            "",
                            "",
                            "",
                            "",
                            "",
                            MediaType.ALBUM.toString(),
                            0,
                            0,
                            sourceSection);

            album.setMediaContentType(MediaContentType.MUSIC);
            album.setPlaylistDetails(item.getPlaylistDetails());
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

            Fragment fragment = new MediaDetailsFragment();

            Bundle bundle = new Bundle();
            bundle.putSerializable("EXTRA_MEDIA_ITEM", album);
            bundle.putString("flurry_source_section", sourceSection);
            bundle.putString("flurry_sub_source_section", TextUtils.isEmpty(subSourceSection)
                    ? sourceSection
                    : subSourceSection);
            fragment.setArguments(bundle);
            transaction.setCustomAnimations(
                    com.ixtania.music.songs.R.anim.screen_slide_bottom_enter,
                    com.ixtania.music.songs.R.anim.screen_slide_bottom_exit,
                    com.ixtania.music.songs.R.anim.screen_slide_bottom_enter,
                    com.ixtania.music.songs.R.anim.screen_slide_bottom_exit);

            transaction.add(
                    com.ixtania.music.songs.R.id.home_browse_by_fragmant_container,
                    fragment,
                    "MediaDetailsActivitySearch111");
            transaction.addToBackStack("MediaDetailsActivitySearch111");
            transaction.commitAllowingStateLoss();
            // goto album details page for display all track
        } else { // goto video list
            Fragment utubeFrag;
            utubeFrag = new VideoAlbumFragment();
            // Any other item opens the video album fragment, with a MediaItem carrying the item's
            // album id as a VIDEO content type and the album name as title.
            MediaItem utubeVideo =
                    new MediaItem(
                            0,
                            "",
                            "",
                            "",
                            "",
                            "",
                            MediaType.TRACK.toString(),
                            0,
                            item.getAlbumId(),
                            com.ixtania.myplay.activity.util.SourceSection.artist_detail.toString());
            utubeVideo.setAlbumId(item.getAlbumId());
            utubeVideo.setMediaContentType(MediaContentType.VIDEO);
            Bundle bundle = new Bundle();
            bundle.putSerializable("EXTRA_MEDIA_ITEM", utubeVideo);
            bundle.putString("title", item.getAlbumName());
            bundle.putString("flurry_source_section", "");
            try {
                utubeFrag.setArguments(bundle);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(
                        com.ixtania.music.songs.R.anim.screen_slide_bottom_enter,
                        com.ixtania.music.songs.R.anim.screen_slide_bottom_exit,
                        com.ixtania.music.songs.R.anim.screen_slide_bottom_enter,
                        com.ixtania.music.songs.R.anim.screen_slide_bottom_exit);
                transaction.add(
                        com.ixtania.music.songs.R.id.home_browse_by_fragmant_container,
                        utubeFrag,
                        "VideoAlbumFragment");
                transaction.addToBackStack("VideoAlbumFragment");
                transaction.commitAllowingStateLoss();
            } catch (Exception exception) {
                AppLogger.logException(exception);
            }
        }
    }

    /** A row tap in the list opens the item, as onRemoveItem does (see SearchResultFragment). */
    @Override
    public void onFavouriteItem(MediaItem item) {
        onRemoveItem(item);
    }

    public void onOpenArtist(MediaItem item) {
        // The tapped artist becomes the tracked section and source page. Inside an
        // ArtistDetailActivity host a new activity opens, and only when HomeActivity.instance
        // exists; in other hosts a new ArtistDetailFragment is stacked over the browse container.
        // Either way this page's source becomes the new page's sub-section.
        setSourceSection("similar_artist");
        item.setSourcePage("similar_artist");
        if (getActivity() instanceof ArtistDetailActivity) {
            if (HomeActivity.instance != null) {
                Intent intent = new Intent(getActivity(), ArtistDetailActivity.class);
                intent.putExtra("EXTRA_MEDIAITEM_DATA", item);
                intent.putExtra(
                        "flurry_source_section",
                        com.ixtania.myplay.activity.util.SourceSection.similar_artist_detail.toString());
                intent.putExtra("flurry_sub_source_section", sourceSection);
                getActivity().startActivity(intent);
            }
        } else {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            Fragment fragment = new ArtistDetailFragment();

            Bundle bundle = new Bundle();
            bundle.putSerializable("EXTRA_MEDIAITEM_DATA", item);
            bundle.putString(
                    "flurry_source_section",
                    com.ixtania.myplay.activity.util.SourceSection.similar_artist_detail.toString());
            bundle.putString("flurry_sub_source_section", sourceSection);
            fragment.setArguments(bundle);
            transaction.setCustomAnimations(
                    com.ixtania.music.songs.R.anim.screen_slide_bottom_enter,
                    com.ixtania.music.songs.R.anim.screen_slide_bottom_exit,
                    com.ixtania.music.songs.R.anim.screen_slide_bottom_enter,
                    com.ixtania.music.songs.R.anim.screen_slide_bottom_exit);

            transaction.add(
                    com.ixtania.music.songs.R.id.home_browse_by_fragmant_container,
                    fragment,
                    "ArtistDetailFragment");
            transaction.addToBackStack("ArtistDetailFragment");
            transaction.commitAllowingStateLoss();
        }
    }

    void onBlurredImageReady(Bitmap bitmap, Drawable blurred, String path) {
        // The blurred drawable is applied on the UI thread by a BackgroundFadeRunnable, so a
        // BlurTask running on another thread can call this.
        getActivity().runOnUiThread(new BackgroundFadeRunnable(this, blurred));
    }

    Bitmap blurBitmap(Bitmap src) {
        // Copies the source into a new ARGB bitmap of the same size and draws a top-to-bottom
        // gradient over it with SRC_OVER, from the theme's artist mix color to the background
        // color; the gradient colors' alpha decides how much of the picture shows through.
        int width = src.getWidth();
        int height = src.getHeight();
        Bitmap resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        // draw source image
        canvas.drawBitmap(src, 0, 0, null);
        Paint maskpaint = new Paint();
        AppLogger.log("BITmap:::::1");
        maskpaint.setShader(
                new LinearGradient(
                        0,
                        0,
                        0,
                        height,
                        AppUtils.getThemeColor(
                                getActivity(),
                                com.ixtania.music.songs.R.attr.artist_detail_mix_color,
                                com.ixtania.music.songs.R.color.artist_detail_blur_mix_color),
                        AppUtils.getThemeColor(
                                getActivity(), com.ixtania.music.songs.R.attr.bgColor, com.ixtania.music.songs.R.color.white),
                        Shader.TileMode.CLAMP));

        maskpaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        canvas.drawRect(0, 0, width, height, maskpaint);
        // return the combination bitmap
        AppLogger.log("BITmap:::::2");
        return resultBitmap;
    }

    /**
     * Renders the row list in three view types and handles row clicks, the options menu and the
     * cache-state control, forwarding actions to the enclosing fragment.
     */
    class ArtistResultsAdapter extends RecyclerView.Adapter
            implements View.OnClickListener, DropDownMenu.ItemActionListener {
        final ArtistDetailFragment fragment = ArtistDetailFragment.this;
        List<MediaItem> items;
        /**
         * These values must match what getItemViewType returns and onCreateViewHolder tests.
         */
        int viewTypeAd = 1;
        int viewTypeHeader = 2;
        int viewTypeResult = 3;
        boolean showPadding = false;
        private MediaItemListener clickListener;
        /**
         * Banner layouts kept by adapter position, so a recycled ad slot shows the same banner
         * again instead of requesting a new one.
         */
        private HashMap<Integer, RelativeLayout> cacheMenu = null;
        DropDownMenu optionsDialog;

        public ArtistResultsAdapter(List<MediaItem> items) {
            // The adapter copies the list, so clearing or rebuilding the fragment's list leaves
            // the rows shown here unchanged.
            this.items = new ArrayList<>(items);
            cacheMenu = new HashMap<Integer, RelativeLayout>();
        }

        public void setClickListener(MediaItemListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Id -1 with title "ad" is an ad slot, any other id -1 is a section header, and every
            // other id is a result row.
            MediaItem item = this.items.get(position);
            long itemId = item.getId();
            String text = item.getTitle();
            if (itemId == -1) {
                if (text.equals("ad")) {
                    return viewTypeAd;
                } else {
                    return viewTypeHeader;
                }
            } else {
                return viewTypeResult;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            try {
                if (holder instanceof ResultLineHolder) {
                    ResultLineHolder resultLineHolder = (ResultLineHolder) holder;
                    bindResultLine(position, resultLineHolder);
                } else if (holder instanceof SectionHeaderHolder) {
                    SectionHeaderHolder sectionHeaderHolder = (SectionHeaderHolder) holder;
                    // The first header sits 10dp below the list top; later headers get 32dp above
                    // them to separate sections.
                    if (position == 0) {
                        LinearLayout.LayoutParams rllp =
                                (LinearLayout.LayoutParams) sectionHeaderHolder.headerLayout.getLayoutParams();
                        rllp.setMargins(
                                AppUtils.dpToPx(getActivity(), 16),
                                AppUtils.dpToPx(getActivity(), 10),
                                AppUtils.dpToPx(getActivity(), 16),
                                AppUtils.dpToPx(getActivity(), 10));
                        sectionHeaderHolder.headerLayout.setLayoutParams(rllp);
                    } else {
                        LinearLayout.LayoutParams rllp =
                                (LinearLayout.LayoutParams) sectionHeaderHolder.headerLayout.getLayoutParams();
                        rllp.setMargins(
                                AppUtils.dpToPx(getActivity(), 16),
                                AppUtils.dpToPx(getActivity(), 32),
                                AppUtils.dpToPx(getActivity(), 16),
                                AppUtils.dpToPx(getActivity(), 10));
                        sectionHeaderHolder.headerLayout.setLayoutParams(rllp);
                    }
                    MediaItem headerItem = this.items.get(position);
                    // The position is stored on see-more, where the click listener attached in
                    // SectionHeaderHolder can read it; see-more shows only when buildItemList
                    // marked the header.
                    sectionHeaderHolder.seeMoreText.setTag(position);
                    String text = headerItem.getTitle();
                    AppLogger.log("MainSearch", "NeedToShowMoreButton:" + headerItem.isShowMore());
                    if (headerItem.isShowMore()) {
                        sectionHeaderHolder.seeMoreText.setVisibility(View.VISIBLE);
                    } else {
                        sectionHeaderHolder.seeMoreText.setVisibility(View.GONE);
                    }
                    sectionHeaderHolder.titleText.setText(text);
                } else if (holder instanceof AdHolder) {
                    MediaItem adItem = this.items.get(position);
                    AdHolder adHolder = (AdHolder) holder;
                    RelativeLayout adContainer = adHolder.adContainer;
                    adContainer.setVisibility(View.VISIBLE);
                    RelativeLayout cacheMenuObj = null;

                    // A banner is created and requested only the first time a position is bound:
                    // "top" uses the first listing placement, "bottom" the second, and an ad row
                    // with any other label gets an empty layout.
                    if (cacheMenu.containsKey(position)) cacheMenuObj = cacheMenu.get(position);

                    if (cacheMenuObj == null) { // showing the ad first time
                        RelativeLayout bannerLayout = new RelativeLayout(getActivity());
                        if (!TextUtils.isEmpty(adItem.getAlbumName())
                                && adItem.getAlbumName().equals("top")) {
                            adManager.showBanner(
                                    getActivity(),
                                    bannerLayout,
                                    AdPlacement.ArtistDetail_Listing_Banner1);
                        } else if (!TextUtils.isEmpty(adItem.getAlbumName())
                                && adItem.getAlbumName().equals("bottom")) {
                            adManager.showBanner(
                                    getActivity(),
                                    bannerLayout,
                                    AdPlacement.ArtistDetail_Listing_Banner2);
                        }
                        cacheMenuObj = bannerLayout;
                        cacheMenu.put(position, bannerLayout);
                    }
                    // Adding it to Container
                    if (cacheMenuObj.getParent() != null)
                        ((RelativeLayout) cacheMenuObj.getParent()).removeView(cacheMenuObj);
                    // A view can have only one parent, so a cached banner is detached from its
                    // previous container before being added to this one.
                    adContainer.removeAllViews();
                    adContainer.addView(cacheMenuObj);
                }
            } catch (Exception ex) {
                AppLogger.logException(ex);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each view type inflates its own layout; unknown values fall through to the result
            // row.
            if (viewType == viewTypeAd) {
                View view =
                        LayoutInflater.from(Objects.requireNonNull(parent).getContext())
                                .inflate(com.ixtania.music.songs.R.layout.include_artist_ads, null);
                return new AdHolder(view);
            } else if (viewType == viewTypeHeader) {
                View view =
                        LayoutInflater.from(Objects.requireNonNull(parent).getContext())
                                .inflate(com.ixtania.music.songs.R.layout.item_artist_result_title, null);
                return new SectionHeaderHolder(view);
            } else {
                View view =
                        LayoutInflater.from(Objects.requireNonNull(parent).getContext())
                                .inflate(com.ixtania.music.songs.R.layout.list_item_media_artist_result_line, null);
                return new ResultLineHolder(view);
            }
        }

        public void bindResultLine(int position, ResultLineHolder holder) {
            AppLogger.log("MainSearchResult", "Search Adapter Start");
            // Holders are recycled, so every bound row first resets visibility, listeners and the
            // ad placement tag before filling in this item.
            holder.adImage.setTag(com.ixtania.music.songs.R.string.key_placement, null);
            holder.resultLine.setOnClickListener(this);
            holder.playButton.setOnClickListener(this);
            holder.playButton.setVisibility(View.GONE);
            holder.adImage.setVisibility(View.GONE);
            holder.adLayout.setVisibility(View.GONE);
            holder.rightButtons.setVisibility(View.VISIBLE);
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.mediaImage.setVisibility(View.VISIBLE);
            MediaItem item = this.items.get(position);
            // The similar-artist row swaps the normal row for a horizontal list over all of the
            // bucket's similar artists, with the fragment as callback, and returns early, skipping
            // the subtitle toggle and padding below.
            if (item.getMediaType() != null && item.getMediaType() == MediaType.ARTIST_OLD) {
                holder.similarArtistsList.setVisibility(View.VISIBLE);
                holder.resultLine.setVisibility(View.GONE);
                holder.aboutText.setVisibility(View.GONE);
                holder.similarArtistsList.setLayoutManager(
                        new LinearLayoutManager(
                                getActivity().getApplicationContext(), RecyclerView.HORIZONTAL, false));
                HomeListingAdapter2 mAdapter =
                        new HomeListingAdapter2(
                                getActivity(), artistBucket.getSimilarArtists(), MediaType.ARTIST.toString());
                mAdapter.setCallback(ArtistDetailFragment.this);
                holder.similarArtistsList.setAdapter(mAdapter);
                return;
            } else {
                holder.resultLine.setVisibility(View.VISIBLE);
                holder.similarArtistsList.setVisibility(View.GONE);
                holder.aboutText.setVisibility(View.GONE);
                // The more button is hidden and loses its listener for items whose menu is
                // disabled.
                if (AppUtils.isMoreMenuDisabled(item)) {
                    holder.moreButton.setOnClickListener(null);
                    holder.moreButton.setVisibility(View.GONE);
                } else {
                    holder.moreButton.setOnClickListener(this);
                    holder.moreButton.setVisibility(View.VISIBLE);
                }
                // Item and position are stored on the row view, where onClick reads them back for
                // row taps and the options menu.
                holder.resultLine.setTag(com.ixtania.music.songs.R.id.view_tag_object, item);
                try {
                    holder.resultLine.setTag(com.ixtania.music.songs.R.id.view_tag_position, position);
                } catch (Exception ex) {
                    AppLogger.logException(ex);
                }

                holder.cacheStateBar.setVisibility(View.GONE);
                holder.titleText.setText(item.getTitle());
                // Tracks and podcasts show album and singers joined by " | "; with only one
                // present it stands alone. Example: album "X" and singers "Y" give "X | Y". They
                // also show the cache-state control.
                if (item.getMediaType() == MediaType.TRACK
                        || item.getMediaType() == MediaType.PODCAST) {
                    try {
                        String subTitle = "";
                        holder.subtitleEnglishText.setText(subTitle);
                        holder.subtitleText.setText(subTitle);

                        holder.subTextLayout.setVisibility(View.VISIBLE);
                        holder.cacheStateBar.setVisibility(View.VISIBLE);
                        holder.cacheStateBar.setOnClickListener(this);
                        if (!TextUtils.isEmpty(item.getAlbumName())) {
                            subTitle += item.getAlbumName();
                        }
                        if (!TextUtils.isEmpty(item.getSingers())) {
                            if (!TextUtils.isEmpty(subTitle)) {
                                subTitle += " | ";
                            }
                            subTitle += item.getSingers();
                        }
                        holder.subtitleText.setText(subTitle);
                        holder.subtitleEnglishText.setText(subTitle);
                        loadItemImage(holder, item);
                        try {
                            AppLogger.log("Detail", "Detail: getTrackCacheState Start :" + position);
                            CacheState cacheState = AudioCacheManager.getTrackCacheState(IxtaniaApplication.getContext(), "" + item.getId());
                            AppLogger.log("Detail", "Detail: getTrackCacheState End :" + position);
                            if (item != null) {
                                holder.cacheStateBar.setTag(item);

                                // The argument order for the cache control depends on the type of
                                // the page's own mediaItem, ALBUM or otherwise.
                                if (mediaItem.getMediaType() == MediaType.ALBUM) {
                                    holder.cacheStateBar.setData(item.getId(), item.getId(), 0, false, MediaType.TRACK);
                                } else {
                                    holder.cacheStateBar.setData(item.getId(), 0, item.getId(), false, MediaType.TRACK);
                                }
                            }
                            // The control is set to show its not-cached state, a gray default
                            // image and progress only before the looked-up cache state is applied.
                            holder.cacheStateBar.setNotCachedStateVisibility(true);
                            holder.cacheStateBar.setisDefualtImageGray(true);
                            holder.cacheStateBar.showProgressOnly(true);
                            holder.cacheStateBar.setCacheState(cacheState);
                            AppLogger.log("Detail", "Detail: getTrackCacheState End :" + position);
                        } catch (Exception e) {
                            AppLogger.logException(e);

                        }
                    } catch (Exception error) {
                        AppLogger.logException(error);
                    }
                } else if (item.getMediaType() == MediaType.ALBUM) {
                    try {
                        holder.subtitleEnglishText.setText("");
                        holder.subtitleText.setText("");
                        holder.subTextLayout.setVisibility(View.VISIBLE);
                        String subTitle = "";
                        // Albums show language and release year joined by " | " when both exist.
                        if (!TextUtils.isEmpty(item.getLanguage())) {
                            subTitle += item.getLanguage();
                        }
                        if (!TextUtils.isEmpty(item.getReleaseYear())) {
                            if (!TextUtils.isEmpty(subTitle)) {
                                subTitle += " | ";
                            }
                            subTitle += item.getReleaseYear();
                        }
                        holder.subtitleText.setText(subTitle);
                        holder.subtitleEnglishText.setText(subTitle);
                        loadItemImage(holder, item);
                    } catch (Exception error) {
                        AppLogger.logException(error);
                    }
                } else if (item.getMediaType() == MediaType.PLAYLIST) {
                    try {
                        holder.subTextLayout.setVisibility(View.VISIBLE);
                        holder.subtitleEnglishText.setText("");
                        holder.subtitleText.setText("");
                        // Playlists show the track count followed by the album/playlist label, or
                        // nothing when the count is 0.
                        if (item.getTrackCount() == 0) {
                            holder.subtitleText.setText("");
                            holder.subtitleEnglishText.setText("");

                        } else {
                            holder.subtitleText.setText(item.getTrackCount() + " " + albumPlaylistLabel);
                            holder.subtitleEnglishText.setText(item.getTrackCount() + " " + albumPlaylistLabel);
                        }
                        loadItemImage(holder, item);
                    } catch (Exception error) {
                        AppLogger.logException(error);
                    }
                }
            }

            // The English-text preference decides which of the two subtitle views is visible.
            if (dataManager.getUserPrefs().isEnglishTextEnabled()) {
                holder.subtitleEnglishText.setVisibility(View.VISIBLE);
                holder.subtitleText.setVisibility(View.GONE);

            } else {
                holder.subtitleEnglishText.setVisibility(View.GONE);
                holder.subtitleText.setVisibility(View.VISIBLE);
            }
            final View itemView = holder.itemView;
            // While showPadding is set, the last row gets bottom padding equal to the player bar
            // height so it can scroll clear of the bar, and other rows get bottom padding equal to
            // their top padding.
            if (showPadding && position == getItemCount() - 1) {
                itemView.setPadding(
                        itemView.getPaddingLeft(),
                        itemView.getPaddingTop(),
                        itemView.getPaddingRight(),
                        AppUtils.getPlayerBarHeight(getActivity()));
            } else if (showPadding) {
                itemView.setPadding(
                        itemView.getPaddingLeft(),
                        itemView.getPaddingTop(),
                        itemView.getPaddingRight(),
                        itemView.getPaddingTop());
            }
            AppLogger.log("MainSearchResult", "Search Adapter End");
        }

        @Override
        public void onClick(View view) {
            // Row taps go to the listener's onRemoveItem, which opens or plays the item.
            int id = view.getId();

            if (id == com.ixtania.music.songs.R.id.linearlayout_search_result_line) {
                MediaItem item = (MediaItem) view.getTag(com.ixtania.music.songs.R.id.view_tag_object);
                clickListener.onRemoveItem(item);
            } else if (id == com.ixtania.music.songs.R.id.player_queue_line_button_more) {
                // The more button sits two levels inside the row view carrying the tags, so the
                // layout nesting must stay as it is for the item and position lookups to work.
                View itemView = (View) view.getParent();
                itemView = (View) itemView.getParent();
                MediaItem item =
                        (MediaItem) itemView.getTag(com.ixtania.music.songs.R.id.view_tag_object);
                if (!AppUtils.isMoreMenuDisabled(item)) {
                    // This is the position bindResultLine stored. It indexes this adapter's copy
                    // of the list in onMenuAction.
                    int pos = (int) itemView.getTag(com.ixtania.music.songs.R.id.view_tag_position);
                    CacheState cacheState = getCacheState(item);
                    optionsTitle =
                            getActivity()
                                    .getResources()
                                    .getString(com.ixtania.music.songs.R.string.media_details_custom_dialog_long_click_general_save_offline);
                    // The menu's save-offline glyph reflects whether the item is already cached.
                    if (cacheState == CacheState.CACHED) {
                        optionsIcon = com.ixtania.music.songs.R.string.ic_check;
                        AppLogger.error("text_save_offline", optionsTitle);
                    } else {
                        optionsIcon = com.ixtania.music.songs.R.string.ic_download;
                    }
                    // The fourth argument is true only for videos.
                    if (item.getMediaType() == MediaType.VIDEO) {
                        optionsDialog =
                                new DropDownMenu(
                                        getActivity(),
                                        optionsTitle,
                                        optionsIcon,
                                        true,
                                        pos,
                                        ArtistResultsAdapter.this,
                                        item.getMediaType(),
                                        true,
                                        cacheState,
                                        item);
                    } else {
                        optionsDialog =
                                new DropDownMenu(
                                        getActivity(),
                                        optionsTitle,
                                        optionsIcon,
                                        false,
                                        pos,
                                        ArtistResultsAdapter.this,
                                        item.getMediaType(),
                                        true,
                                        cacheState,
                                        item);
                    }
                    optionsDialog.setCancelable(true);
                    optionsDialog.show(view);
                    // The button stays disabled while the menu is open, and the dismiss listener
                    // receives the view.
                    view.setEnabled(false);
                    optionsDialog.setOnDismissListener(new DismissEnableListener3(this, view));
                    // hide keyboard when option dialog open.
                    InputMethodManager imm =
                            (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // With no focused view getCurrentFocus returns null; the exception is logged
                    // and the menu stays open.
                    try {
                        imm.hideSoftInputFromWindow(
                                getActivity().getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    } catch (Exception exception) {
                        AppLogger.logException(exception);
                    }
                }
            } else if (id == com.ixtania.music.songs.R.id.media_details_progress_cache_state) {
                // Offline taps on the cache control only show the offline message; online taps
                // save the row's item offline.
                if (!AppUtils.isOnline()) {
                    AppUtils.showOfflineMessage(getActivity());
                    return;
                }
                try {
                    saveTrackOffline((MediaItem) view.getTag());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        @Override
        public void onItemSelected(String title) {
        }

        @Override
        public void onMenuAction(int menuId, int pos, boolean disableEnableListener, String menuItemTitle) {
            // The chosen entry is matched by its localized title, so these strings must equal the
            // ones DropDownMenu shows. An out-of-range position throws inside the try and is
            // logged.
            if (getActivity() != null) {
                String playNowTitle = getActivity().getString(com.ixtania.music.songs.R.string.caching_text_play);
                String addToQueueTitle = getActivity().getString(com.ixtania.music.songs.R.string.media_details_custom_dialog_long_click_add_to_queue);
                String showDetailsTitle = getActivity().getString(com.ixtania.music.songs.R.string.media_details_custom_dialog_long_click_view_details);
                String downloadTitle = getActivity().getString(com.ixtania.music.songs.R.string.general_download);
                String downloadMP4Title = getActivity().getString(com.ixtania.music.songs.R.string.general_download_mp4);
                String offlineTitle = getActivity().getString(com.ixtania.music.songs.R.string.media_details_custom_dialog_long_click_general_save_offline);
                String playNext = getActivity().getString(com.ixtania.music.songs.R.string.music_detial_3dot_for_playnext);
                String viewalbum = getActivity().getString(com.ixtania.music.songs.R.string.music_detial_3dot_for_viewalbum);
                String addToPLayList = getActivity().getString(com.ixtania.music.songs.R.string.more_menu_add_to_playlist);

                if (items != null && items.size() > 0) {
                    try {
                        MediaItem item = items.get(pos);
                        // The analytics action follows the item type, defaulting to the song
                        // action for types not listed.
                        String action = AnalyticsAction.SearchRecent3DotMenuSongs.toString();
                        if (item.getMediaType() == MediaType.ALBUM) {
                            action = AnalyticsAction.SearchRecent3DotMenuAlbum.toString();
                        } else if (item.getMediaType() == MediaType.TRACK) {
                            action = AnalyticsAction.SearchRecent3DotMenuSongs.toString();
                        } else if (item.getMediaType() == MediaType.PLAYLIST) {
                            action = AnalyticsAction.SearchRecent3DotMenuPlaylists.toString();
                        } else if (item.getMediaType() == MediaType.VIDEO) {
                            action = AnalyticsAction.SearchRecent3DotMenuVideo.toString();
                        }
                        if (item != null) {

                            // Add to playlist is only tracked, and play now does nothing here.
                            if (menuItemTitle.equals(addToPLayList)) {
                                // on user click add to play list feature
                                AnalyticsTracker.trackEvent(
                                        AnalyticsCategory.Artist.toString(), action, AnalyticsLabel.AddtoPlaylist.toString(), 0);
                            } else if (menuItemTitle.equals(playNowTitle)) {
                            } else if (menuItemTitle.equals(downloadMP4Title) ||
                                    menuItemTitle.equals(downloadTitle)) {
                                // Both download entries open the download screen as a new task and
                                // log a Download event with the song title.
                                Intent downloadIntent = new Intent(getActivity(), DownloadConnectingActivity.class);
                                downloadIntent.putExtra("extra_media_item", item);
                                downloadIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getActivity().startActivity(downloadIntent);
                                Map<String, String> event = new HashMap<>();
                                event.put(AnalyticsParam.TitleOfTheSong.toString(), item.getTitle());
                                event.put(
                                        AnalyticsParam.SourceSection.toString(), AnalyticsParam.SearchResult.toString());
                                AnalyticsTracker.logEvent(AnalyticsEvent.Download.toString(), event);
                            } else if (menuItemTitle.equals(addToQueueTitle)) {
                                // Add to queue goes through onDownloadItem, which queues the item.
                                onDownloadItem(item);
                                AnalyticsTracker.trackEvent(
                                        AnalyticsCategory.Artist.toString(), action, AnalyticsLabel.Addtoqueue.toString(), 0);
                            } else if (menuItemTitle.equals(showDetailsTitle)) {
                                AnalyticsTracker.trackEvent(
                                        AnalyticsCategory.Artist.toString(), action, AnalyticsLabel.ViewDetails.toString(), 0);
                                // View details opens the detail pager built from the fragment's
                                // full row list.
                                ArtistDetailFragment.this.onAddItems(item, false, (ArrayList<MediaItem>) mediaItems);
                            } else if (menuItemTitle.equals(offlineTitle)) {
                                AnalyticsTracker.trackEvent(
                                        AnalyticsCategory.Artist.toString(), action, AnalyticsLabel.Download.toString(), 0);
                                // Save offline goes through onShareItem, which does the saving.
                                ArtistDetailFragment.this.onShareItem(item);
                            } else if (menuItemTitle.equals(playNext)) {
                                AnalyticsTracker.trackEvent(
                                        AnalyticsCategory.Artist.toString(), action, AnalyticsLabel.PlayNext.toString(), 0);
                                // Play next applies only to tracks: the track is tagged
                                // artist_songs and passed to playNextTracks.
                                if (item.getMediaType() == MediaType.TRACK) {
                                    Track track = new Track(
                                            item.getId(),
                                            item.getTitle(),
                                            item.getAlbumName(),
                                            item.getArtistName(),
                                            item.getImageUrl(),
                                            item.getBigImageUrl(),
                                            item.getImages(),
                                            item.getAlbumId(),
                                            item.getSourceSection());

                                    ArtistDetailFragment.this.setSourceSection("artist_songs");
                                    track.setSourcePage("artist_songs");
                                    List<Track> trackitems = new ArrayList<>();
                                    trackitems.add(track);
                                    ((MainActivity) getActivity()).playerBar
                                            .playNextTracks(
                                                    trackitems, ContentSearchType.Search.toString());
                                }
                            } else if (menuItemTitle.equals(viewalbum)) {
                                AnalyticsTracker.trackEvent(
                                        AnalyticsCategory.Artist.toString(),
                                        action,
                                        AnalyticsLabel.ViewAlbum.toString(),
                                        0);
                                // View album goes through onAddItem, which opens the track's album
                                // or the video album.
                                ArtistDetailFragment.this.onAddItem(item, false);
                            }
                        }

                    } catch (Exception e) {
                        AppLogger.logException(e);
                    }
                }
            }
        }

        CacheState getCacheState(MediaItem item) {
            // Same type-to-lookup mapping as the fragment's getCacheState, used to choose the
            // options menu glyph.
            CacheState state = null;
            if (item.getMediaType() == MediaType.TRACK) {
                state =
                        AudioCacheManager.getTrackCacheState(getActivity().getApplicationContext(), "" + item.getId());
            } else if (item.getMediaType() == MediaType.ALBUM) {
                state =
                        AudioCacheManager.getAlbumCacheState(
                                getActivity().getApplicationContext(), "" + item.getId());
            } else if (item.getMediaType() == MediaType.PLAYLIST) {
                state = AudioCacheManager.getPlaylistCacheState(getActivity().getApplicationContext(), "" + item.getId());
            } else if (item.getMediaType() == MediaType.VIDEO) {
                state =
                        AudioCacheManager.getVideoCacheState(getActivity().getApplicationContext(), "" + item.getId());
            }
            return state;
        }

        public void loadItemImage(ResultLineHolder holder, MediaItem item) {
            try {
                String imageURL = "";
                // Playlist artwork wins when present; otherwise the first density-matched image,
                // then the plain image URL, and with none a null URL so the placeholder shows. A
                // failed load also falls back to the placeholder, and an Error triggers garbage
                // collection.
                if (item.getMediaType() == MediaType.PLAYLIST
                        && !TextUtils.isEmpty(item.getPlaylistArtwork())) {
                    String playlistImageUrl = item.getPlaylistArtwork();
                    ImageLoader.getInstance(getActivity())
                            .load(
                                    null,
                                    playlistImageUrl,
                                    holder.mediaImage,
                                    com.ixtania.music.songs.R.drawable.background_home_tile_album_default, null);
                    return;
                }
                String[] imageUrlsArray =
                        MediaUrlResolver.getImageUrls(
                                item.getImages(), 0, dataManager.getDensityName());
                if (imageUrlsArray != null && imageUrlsArray.length > 0) {
                    imageURL = imageUrlsArray[0];
                }
                if (TextUtils.isEmpty(imageURL)) {
                    imageURL = item.getImageUrl();
                }
                if (imageURL != null && imageURL.length() > 0) {
                    ImageLoader.getInstance(getActivity())
                            .load(
                                    null,
                                    imageURL,
                                    holder.mediaImage,
                                    com.ixtania.music.songs.R.drawable.background_home_tile_album_default, null);
                } else {
                    ImageLoader.getInstance(getActivity())
                            .load(
                                    null,
                                    null,
                                    holder.mediaImage,
                                    com.ixtania.music.songs.R.drawable.background_home_tile_album_default, null);
                }
            } catch (Exception ex) {
                AppLogger.logException(ex);
                ImageLoader.getInstance(getActivity())
                        .load(
                                null,
                                null,
                                holder.mediaImage,
                                com.ixtania.music.songs.R.drawable.background_home_tile_album_default, null);
            } catch (Error error) {
                System.gc();
                System.runFinalization();
                System.gc();
            }
        }

        public class ResultLineHolder extends RecyclerView.ViewHolder {
            RecyclerView similarArtistsList;
            RelativeLayout resultLine;
            LanguageTextView aboutText;
            GlymphTextView moreButton;
            RelativeLayout adLayout;
            ImageButton playButton;
            TextView titleText;
            TextView subtitleEnglishText;
            LanguageTextView subtitleText;
            ImageView adImage;
            ImageView mediaImage;
            LinearLayout contentLayout;
            LinearLayout rightButtons;
            public CustomCacheStateProgressBar cacheStateBar;
            View subTextLayout;

            public ResultLineHolder(View view) {
                // Each view is looked up once per holder, and the holder is stored as the view's
                // tag.
                super(view);
                similarArtistsList = (RecyclerView) view.findViewById(com.ixtania.music.songs.R.id.recycler_view_artist_similar);
                resultLine = view.findViewById(com.ixtania.music.songs.R.id.linearlayout_search_result_line);
                aboutText = (LanguageTextView) view.findViewById(com.ixtania.music.songs.R.id.txt_artist_about);
                moreButton =
                        (GlymphTextView)
                                view.findViewById(com.ixtania.music.songs.R.id.player_queue_line_button_more);
                adLayout = (RelativeLayout) view.findViewById(com.ixtania.music.songs.R.id.rl_search_ad);
                playButton =
                        ((ImageButton)
                                view.findViewById(com.ixtania.music.songs.R.id.search_result_line_button_play));
                titleText = ((TextView) view.findViewById(com.ixtania.music.songs.R.id.search_result_line_top_text));
                subtitleEnglishText =
                        ((TextView) view.findViewById(com.ixtania.music.songs.R.id.search_result_text_media_type_and_name_english));
                subtitleText =
                        ((LanguageTextView) view.findViewById(com.ixtania.music.songs.R.id.search_result_text_media_type_and_name));
                adImage =
                        ((ImageView)
                                view.findViewById(com.ixtania.music.songs.R.id.iv_media_search_result_advertisement));
                mediaImage =
                        ((ImageView) view.findViewById(com.ixtania.music.songs.R.id.search_result_media_image));
                contentLayout = ((LinearLayout) view.findViewById(com.ixtania.music.songs.R.id.ll_content));
                rightButtons =
                        ((LinearLayout) view.findViewById(com.ixtania.music.songs.R.id.ll_right_buttons));
                cacheStateBar =
                        (CustomCacheStateProgressBar)
                                view.findViewById(com.ixtania.music.songs.R.id.media_details_progress_cache_state);
                subTextLayout = view.findViewById(com.ixtania.music.songs.R.id.llSubText);
                view.setTag(this);
            }
        }

        public class SectionHeaderHolder extends RecyclerView.ViewHolder {
            TextView titleText;
            TextView seeMoreText;
            RelativeLayout headerLayout;

            public SectionHeaderHolder(View view) {
                // See-more gets its click listener once at creation, with the holder and the
                // adapter.
                super(view);
                titleText = (TextView) view.findViewById(com.ixtania.music.songs.R.id.text_title);
                seeMoreText = (TextView) view.findViewById(com.ixtania.music.songs.R.id.text_see_more);
                headerLayout = (RelativeLayout) view.findViewById(com.ixtania.music.songs.R.id.rl_main);
                seeMoreText.setOnClickListener(new MediaItemClickListener2(this, ArtistResultsAdapter.this));
            }
        }

        public class AdHolder extends RecyclerView.ViewHolder {
            RelativeLayout adContainer;

            public AdHolder(View view) {
                super(view);
                // Container that onBindViewHolder fills with the cached banner for the position.
                adContainer = (RelativeLayout) view.findViewById(com.ixtania.music.songs.R.id.rl_artist_ad);
            }
        }
    }

    class CacheStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogger.log("========================= cachestateupdatereceived ========"
                    + intent.getAction());
            // Of the three registered actions, only track_cached refreshes the rows, redrawing
            // every cache-state control.
            if (intent.getAction().equals("com.ixtania.myplay.activity.intent.action.track_cached")) {
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
        }
    }

    class BlurTask implements Runnable {
        /**
         * working and source start as the same bitmap; working is replaced by each processing
         * step, while source is passed unchanged to onBlurredImageReady.
         */
        Bitmap working;
        Bitmap source;
        String path;

        public BlurTask(Bitmap bitmap, String url) {
            this.working = bitmap;
            this.source = bitmap;
            this.path = url;
        }

        protected Drawable blur(String... params) {
            try {
                int w = working.getWidth();
                int h = working.getHeight();
                int newHeight, newWidth;

                // The bitmap is scaled to the app bar's measured width, keeping its aspect ratio,
                // then center-cropped to the bar's height. Example: 500x500 into a 1080x810 bar
                // scales by 2.16 to 1080x1080 and crops from y 135. The scaled height must be at
                // least the bar height, or createBitmap throws and run logs it.
                newWidth = appBar.getMeasuredWidth();
                newHeight = appBar.getMeasuredHeight();
                float scaleFactor = (float) newWidth / w;
                Matrix matrix = new Matrix();
                matrix.postScale(scaleFactor, scaleFactor);
                working = Bitmap.createBitmap(working, 0, 0, w, h, matrix, false);

                int yOffSet = (working.getHeight() - newHeight) / 2;
                int xOffSet = (working.getWidth() - newWidth) / 2;
                working = Bitmap.createBitmap(working, xOffSet, yOffSet, newWidth, newHeight);
                Bitmap blurred = working;
                try {
                    // Blur radius 25; on OutOfMemoryError or any exception the cropped, unblurred
                    // bitmap is used instead.
                    blurred = AppUtils.blurBitmap(blurred, 25, getActivity());
                } catch (OutOfMemoryError error) {
                    System.gc();
                    System.runFinalization();
                    System.gc();
                } catch (Exception e) {
                    blurred = working;
                }
                working = blurred;
                return new BitmapDrawable(working);
            } catch (Error error) {
                AppLogger.logException(error);
                return null;
            }
        }

        @Override
        public void run() {
            // Delivers the drawable only when blurring produced one, then drops both bitmap
            // references; exceptions are logged.
            Drawable bitmap;
            try {
                bitmap = blur();
                if (bitmap != null) {
                    onBlurredImageReady(source, bitmap, path);
                }
                source = null;
                working = null;
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        }
    }
}
