/*
 * Handles the click on the logout confirmation dialog. For the XIAOMI social network, logout goes
 * to the social login helper with the fragment as callback. For every other case the local logout
 * runs here. It marks analytics and marketing attributes as logged out and clears the session. It
 * resets user prefs to the silent user id with empty profile fields. It moves the user tags to
 * not-logged-in and free-user and drops the trial tags. It then clears the playlists and the audio
 * cache. It calls prepareLogout first and finishLogout last.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.DialogInterface;

import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.data.dao.ixtania.PlaylistItem;
import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.data.dao.ixtania.SocialNetwork;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.util.AnalyticsHelper;
import com.ixtania.myplay.activity.util.AnalyticsUtil;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.AppboyEventHelper;
import com.ixtania.myplay.activity.util.analytics.CommonAnalytics;
import com.ixtania.myplay.activity.util.analytics.AnalyticsTracker;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

class LogoutDialogListener implements DialogInterface.OnClickListener {
    final LogoutFragment fragment;

    LogoutDialogListener(LogoutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        try {
            if (this.fragment.socialNetwork != null && this.fragment.socialNetwork == SocialNetwork.XIAOMI) {
                this.fragment.socialLoginHelper.logout(this.fragment);
            } else {
                LanguageFragment.needsRefresh = true;
                this.fragment.prepareLogout();
                AnalyticsUtil.init();
                AnalyticsTracker.logout();
                AppboyEventHelper.setAppboyAttributeSafely(this.fragment.getContext(), AppboyEventHelper.userLoggedInStatus, AppboyEventHelper.loggedOut);
                CommonAnalytics.recordAttribute(this.fragment.getContext(), "Log-In Status", "Logged out");
                AnalyticsHelper.logEvent(this.fragment.getContext(), "login_type", "logged_out");
                this.fragment.sessionManager.clear();
                this.fragment.userPrefs.setSessionId(null);
                // The user id is replaced with the silent user id rather than cleared, so an id
                // stays set after logout.
                this.fragment.userPrefs.setUserId(this.fragment.userPrefs.getSilentUserId());
                this.fragment.userPrefs.setFirstName(null);
                this.fragment.userPrefs.setLastName(null);
                // Email, phone and gender become empty strings, while the session id and names
                // become null.
                this.fragment.userPrefs.setUserEmail("");
                this.fragment.userPrefs.setPhoneNumber("");
                this.fragment.userPrefs.setGender("");
                AppUtils.updateUserId((String) null, this.fragment.socialLoginHelper.getSession().getUserId());
                // The tag set is changed in place and saved after each step. Each step has its own
                // try, so one failure does not stop the rest. For example, {logged-in, paid-user,
                // Trial} ends as {not-logged-in, free-user}.
                Set<String> tags = AppUtils.getUserTags();
                try {
                    // The swap is skipped entirely when not-logged-in is already present.
                    if (!tags.contains("not-logged-in")) {
                        tags.remove("logged-in");
                        tags.add("not-logged-in");
                        AppUtils.setUserTags(tags);
                    }
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
                try {
                    if (!tags.contains("free-user")) {
                        tags.remove("paid-user");
                        tags.add("free-user");
                        AppUtils.setUserTags(tags);
                    }
                } catch (Exception e2) {
                    AppLogger.logException(e2);
                }
                try {
                    // The trial tags are removed and saved every time, whether or not they were
                    // present.
                    tags.remove("Trial_expired");
                    tags.remove("Trial");
                    AppUtils.setUserTags(tags);
                } catch (Exception e3) {
                    AppLogger.logException(e3);
                }
                try {
                    // Storing an empty map clears the saved playlists. The cache is then reset,
                    // the favorite artist service restarted, and continue-listening cleared on the
                    // live HomeActivity if there is one.
                    DataManager instance = DataManager.getInstance(this.fragment.getActivity());
                    instance.storePlaylists(new HashMap<Long, PlaylistItem>(), null);
                    AudioCacheManager.reset();
                    instance.startFavoriteArtistService(this.fragment.getActivity().getApplicationContext());
                    if (HomeActivity.instance != null) {
                        HomeActivity.instance.clearContinueListening();
                    }
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
                // Reached even when the data reset above failed, since that block catches its own
                // exceptions.
                this.fragment.finishLogout();
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }
}
