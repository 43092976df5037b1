/*
 * Turns a notification Intent into navigation inside HomeActivity. When the Intent carries the
 * from_alert flag, run() first trims the fragment back stack down to its bottom entry. Then,
 * unless the static HomeActivity.isExiting flag is already set, it checks the Intent's extras in a
 * fixed order and acts on the first key it finds. That action may be launching another activity,
 * switching the bottom tab, opening a profile section or category, or posting a delayed task. Many
 * branches then set isExiting, remove the key they used and clear fromNotification, and the
 * from_alert flag is removed at the end so the jump is not repeated.
 */
package com.ixtania.myplay.activity.ui;

import androidx.fragment.app.FragmentManager;

import android.content.Intent;
import android.text.TextUtils;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.CacheManager2;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.data.dao.ixtania.LeftMenuItem;
import com.ixtania.myplay.activity.data.dao.ixtania.LeftMenuResponse;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaCategoryType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.ui.fragments.LeftMenuFragment;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.ContentSearchType;
import com.ixtania.myplay.activity.util.GsonProvider;
import com.ixtania.myplay.activity.util.SourceSection;

import java.util.List;

/**
 * Runnable that processes the deep-link extras of the Intent HomeActivity was opened with.
 */
class HomeIntentHandler implements Runnable {

    /**
     * Reference to the owning HomeActivity.
     */
    final HomeActivity homeActivity;

