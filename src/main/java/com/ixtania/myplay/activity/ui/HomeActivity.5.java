package com.ixtania.myplay.activity.ui;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.media.widget.MiniControllerFragment;
import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.CacheManager2;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.dao.ixtania.ContinueListeningItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.network.RequestManager;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.player.PlayerService;
import com.ixtania.myplay.activity.services.ReloadTracksDataService;
import com.ixtania.myplay.activity.ui.adapters.ListingAdapter;
import com.ixtania.myplay.activity.ui.fragments.BaseFragment;
import com.ixtania.myplay.activity.ui.fragments.MyMusicFragment;
import com.ixtania.myplay.activity.ui.fragments.SearchFragment;
import com.ixtania.myplay.activity.ui.fragments.SearchResultsFragment;
import com.ixtania.myplay.activity.ui.listeners.HomeListingListener;
import com.ixtania.myplay.activity.ui.listeners.ItemActionListener;
import com.ixtania.myplay.activity.ui.listeners.MediaItemOptionListener;
import com.ixtania.myplay.activity.ui.widgets.CustomAlertDialog;
import com.ixtania.myplay.activity.ui.widgets.HomeBottomTabBar;
import com.ixtania.myplay.activity.ui.widgets.VideoActivityView;
import com.ixtania.myplay.activity.util.AnalyticsEvent;
import com.ixtania.myplay.activity.util.AnalyticsParam;
import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.AppConstants;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.GooeyMenu.RadialButtonLayout;
import com.ixtania.myplay.activity.util.ImageLoader;
import com.ixtania.myplay.activity.util.UiCallbacks;
import com.ixtania.sdk.selreto.OnSelreToItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public class HomeActivity extends MainActivity implements ResponseListener, MediaItemOptionListener,
        SearchResultsFragment.MediaItemActionListener, BaseFragment.BrowseListener, ItemActionListener,
        HomeListingListener, UiCallbacks.Listener, ListingAdapter.OnItemClickListener, OnSelreToItemClickListener,
        f.g.a.a.a.a.a_2 {

    public static HomeActivity instance;
    private Intent pendingIntent;
    private boolean castSetupDone;
    private List<ContinueListeningItem> continueListeningItems2;
    public int activeTabIndex;
    private int defaultTabPosition;
    Context appContext;
    HomeActivity.HomePagerAdapter pagerAdapter;
    private CacheManager2 dataManager;
    AppPreferences appSettings;
    public BaseFragment browseFragment;
    protected HomeBottomTabBar bottomTabBar;
    RadialButtonLayout radialButtonLayout;
    public float menuDistanceY;
    public float dragOffset;
    float radialMenuRadius;
    VideoActivityView videoView;
    public boolean isPaused;
    boolean distanceMoved;
    MyMusicFragment castMiniFragment;
    ViewPager viewPager;
    int currentTab, currentTab2;
    LinearLayout bannerLayout;
    boolean isNextVideoAdded;
    boolean isPlayerVisible;
    boolean castConnected;
    private boolean castCheckPending;
    int retryCount;
    int bottomTabId;
    OrientationEventListener orientationListener;
    private BroadcastReceiver adapterNotifyReceiver;
    private ArrayList<Integer> tabHistory;
    private Fragment currentFragment;
    private View mProgressBar;
    private d.m.a.b_2 localBroadcastManager;

    private Bundle savedState;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            if (event.getAction() == MotionEvent.ACTION_UP
                    && browseFragment != null
                    && browseFragment instanceof SearchFragment) {
                View v = getCurrentFocus();
                if (v != null) {
                    // Dispatch first so the tap can move focus. The focus seen after dispatch
                    // decides whether the keyboard stays.
                    boolean ret = super.dispatchTouchEvent(event);
                    View w = getCurrentFocus();
                    int scrcoords[] = new int[2];
                    // If the tap left nothing focused, it is treated as if focus stayed on the
                    // original view.
                    if (w == null) {
                        w = v;
                    }
                    // When focus did not move, taps inside the search view or inside the focused
                    // view keep the keyboard open.
                    if (w.equals(v)) {
                        Rect rect = new Rect();
                        View searchView = ((SearchFragment) browseFragment).getSearchView();
                        if (searchView != null) {
                            searchView.getLocationOnScreen(scrcoords);
                            rect.set(scrcoords[0], scrcoords[1], scrcoords[0] + searchView.getWidth(), scrcoords[1] + searchView.getHeight());
                            if (rect.contains((int) event.getX(), (int) event.getY())) {
                                return ret;
                            }
                        }
                        v.getLocationOnScreen(scrcoords);
                        rect.set(scrcoords[0], scrcoords[1], scrcoords[0] + v.getWidth(), scrcoords[1] + v.getHeight());
                        if (rect.contains((int) event.getX(), (int) event.getY())) {
                            return ret;
                        }
                    } else if (w instanceof EditText || w instanceof SearchView) {
                        return ret;
                    }
                    // Any other tap hides the keyboard and clears focus. The dispatch result is
                    // still returned.
                    InputMethodManager input = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    input.hideSoftInputFromWindow(w.getWindowToken(), 0);
                    w.clearFocus();
                    return ret;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            return super.dispatchTouchEvent(event);
        } catch (Exception e) {
            AppLogger.logError(e);
        }
        return false;
    }

    /**
     * Removes queued cast items after the current one whose custom data has a non-empty "isVideo"
     * value. It does nothing when offline or when cast is not connected.
     */
    public void removeVideoItemsFromQueue() {
        if (!AppUtils.isConnected(HomeActivity.this)) {
            return;
        }
        if (!isCastConnected()) {
            return;
        }

        try {
            List<MediaQueueItem> queueItems;
            MediaStatus mediaStatus = getCastPlayer().getMediaStatus();
            queueItems = mediaStatus == null ? null : mediaStatus.getQueueItems();
            // indexOf returns -1 when the current item is not in the queue, so the scan then
            // starts at index 0.
            int currentIndex = queueItems.indexOf(getCastPlayer().getCurrentItem());
            for (int i = currentIndex + 1; i < queueItems.size(); i++) {
                MediaQueueItem itemQ = queueItems.get(i);
                MediaInfo mediaInfo = itemQ.getMedia();
                if (mediaInfo == null) {
                    continue;
                }
                JSONObject customData = mediaInfo.getCustomData();
                String id = customData.get("itemId").toString();
                String isVideo = customData.get("isVideo").toString();
                // Only the presence of a value is checked, not its content.
                if (!TextUtils.isEmpty(isVideo)) {
                    getCastPlayer().removeItem(itemQ.v(), itemQ.u());
                    AppLogger.debug("removeNextSongs", "removeNextSongs: Removed Track:::");
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Acts only when a mini fragment is current and the banner exists. Playback is stopped before
     * the fragment reference is refreshed and the bar is hidden.
     */
    public void hideMiniCastPlayerBar() {
        try {
            if (currentFragment != null && bannerLayout != null) {
                onPlaybackStopped();
                currentFragment = getMiniVideoFragment();
                bannerLayout.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public void finish() {
        AppLogger.log("::::::::::::::::: finish ::::::::::::;; home");
        if (castManager != null && isCastSessionActive()) {
            onPlaybackStopped();
            try {
                getCastPlayer().stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.finish();
    }

    /**
     * Clears the stored token, user, email, image, device and session values. It then starts a
     * track reload, relaunches this activity with CLEAR_TOP and the "finish_restart" extra, and
     * cleans up last.
     */
    private class RestartReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            appSettings.setAuthToken(null);
            appSettings.setUserId(null);
            appSettings.setEmail(null);
            appSettings.setProfileImage(null);
            appSettings.setDeviceId(null);
            appSettings.setSessionId(null);

            startService(new Intent(HomeActivity.this, ReloadTracksDataService.class));

            Intent i = new Intent(HomeActivity.this, HomeActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("finish_restart", true);
            startActivity(i);
            performExitCleanup();
        }

    }

    private class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            RequestManager.submit(new CacheCheckTask(HomeActivity.this));
        }
    }

    /**
     * Resets the player bar and the login, subscription and link flags before leaving.
     */
    private class LogoutReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            playerBarFragment.clearPlayerBar();
            appSettings.setLoggedIn(false);
            appSettings.setSubscribed(false);
            appSettings.setAccountLinked(false);

            // This calls MainActivity's onBackPressed directly, so any override in this class is
            // skipped.
            HomeActivity.super.onBackPressed();
            finish();
            performExitCleanup();
        }
    }

    /**
     * tabHistory must be non-null: the log line reads its size even when the empty check fails.
     */
    void selectLastBottomTab() {
        if (!AppUtils.isListEmpty(tabHistory)) {
            bottomTabBar.selectTab(tabHistory.get(tabHistory.size() - 1));
        }
        AppLogger.log("BottomNavigation Set ::::::: 1 " + tabHistory.size());
    }

    /**
     * tabHistory runs parallel to the fragment back stack, with index i holding the tab for
     * back-stack entry i. For example, history [0,2,1,3] with 3 entries gives pos 2. Tab 1 is
     * selected and index 3 is dropped, leaving [0,2,1]. At most one entry is removed per call. An
     * empty back stack (pos -1) changes nothing.
     */
    void restoreBottomTabFromHistory() {
        int pos = getSupportFragmentManager().getBackStackEntryCount() - 1;

        AppLogger.log("BottomNavigation Set ::::::: 0 " + pos);
        if (pos >= 0) {
            if (tabHistory.size() > pos) {
                currentTab = tabHistory.get(pos);
                bottomTabBar.selectTab(currentTab);

                if (tabHistory.size() > ++pos) {
                    tabHistory.remove(pos);
                }
            }
        }
        AppLogger.log("BottomNavigation Set ::::::: 1 " + tabHistory.size());
    }

    /**
     * The orientation listener is disabled only when this call actually changes the requested
     * orientation.
     */
    public void lockPortraitOrientation() {
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (orientationListener != null) {
                orientationListener.disable();
            }
        }
    }

    /**
     * Orientation is unlocked only while the video panel is expanded. A minimized panel keeps the
     * current lock.
     */
    public void unlockOrientation() {
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            if (videoView != null && videoView.isDraggablePanelOpen()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        }
    }

    public void initRadialMenu() {
        currentTab2 = 0;
        radialButtonLayout = (RadialButtonLayout) viewFinder.find(R.id.radialButtonLayout);

        View cpTovh = viewFinder.find(R.id.rlTouchView);
        View ivBottom = viewFinder.find(R.id.ivBottom);
        if (ivBottom != null) {
            ivBottom.setVisibility(View.VISIBLE);
        }
        try {
            // Bounds and touch views are prepared before the null check below. Their failures are
            // ignored so the menu setup can still continue.
            getViewBounds(ivBottom);
            setupTouchViews();
        } catch (Exception e) {
        }

        if (radialButtonLayout == null) {
            return;
        }
        int minDistanceBetweenButtonsDistanceButtons = radialButtonLayout.getDistanceBetweenButtons1();
        int minDistanceToShowMenu = getResources().getDimensionPixelSize(R.dimen.mini_player_menu_detect1);
        // The last threshold is two-thirds of the detect distance; for example, 90 px gives
        // (int)(90 / 1.5) = 60 px.
        cpTovh.setOnTouchListener(
                new HomeSwipeTouchListener(this,
                        ivBottom,
                        cpTovh,
                        minDistanceBetweenButtonsDistanceButtons,
                        minDistanceToShowMenu,
                        (int) (minDistanceToShowMenu / 1.5)));
    }

    /**
     * The banner view is looked up lazily on first use. Nothing is shown unless a cast manager
     * exists and cast is connected.
     */
    public void showMiniCastPlayerBar() {
        if (bannerLayout == null) {
            bannerLayout = (LinearLayout) findViewById(R.id.llMiniCastPlayerBar);
        }

        if (castManager != null && isCastConnected()) {
            castCheckPending = true;
            onPlaybackStopped();
            currentFragment = getMiniVideoFragment();
            // Artwork is loaded only for a MiniControllerFragment, and only when retryCount equals
            // MINI_CONTROLLER_TYPE. The URL comes from the shared instance's current media item.
            // An empty URL skips the load.
            if (currentFragment instanceof MiniControllerFragment && retryCount == AppConstants.MINI_CONTROLLER_TYPE) {
                try {
                    ImageView iconView = currentFragment.getView().findViewById(R.id.icon_view);
                    if (iconView != null) {
                        AppLogger.debug("MiniPlayerArtwork", "Image not already available");
                        if (instance != null && instance.currentMediaItem != null) {
                            String url = instance.currentMediaItem.getImageUrl();
                            AppLogger.debug("MiniPlayerArtwork", "Image not already available :: " + url);
                            if (!TextUtils.isEmpty(url)) {
                                ImageLoader.getInstance(HomeActivity.this)
                                        .load(null,
                                                url,
                                                iconView,
                                                R.drawable.ic_default_blur_music,
                                                null);
                            }
                        }
                    } else {
                        AppLogger.debug("MiniPlayerArtwork", "Image already available");
                    }
                } catch (Exception ex) {
                    AppLogger.logError(ex);
                }
            }
            // Visibility is set only when it changes.
            if (bannerLayout.getVisibility() != View.VISIBLE) {
                bannerLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public void showHomeTab() {
        applyDistanceOffset(0);
    }

    /**
     * Shows the toolbar and its shadow only on the first page or the music tab, with no browse
     * fragment and no brand fragment on top. This method never hides them.
     */
    public void showToolbarIfHome() {
        try {
            if ((viewPager.getCurrentItem() == 0 ||
                    bottomTabBar.getSelectedTabId() == R.id.home_bottom_tab_music) &&
                    browseFragment == null &&
                    !isBrandFragmentOnTop()) {
                findViewById(R.id.toolbar_actionbar).setVisibility(View.VISIBLE);
                findViewById(R.id.toolbar_shadow).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            AppLogger.logError(e);
        }
    }

    public void clearPendingBackAction() {
        if (!distanceMoved) {
            return;
        }
        distanceMoved = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 with a changed preference logs the selected language, when one is set. It
        // then relaunches this activity for music with CLEAR_TOP and no transition animation.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null) {
            Bundle extras = data.getExtras();
            boolean isChanged = extras.getBoolean("my_preferences_is_changed");
            if (isChanged) {
                String selectedLangName = appSettings.getSelectedLanguage();

                if (!TextUtils.isEmpty(selectedLangName)) {
                    Map<String, String> map = new HashMap<>();
                    map.put(AnalyticsParam.LanguageSelected.toString(),
                            selectedLangName);
                    AnalyticsTracker.trackEvent(AnalyticsEvent.BrowseBy.toString(), map);
                }

                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                intent.putExtra("activity_extra_media_content_type", MediaContentType.MUSIC);
                intent.putExtra("activity_extra_default_opened_tab_position", 1000001);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        } else if (requestCode == 102) {
            try {
                // Skipped while finishing, since the dialog needs a live window. The dialog cannot
                // be cancelled, so only its button closes it.
                if (!isFinishing()) {
                    CustomAlertDialog mCustomAlertDialog = new CustomAlertDialog(this);
                    mCustomAlertDialog.setCancelable(false);
                    String title = getResources().getString(R.string.on_boarding_title);
                    AppUtils.prepareText(appContext, title);
                    mCustomAlertDialog.setTitle(title);
                    String mgs = getResources().getString(R.string.on_boarding_message);
                    AppUtils.prepareText(appContext, mgs);
                    mCustomAlertDialog.setMessage(mgs);
                    String buttondata = getResources().getString(R.string.on_boarding_button_text);
                    AppUtils.prepareText(appContext, buttondata);
                    mCustomAlertDialog.setNegativeButton(buttondata, new HomeDialogPositiveListener(this));
                    mCustomAlertDialog.show();
                }
            } catch (Exception e) {
                AppLogger.logError(e);
            }
        } else if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            // For request 1002, any non-empty token syncs the session whatever the login status.
            // The web game then opens if the player is visible. An empty token shows a centred
            // login toast instead.
            String token = SessionHelper.getInstance().getUserToken();
            Boolean status = SessionHelper.getInstance().getLoginStatus();
            if (!TextUtils.isEmpty(token)) {
                if (status) {
                    String androidDeviceId = AppUtils.getDeviceId(getApplicationContext());
                    SessionHelper.syncSession(this, androidDeviceId);
                    if (isPlayerVisible) {
                        openWebGame();
                    }
                } else {
                    String androidDeviceId = AppUtils.getDeviceId(getApplicationContext());
                    SessionHelper.syncSession(this, androidDeviceId);
                    if (isPlayerVisible) {
                        openWebGame();
                    }
                }
            } else {
                Toast mToast = AppUtils.makeToast(HomeActivity.this,
                        getResources().getString(R.string.before_upgrade_login), Toast.LENGTH_SHORT);
                mToast.setGravity(Gravity.CENTER, 0, 0);
                mToast.show();
            }
        } else if (requestCode == 103 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                data.hasExtra("isChangeGenre");
            }
        } else if (requestCode == 1003) {

        } else if (requestCode == 1001) {
            if (getVideoActivityView() != null) {
                getVideoActivityView().onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 3000 && resultCode == RESULT_OK) {
            // The first recognition result becomes the search query, with an empty type and type
            // id "0", restored with no delay. An expanded video panel is minimized first.
            ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (!matches.isEmpty()) {
                if (videoView != null && videoView.isDraggablePanelOpen()) {
                    videoView.minimizeDragabblePanel();
                }
                String spokenText = matches.get(0);
                Bundle bundle = new Bundle();
                bundle.putString("fragment_argument_query", spokenText);
                bundle.putString("fragment_argument_type", "");
                bundle.putString("fragment_argument_type_id", "0");
                restoreDelayed(bundle, 0);
            }
        } else if (requestCode == 1145 && resultCode == RESULT_OK) {
            // Request 1145 success opens the TV activity once cast setup is done. Otherwise it
            // resumes the pending intent, or else opens the default tab unless that is -1.
            if (castSetupDone == true) {
                Intent tvIntent = new Intent(this, LinearTvActivity.class);
                startActivity(tvIntent);
            } else {
                if (pendingIntent != null) {
                    PlayerService.startVideoActivity(this, pendingIntent);
                } else if (defaultTabPosition != -1) {
                    bottomTabBar.selectHomeTab(defaultTabPosition);
                }


            }
        } else if (requestCode == 1145 && resultCode == RESULT_CANCELED) {
            // On cancel, the current tab is reselected only when neither setup nor a pending
            // intent applies.
            if (castSetupDone == false && pendingIntent == null) {
                bottomTabBar.selectTab(currentTab);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        AppLogger.log("onAttachedToWindow HomeScreen");
        super.onAttachedToWindow();
    }
}