    /**
     * Keeps only the activity. Every flag read or written lives on HomeActivity, its static fields
     * or its Intent, so a later run sees what an earlier one changed.
     */
    HomeIntentHandler(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    /**
     * Opens the screen requested by a notification ("from_alert") and clears that flag afterwards.
     */
    @Override
    public void run() {
        // Everything runs inside one try block. An exception in any step, including a branch's
        // navigation call, is printed and skips the remaining steps, among them the removal of
        // from_alert.
        try
        {
            // The count is read once, before any pop, and it sets the loop's starting index.
            int stack = homeActivity.getSupportFragmentManager().getBackStackEntryCount();
            if(homeActivity.getIntent().getBooleanExtra("from_alert",false)){
                // Pop the back stack down to the first entry before showing the requested screen.
                for(int i =stack; i>1;i--) {
                    // Logs the starting count on every pass, not the current index.
                    AppLogger.log("backCount", "" + stack);
                    int id = -1;
                    try {
                        // popBackStack only enqueues the pop, so entries and their indices do not
                        // change while the loop runs, and each pass pops entry i-1 together with
                        // everything above it. With 3 entries, the passes for i=3 and i=2 pop
                        // indices 2 and 1, which leaves index 0 as the only entry. With 0 or 1
                        // entries the loop does not run.
                        id = homeActivity.getSupportFragmentManager().getBackStackEntryAt(i - 1).getId();
                        homeActivity.getSupportFragmentManager().popBackStack(id, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    } catch (Exception e) {
                        // A failure on one entry is printed, and the loop goes on with the next
                        // lower index.
                        e.printStackTrace();
                    }
                }

            }


        // Dispatch runs only while isExiting is unset. The flag is static, so once any branch sets
        // it, every later run of this handler skips the whole chain. Branches are tested in order
        // and only the first matching key is acted on, so an Intent holding both rate and faq only
        // starts the rating flow.
        if(!HomeActivity.isExiting && homeActivity.getIntent().getBooleanExtra("from_alert",false))
        {
            // intentRate is the same object that getIntent() returns, so the removeExtra calls
            // below change what these conditions see on a later run.
            Intent intentRate = homeActivity.getIntent();
            if (intentRate.getBooleanExtra("rate",false)) {
                // The rating flow is given the activity itself. The rate key is removed afterwards
                // so the same Intent cannot start it again.
                homeActivity.rateHelper.rateApp(homeActivity);
                HomeActivity.isExiting = true;
                homeActivity.getIntent().removeExtra("rate");
                homeActivity.fromNotification = false;
            }
            else if (intentRate.getBooleanExtra("faq",false)) {
                // faq, feedback, about, gamification and rewards each start one activity from the
                // application context, with no extras.
                Intent launchIntent = new Intent(homeActivity.getApplicationContext(), HelpAndFAQActivity.class);
                homeActivity.startActivity(launchIntent);
                HomeActivity.isExiting = true;
                homeActivity.getIntent().removeExtra("faq");
                homeActivity.fromNotification = false;
            }
            else if (intentRate.getBooleanExtra("is_mini_games",false)) {
                homeActivity.isPlayerVisible = true;
                // The weburl extra is stored as currentTitle before either game path runs, and
                // both keys are removed afterwards.
                homeActivity.currentTitle = homeActivity.getIntent().getStringExtra("weburl");
                // Without a saved mini-games login, the login screen opens instead of the game.
                if(!AppPreferences.getInstance(homeActivity.getApplicationContext()).isMiniGamesLoggedIn()){
                    homeActivity.openMiniGamesLogin();
                }else {
                    homeActivity.openWebGame();
                }
                HomeActivity.isExiting = true;
                homeActivity.getIntent().removeExtra("is_mini_games");
                homeActivity.getIntent().removeExtra("weburl");
                homeActivity.fromNotification = false;
            }

            else if (intentRate.getBooleanExtra("container1",false) || intentRate.getBooleanExtra("container2",false)) {
                // Either container key opens the same web view with weburl as its address, and a
                // missing weburl is passed on as null. Both container keys are removed, whichever
                // one was set.
                Intent launchIntent = new Intent(homeActivity.getApplicationContext(), WebviewNativeActivity.class);
                launchIntent.putExtra("is_inapp", false);
                launchIntent.putExtra("title_menu", "Ixtania");
                launchIntent.putExtra("url", homeActivity.getIntent().getStringExtra("weburl"));
                homeActivity.startActivity(launchIntent);
                HomeActivity.isExiting = true;
                homeActivity.getIntent().removeExtra("container1");
                homeActivity.getIntent().removeExtra("container2");
                homeActivity.fromNotification = false;
            }


            else if (intentRate.getBooleanExtra("feedback",false)) {
                Intent launchIntent = new Intent(homeActivity.getApplicationContext(), FeedbackActivity.class);
                homeActivity.startActivity(launchIntent);
                HomeActivity.isExiting = true;
                homeActivity.getIntent().removeExtra("feedback");
                homeActivity.fromNotification = false;
            }

            else if (intentRate.getBooleanExtra("about",false)) {
                Intent launchIntent = new Intent(homeActivity.getApplicationContext(), AboutActivity.class);
                homeActivity.startActivity(launchIntent);
                HomeActivity.isExiting = true;
                homeActivity.getIntent().removeExtra("about");
                homeActivity.fromNotification = false;
            }

            else if (intentRate.getBooleanExtra("Promo_Code",false)) {
                Intent launchIntent = new Intent(homeActivity.getApplicationContext(), PromoCodeActivity.class);
                // getExtras() holds at least the Promo_Code flag at this point, and a missing
                // coupon_code is passed on as an empty string.
                launchIntent.putExtra("coupon_code",  intentRate.getExtras().getString("coupon_code",""));
                homeActivity.startActivity(launchIntent);
                HomeActivity.isExiting = true;
                homeActivity.getIntent().removeExtra("Promo_Code");
                homeActivity.fromNotification = false;
            }

            else if (intentRate.getBooleanExtra("invite",false)) {

                // invite, my_stream, my_collection and app_tour only consume their key and mark
                // the dispatch as done; none of them opens a screen.
                HomeActivity.isExiting = true;
                homeActivity.getIntent().removeExtra("invite");
                homeActivity.fromNotification = false;
            }

            else if (intentRate.getBooleanExtra("gamification",false)) {
                // gamification and the rewards branch below both open RedeemActivity.
                Intent launchIntent = new Intent(homeActivity.getApplicationContext(), RedeemActivity.class);
                homeActivity.startActivity(launchIntent);
                HomeActivity.isExiting = true;
                homeActivity.getIntent().removeExtra("gamification");
                homeActivity.fromNotification = false;
            }

//rewards
            else if (intentRate.getBooleanExtra("rewards",false)) {
                Intent launchIntent = new Intent(homeActivity.getApplicationContext(), RedeemActivity.class);
                homeActivity.startActivity(launchIntent);
                HomeActivity.isExiting = true;
                homeActivity.getIntent().removeExtra("rewards");
                homeActivity.fromNotification = false;
            }

            else if (intentRate.getBooleanExtra("my_profile",false)) {
                // showMainTab runs first in this branch and in most later ones, before the
                // requested screen or tab is opened.
                homeActivity.showMainTab();
                homeActivity.showProfile(false);
                HomeActivity.isExiting = true;
                homeActivity.getIntent().removeExtra("my_profile");
                homeActivity.fromNotification = false;
            }

            else if (intentRate.getBooleanExtra("badges",false)) {
                homeActivity.showMainTab();
                // badges and the two leaderboard keys pass their own key string to
                // showProfileSection as the section name.
                homeActivity.showProfileSection(false, "badges");
                HomeActivity.isExiting = true;
                homeActivity.getIntent().removeExtra("badges");
                homeActivity.fromNotification = false;
            }

            else if (intentRate.getBooleanExtra("leaderboard-7",false)) {
                homeActivity.showMainTab();
                homeActivity.showProfileSection(false, "leaderboard-7");
                HomeActivity.isExiting = true;
                homeActivity.getIntent().removeExtra("leaderboard-7");
                homeActivity.fromNotification = false;
            }

            else if (intentRate.getBooleanExtra("leaderboard-all",false)) {
                homeActivity.showMainTab();
                homeActivity.showProfileSection(false, "leaderboard-all");
                HomeActivity.isExiting = true;
                homeActivity.getIntent().removeExtra("leaderboard-all");
                homeActivity.fromNotification = false;
            }

            else if (intentRate.getBooleanExtra("my_stream",false)) {

                HomeActivity.isExiting = true;
                homeActivity.getIntent().removeExtra("my_stream");
                homeActivity.fromNotification = false;
            }

            else if (intentRate.getBooleanExtra("login",false)) {
                homeActivity.showMainTab();
                // The login screen is launched only for a signed-out user. It uses request code
                // 1002, so its result comes back through HomeActivity's onActivityResult. The key
                // is consumed either way.
                if (!homeActivity.appSettings.isUserLoggedIn()) {
                    Intent activityIntent = new Intent(homeActivity.getApplicationContext(), LoginActivity.class);
                    activityIntent.putExtra("login_source", "Notification");
                    activityIntent.putExtra("argument_home_activity", "home_activity");
                    activityIntent.putExtra("flurry_source",ContentSearchType.Home.toString());
                    activityIntent.putExtra("activity_extra_openned_from_push",
                            true);
                    activityIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                    homeActivity.startActivityForResult(activityIntent, 1002);
                }

                HomeActivity.isExiting = true;
                homeActivity.getIntent().removeExtra("login");
                homeActivity.fromNotification = false;
            }

            else if (intentRate.getBooleanExtra("my_collection",false)) {

                HomeActivity.isExiting = true;
                homeActivity.getIntent().removeExtra("my_collection");
                homeActivity.fromNotification = false;
            }

            else if (intentRate.getBooleanExtra("my_favourites",false)) {
                homeActivity.showMainTab();
                homeActivity.showFavorites();
                HomeActivity.isExiting = true;
                homeActivity.getIntent().removeExtra("my_favourites");
                homeActivity.fromNotification = false;
            }

            else if (intentRate.getBooleanExtra("my_playlists",false)) {

                homeActivity.showMainTab();
                // Selects the download tab, then posts MyPlaylistsTabTask on uiHandler 200 ms
                // later. This branch sets no flags and removes no key itself.
                homeActivity.bottomTabId = R.id.home_bottom_tab_download;
                homeActivity.bottomTabBar.selectTab(
                        homeActivity.bottomTabId, false);
                homeActivity.uiHandler.postDelayed(new MyPlaylistsTabTask(this), 200L);
            }

            else if (intentRate.getBooleanExtra("audio_latest",false)) {
                homeActivity.showMainTab();
                // audio_latest only records the music tab id in bottomTabId and selects no tab
                // here.
                homeActivity.bottomTabId = R.id.home_bottom_tab_music;

                HomeActivity.isExiting = true;
                homeActivity.getIntent().removeExtra("audio_latest");
                homeActivity.fromNotification = false;
            }

            else if (intentRate.getBooleanExtra("discover",false)) {
                if (!HomeActivity.isExiting) {
                    if (homeActivity.awaitingResult) {
                        // A pending deferred task is run before the flags are set. The radio,
                        // home_more, video_more, search and video_latest branches do the same.
                        homeActivity.runDeferredTask();
                    }
                    HomeActivity.isExiting = true;
                    homeActivity.getIntent().removeExtra("discover");
                    homeActivity.fromNotification = false;
                }
            }

            else if (intentRate.getBooleanExtra("discover_hash",false)) {
                if (!HomeActivity.isExiting) {
                    if (homeActivity.awaitingResult) {
                        homeActivity.runDeferredTask();
                    }
                    HomeActivity.isExiting = true;
                    homeActivity.getIntent().removeExtra("discover_hash");
                    homeActivity.fromNotification = false;
                }
            }

            else if (intentRate.getBooleanExtra("live_radio",false) || intentRate.getStringExtra("radio_id")!=null
                    || intentRate.getStringExtra("mood_id")!=null || intentRate.getStringExtra("era_id")!=null) {
                // Matches the live_radio flag or any of the radio, mood or era id strings, and all
                // of them lead to the radio tab. None of these keys is removed in this branch.
                homeActivity.showMainTab();
                if (!HomeActivity.isExiting) {
                    if (homeActivity.awaitingResult) {
                        homeActivity.runDeferredTask();
                    }
                    homeActivity.bottomTabId = R.id.home_bottom_tab_radio;
                    homeActivity.selectTabSafely(homeActivity.bottomTabId );
                    HomeActivity.isExiting = true;
                    homeActivity.fromNotification = false;
                }
            }

            else if (intentRate.getStringExtra("artist_id")!=null ||
                    intentRate.getBooleanExtra("top_celebs",false) ||
                    intentRate.getStringExtra("Station_ID")!=null) {
                // artist_id, top_celebs and Station_ID all select the radio tab first. artist_id
                // is checked before Station_ID, so when both are present only the artist detail
                // opens, and top_celebs alone opens nothing further.
                homeActivity.showMainTab();
                homeActivity.bottomTabId = R.id.home_bottom_tab_radio;
                homeActivity.selectTabSafely(homeActivity.bottomTabId );

                HomeActivity.isExiting = true;
                // ARTIST_OLD is used only on the artist-id path; the Station_ID path uses ARTIST.
                MediaType mMediaType = MediaType.ARTIST_OLD;

                if (homeActivity.getIntent().getStringExtra("artist_id")!=null)
                {
                    try {
                        // The id arrives as a string. A non-numeric value throws
                        // NumberFormatException, which is printed, so the tab switch stands but no
                        // detail screen opens.
                        long artist_id=Long.parseLong(homeActivity.getIntent().getStringExtra("artist_id"));
                        // Only the id, the media type and the ad-deeplink source carry data; the
                        // text fields are empty and both numbers are zero.
                        final MediaItem mArtistMediaItem = new MediaItem(artist_id, "", "", "", "", "",mMediaType.toString(), 0, 0l, SourceSection.ad_deeplink.toString());
                        mArtistMediaItem.setMediaContentType(MediaContentType.RADIO);
                        homeActivity.openArtistDetail(mArtistMediaItem);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
                else if (homeActivity.getIntent().getStringExtra("Station_ID")!=null)
                {
                    try {
                        // Parsed the same way as artist_id, so a non-numeric station id leaves
                        // only the tab switch.
                        long slider_id=Long.parseLong(homeActivity.getIntent().getStringExtra("Station_ID"));


                        final MediaItem mSliderMediaItem = new MediaItem(slider_id, "", "", "", "", "",MediaType.ARTIST.toString(), 0, 0l, SourceSection.ad_deeplink.toString());
                        mSliderMediaItem.setMediaContentType(MediaContentType.RADIO);
                        // The item is marked as an artist radio and opened under the
                        // TOP_ARTISTS_RADIO category.
                        mSliderMediaItem.setMediaType(MediaType.ARTIST);
                        mSliderMediaItem.setArtistRadio(true);

                        MediaCategoryType mCurrentMediaCategoryType= MediaCategoryType.TOP_ARTISTS_RADIO;

                        homeActivity.openMediaCategory(mSliderMediaItem, mCurrentMediaCategoryType);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }

                // All three keys are removed, whichever one matched and whether or not parsing
                // succeeded.
                homeActivity.getIntent().removeExtra("top_celebs");
                homeActivity.getIntent().removeExtra("artist_id");
                homeActivity.getIntent().removeExtra("Station_ID");

                homeActivity.fromNotification = false;
            }

            else if (intentRate.getBooleanExtra("download_songs",false) ||
                    intentRate.getBooleanExtra("download_videos",false) ||
                    intentRate.getBooleanExtra("download_playlist",false) ||
                    intentRate.getBooleanExtra("download_album",false)) {
                // Any of the four download keys selects the download tab and runs DownloadsTabTask
                // 200 ms later. This branch sets neither isExiting nor fromNotification and
                // removes no key.
                homeActivity.showMainTab();
                if (!HomeActivity.isExiting) {
                    homeActivity.bottomTabId = R.id.home_bottom_tab_download;
                    homeActivity.bottomTabBar.selectTab(
                            homeActivity.bottomTabId, false);
                    homeActivity.uiHandler.postDelayed(new DownloadsTabTask(this), 200L);
                }

            }

            else if (intentRate.getBooleanExtra("download_ondevice",false)) {
                homeActivity.showMainTab();
                if (!HomeActivity.isExiting) {
                    homeActivity.bottomTabId = R.id.home_bottom_tab_download;
                    homeActivity.bottomTabBar.selectTab(
                            homeActivity.bottomTabId, false);
                    // Same pattern as the download keys, but it posts OnDeviceDownloadsTask.
                    homeActivity.uiHandler.postDelayed(new OnDeviceDownloadsTask(this), 200L);
                }
            }

            else if (intentRate.getBooleanExtra("home_more",false)) {
                homeActivity.showMainTab();
                // If the music tab is already selected, only selectMusicTabDelayed runs and no
                // flag is set. Otherwise the music tab is selected and the dispatch is marked
                // done.
                if(homeActivity.bottomTabBar.getSelectedTabId() ==  R.id.home_bottom_tab_music)
                {
                    homeActivity.selectMusicTabDelayed();
                }
                else if (!HomeActivity.isExiting) {
                    if (homeActivity.awaitingResult) {
                        homeActivity.runDeferredTask();
                    }
                    homeActivity.bottomTabId = R.id.home_bottom_tab_music;
                    homeActivity.selectTabSafely(homeActivity.bottomTabId);
                    HomeActivity.isExiting = true;
                    homeActivity.fromNotification = false;
                }
            }

            else if (intentRate.getBooleanExtra("video_more",false)) {
                homeActivity.showMainTab();
                // Same pattern for the video tab, except that an already-selected video tab leads
                // to selectDownloadTabDelayed.
                if(homeActivity.bottomTabBar.getSelectedTabId() ==  R.id.home_bottom_tab_video)
                {
                    homeActivity.selectDownloadTabDelayed();
                }
                else{
                if (!HomeActivity.isExiting) {
                    if (homeActivity.awaitingResult) {
                        homeActivity.runDeferredTask();
                    }
                    homeActivity.bottomTabId = R.id.home_bottom_tab_video;
                    homeActivity.selectTabSafely(homeActivity.bottomTabId );
                    HomeActivity.isExiting = true;
                    homeActivity.fromNotification = false;
                }}
            }

            else if (intentRate.getBooleanExtra("settings",false)) {
                // The settings keys from here down open SettingsActivity. Most of them pass one
                // boolean extra that names the section to show; audio_quality maps to
                // isAudioSetting.
                Intent launchIntent = new Intent(homeActivity, SettingsActivity.class);
                homeActivity.startActivity(launchIntent);
                HomeActivity.isExiting = true;
                homeActivity.getIntent().removeExtra("settings");
                homeActivity.fromNotification = false;
            }

            else if (intentRate.getBooleanExtra("app_tour",false)) {

                HomeActivity.isExiting = true;
                homeActivity.getIntent().removeExtra("app_tour");
                homeActivity.fromNotification = false;
            }

            else if (intentRate.getBooleanExtra("search",false) || intentRate.getBooleanExtra("song_catcher",false)) {
                homeActivity.showMainTab();
                // search and song_catcher open the same search screen, and both keys are removed.
                if (homeActivity.awaitingResult) {
                    homeActivity.runDeferredTask();
                }

                homeActivity.openSearchScreen(false, false);
                HomeActivity.isExiting = true;
                homeActivity.getIntent().removeExtra("search");
                homeActivity.getIntent().removeExtra("song_catcher");
                homeActivity.fromNotification = false;
            }

            else if (intentRate.getBooleanExtra("show_languages",false)) {
                homeActivity.showMainTab();
                Intent launchIntent = new Intent(homeActivity, SettingsActivity.class);
                launchIntent.putExtra("show_languages",true);
                homeActivity.startActivity(launchIntent);
                HomeActivity.isExiting = true;
                homeActivity.getIntent().removeExtra("show_languages");
                homeActivity.fromNotification = false;
            }

            else if (intentRate.getBooleanExtra("show_membership",false)) {
                homeActivity.showMainTab();
                Intent launchIntent = new Intent(homeActivity, SettingsActivity.class);
                launchIntent.putExtra("show_membership",true);
                launchIntent.putExtra("deeplink", true);
                // show_membership also forwards weburl and a deeplink flag, then drops weburl from
                // this Intent.
                launchIntent.putExtra("weburl", homeActivity.getIntent().getStringExtra("weburl"));
                homeActivity.startActivity(launchIntent);
                HomeActivity.isExiting = true;
                homeActivity.getIntent().removeExtra("show_membership");
                homeActivity.getIntent().removeExtra("weburl");
                homeActivity.fromNotification = false;
            }

            else if (intentRate.getBooleanExtra("audio_download_quality",false)) {
                homeActivity.showMainTab();
                Intent launchIntent = new Intent(homeActivity, SettingsActivity.class);
                launchIntent.putExtra("audio_download_quality",true);
                homeActivity.startActivity(launchIntent);
                HomeActivity.isExiting = true;
                homeActivity.getIntent().removeExtra("audio_download_quality");
                homeActivity.fromNotification = false;
            }

            else if (intentRate.getBooleanExtra("lang_selection",false)) {
                homeActivity.showMainTab();
                Intent launchIntent = new Intent(homeActivity, SettingsActivity.class);
                launchIntent.putExtra("lang_selection",true);
                homeActivity.startActivity(launchIntent);
                HomeActivity.isExiting = true;
                homeActivity.getIntent().removeExtra("lang_selection");
                homeActivity.fromNotification = false;
            }

            else if (intentRate.getBooleanExtra("video_download_quality",false)) {
                homeActivity.showMainTab();
                Intent launchIntent = new Intent(homeActivity, SettingsActivity.class);
                launchIntent.putExtra("video_download_quality",true);
                homeActivity.startActivity(launchIntent);
                HomeActivity.isExiting = true;
                homeActivity.getIntent().removeExtra("video_download_quality");
                homeActivity.fromNotification = false;
            }

            else if (intentRate.getBooleanExtra("download_setting",false)) {
                homeActivity.showMainTab();
                Intent launchIntent = new Intent(homeActivity, SettingsActivity.class);
                launchIntent.putExtra("download_setting",true);
                homeActivity.startActivity(launchIntent);
                HomeActivity.isExiting = true;
                homeActivity.getIntent().removeExtra("download_setting");
                homeActivity.fromNotification = false;
            }

            else if (intentRate.getBooleanExtra("audio_quality",false)) {
                homeActivity.showMainTab();
                Intent launchIntent = new Intent(homeActivity, SettingsActivity.class);
                launchIntent.putExtra("isAudioSetting",true);
                homeActivity.startActivity(launchIntent);
                HomeActivity.isExiting = true;
                homeActivity.getIntent().removeExtra("audio_quality");
                homeActivity.fromNotification = false;
            }

            else if (intentRate.getBooleanExtra("video_latest",false)) {
                homeActivity.showMainTab();
                // video_latest selects the video tab and removes its key, but leaves
                // fromNotification as it was.
                if (!HomeActivity.isExiting)
                {
                    if (homeActivity.awaitingResult) {
                        homeActivity.runDeferredTask();
                    }
                    homeActivity.bottomTabId = R.id.home_bottom_tab_video;
                    homeActivity.selectTabSafely(homeActivity.bottomTabId );
                    HomeActivity.isExiting = true;
                    homeActivity.getIntent().removeExtra("video_latest");
                }
            }

            else if (intentRate.getBooleanExtra("audio_featured",false)) {}

            else if (!TextUtils.isEmpty(homeActivity.getIntent().getStringExtra("Subscription_Plans"))) {
                // Subscription_Plans carries a menu title rather than a flag. The title is matched
                // against the cached left-menu JSON, which is parsed with Gson.
                homeActivity.showMainTab();
                String key = homeActivity.getIntent().getStringExtra("Subscription_Plans");
                AppLogger.log(key + " key ::::::::::::::::::::::: "+key);
                try {
                    CacheManager2 cacheManager = new CacheManager2(homeActivity);
                    // Gson returns null for null JSON, and that skips the search. A parse error is
                    // caught below.
                    String response = cacheManager.getLeftMenuJson();
                    LeftMenuResponse mLeftMenuResponse = GsonProvider.getInstance().getGson(GsonProvider.sequence).fromJson(response, LeftMenuResponse.class);
                    if (mLeftMenuResponse != null) {
                        List<LeftMenuItem> leftmenuList = mLeftMenuResponse.getMenuItems();
                        // Open the first left-menu entry whose title matches the requested plan key.
                        for (LeftMenuItem menuItem : leftmenuList
                                ) {
                            // Title and alternate title are each compared ignoring case, so a key
                            // "premium" matches the title "Premium". Empty titles never match.
                            if ((!TextUtils.isEmpty(menuItem.getTitle()) && menuItem.getTitle().equalsIgnoreCase(key)) || (!TextUtils.isEmpty(menuItem.getAltTitle()) && menuItem.getAltTitle().equalsIgnoreCase(key))) {
                                LeftMenuFragment.MenuItem2 item = null;
                                // MenuItem2 is an inner class, so it needs an enclosing fragment
                                // instance; one is created when the activity has none yet.
                                LeftMenuFragment menuFragment = homeActivity.leftMenuFragment == null
                                        ? homeActivity.createLeftMenuFragment() : homeActivity.leftMenuFragment;
                                // The label uses the title when present and falls back to the
                                // alternate title, in the same order as the test above.
                                if (menuItem.getTitle() != null && !menuItem.getTitle().equals("")) {
                                    item = menuFragment.new MenuItem2(menuItem.getTitle(), "", menuItem.getMenuType(), menuItem.getMenuLink(), menuItem.getMenuImage(), menuItem.getMenuTag(), menuItem.getExtraData());

                                } else if (menuItem.getAltTitle() != null && !menuItem.getAltTitle().equals("")) {
                                    item = menuFragment.new MenuItem2(menuItem.getAltTitle(), "", menuItem.getMenuType(), menuItem.getMenuLink(), menuItem.getMenuImage(), menuItem.getMenuTag(), menuItem.getExtraData());

                                }
                                if (item != null) {
                                    homeActivity.onMenuItemSelected(item, null);
                                }
                                // isExiting is set and the key removed only when a match is found.
                                // With no match, both stay as they were.
                                HomeActivity.isExiting = true;
                                homeActivity.getIntent().removeExtra("Subscription_Plans");
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure, including a null menu list reached by the loop, clears the
                    // activity's leftMenuResponse and is logged.
                    homeActivity.leftMenuResponse = null;
                    AppLogger.logException(e);
                }
                // fromNotification is cleared whether or not a match was found.
                homeActivity.fromNotification = false;

            }

            else {

                // These keys are checked only after every key above has failed. podcasts is
                // matched by its presence, not by a true value.
                if (homeActivity.getIntent().hasExtra("podcasts")) {
                    homeActivity.showMainTab();
                    homeActivity.showCategoryPodcast();
                    HomeActivity.isExiting = true;
                    homeActivity.getIntent().removeExtra("podcasts");
                    homeActivity.fromNotification = false;
                } else if (homeActivity.getIntent().getBooleanExtra("playlist_page", false)) {
                    homeActivity.showMainTab();
                    homeActivity.showCategoryPlaylist();
                    HomeActivity.isExiting = true;
                    homeActivity.getIntent().removeExtra("playlist_page");
                    homeActivity.fromNotification = false;
                } else if (homeActivity.getIntent().getBooleanExtra("playlist_genre_page", false)) {
                    homeActivity.showMainTab();
                    homeActivity.showCategoryPlaylist();
                    String playlist_title = homeActivity.getIntent().getStringExtra("playlist_title");
                    String playlist_value = homeActivity.getIntent().getStringExtra("playlist_value");
                    // The genre playlist list opens only when both title and value are non-empty.
                    // Otherwise only the playlist category shows, but the key is still consumed.
                    if (!TextUtils.isEmpty(playlist_value) && !TextUtils.isEmpty(playlist_title)) {
                        HomeListingContent playlistItem = new HomeListingContent();
                        playlistItem.setTitle(playlist_title);
                        playlistItem.setGenre(playlist_value);
                        playlistItem.setBucketType("genreBucketList");
                        homeActivity.showCategoryPlaylists(playlistItem);
                    }
                    HomeActivity.isExiting = true;
                    homeActivity.getIntent().removeExtra("playlist_genre_page");
                    homeActivity.fromNotification = false;
                } else if (homeActivity.getIntent().getBooleanExtra("playlist_browse_page", false)) {
                    homeActivity.showMainTab();
                    homeActivity.showCategoryPlaylist();
                    String playlist_title = homeActivity.getIntent().getStringExtra("playlist_title");
                    String playlist_value = homeActivity.getIntent().getStringExtra("playlist_value");
                    if (!TextUtils.isEmpty(playlist_value) && !TextUtils.isEmpty(playlist_title)) {
                        HomeListingContent playlistItem = new HomeListingContent();
                        playlistItem.setTitle(playlist_title);
                        // The browse variant differs only in setting browseCategory and the
                        // browseBucketList type.
                        playlistItem.setBrowseCategory(playlist_value);
                        playlistItem.setBucketType("browseBucketList");
                        homeActivity.showCategoryPlaylists(playlistItem);
                    }
                    HomeActivity.isExiting = true;
                    homeActivity.getIntent().removeExtra("playlist_browse_page");
                    homeActivity.fromNotification = false;
                } else if (homeActivity.getIntent().getBooleanExtra("mymusic", false)) {
                     homeActivity.showMainTab();
                // mymusic and foryou wait 400 ms before their task runs, twice the delay of the
                // tab tasks above. Their flags are set at once, before the task runs.
                homeActivity.uiHandler.postDelayed(new MyMusicTask(this), 400L);
                    HomeActivity.isExiting = true;
                    homeActivity.getIntent().removeExtra("mymusic");
                    homeActivity.fromNotification = false;
                } else if (homeActivity.getIntent().getBooleanExtra("foryou", false)) {
                    homeActivity.showMainTab();
                homeActivity.uiHandler.postDelayed(new ForYouTask(this), 400L);
                    HomeActivity.isExiting = true;
                    homeActivity.getIntent().removeExtra("foryou");
                    homeActivity.fromNotification = false;
                }
            }
            // fromNotification keeps its current value only when a non-empty code extra is
            // present; otherwise it is cleared here, whichever branch ran.
            if(!homeActivity.getIntent().hasExtra("code") || TextUtils.isEmpty(homeActivity.getIntent().getStringExtra("code"))){
                homeActivity.fromNotification = false;
            }

        AppLogger.log(homeActivity.contentType + " wasInBackground ::::::::::::::::::::::: " + HomeActivity.homeReloadNeeded);
        // When handleDeepLinkExtras reports that it did not handle the Intent, a home reload is
        // flagged and handleIntentIfReady takes over. This step sits inside the dispatch guard, so
        // it runs only for from_alert Intents while isExiting is unset.
        if(!homeActivity.handleDeepLinkExtras()){
            HomeActivity.homeReloadNeeded = true;
            homeActivity.handleIntentIfReady();
        }
    }

        // Removing from_alert ends notification handling, so a later run skips both the back-stack
        // trim and the dispatch. This runs whether or not a branch matched, but not when an
        // earlier step has thrown.
        homeActivity.getIntent().removeExtra("from_alert");

            // The drawer toggle is synced only when it exists, and only after any tab or screen
            // changes above.
            if (homeActivity.drawerToggle != null) {
                homeActivity.drawerToggle.syncState();
            }
        }catch (Exception e){
            // Failures are reported only by printing them, so run() never passes an exception to
            // its caller.
            e.printStackTrace();
        }
    }

}
