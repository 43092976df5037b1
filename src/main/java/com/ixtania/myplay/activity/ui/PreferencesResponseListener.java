/*
 * Handles MainActivity's preference API responses, choosing a branch by callback id. A successful
 * save (200102) wipes the cached listings, broadcasts preference_change and confirms with a toast.
 * A fetch (200101) copies the music and video preferences into the app config and calls
 * applyPreferences only for values that changed. onStart and onFailure only log the id. Each
 * branch catches and logs its own exceptions, so a malformed response is logged rather than thrown
 * to the caller.
 */
package com.ixtania.myplay.activity.ui;

import android.content.Intent;
import android.text.TextUtils;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.data.dao.ixtania.MusicCategoriesResponse;
import com.ixtania.myplay.activity.data.dao.ixtania.MyPreferencesResponse;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;

import java.util.Map;

class PreferencesResponseListener implements ResponseListener {
    final MainActivity activity;

    PreferencesResponseListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onFailure(int callbackId, ApiRequest.ErrorType errorType, String errorMessage) {
        AppLogger.log("Operation id :::: " + callbackId);
    }

    @Override
    public void onStart(int callbackId) {
        AppLogger.log("Operation id :::: " + callbackId);
    }

    @Override
    public void onSuccess(int callbackId, Map<String, Object> map) {
        // In the save branch str stays empty, so the cached home key below is set to an empty
        // string. In the fetch branch it collects a changed video preference.
        String str = "";
        if (callbackId == 200102) {
            try {
                AppLogger.info("MainActivity", "Successed saving my preferences.");
                MyPreferencesResponse preferences;
                int uid;
                preferences = (MyPreferencesResponse) map.get("response_key_preferences_save");
                uid = preferences.getCode();
                // Codes 1 and 200 count as success; any other code leaves the caches untouched and
                // shows no toast.
                if (uid == 1 || uid == 200) {
                    activity.appConfig.setMusicListingCache(null);
                    activity.appConfig.setVideoListingCache(null);
                    activity.appConfig.setRadioListingCache(null);
                    activity.appConfig.setDiscoverCache(null);
                    activity.appConfig.setCachedPlaylistListing(null);
                    activity.appConfig.setCachedArtistListing(null);


                    Intent broadcastIntent = new Intent();
                    broadcastIntent.setAction("preference_change");
                    broadcastIntent.putExtra("preference_change", true);
                    broadcastIntent.putExtra("selectedLanguage", this.activity.selectedLanguage);
                    this.activity.sendBroadcast(broadcastIntent);
                    // The broadcast is sent even while the activity is finishing; in that case
                    // only the home-key reset and the toast are skipped.
                    if (!activity.isFinishing()) {
                        activity.appConfig.setCachedHomeKey(str);
                        AppUtils.makeToast(this.activity, activity.getResources().getString(R.string.my_preferences_saved_categories), 1).show();

                    }
                }
            } catch (Exception exc) {
                exc.printStackTrace();
                AppLogger.logException(exc);
            }
        } else if (callbackId == 200101) {
            String localStr = "";
            try {
                AppLogger.info("MainActivity", "Successed getting users Preferences.");
                MyPreferencesResponse preferences = (MyPreferencesResponse) map.get("response_key_preferences");
                MediaContentType contentType = (MediaContentType) map.get("response_key_preferences_content_type");
                try {
                    // For an empty music preference nothing is stored and localStr stays empty, so
                    // music alone never triggers applyPreferences.
                    if (TextUtils.isEmpty(preferences.getMusicPreferences()))
                        localStr = "";
                    else {

                        // The comparison ignores case. For example, a stored "hindi" and a server
                        // "HINDI" leave localStr empty, but the stored value still becomes
                        // "HINDI".
                        if (!preferences.getMusicPreferences().equalsIgnoreCase(activity.appConfig.getMusicPreferences()))
                            localStr = preferences.getMusicPreferences();

                        activity.appConfig.setMusicPreferences(preferences.getMusicPreferences());
                    }


                    if (!TextUtils.isEmpty(preferences.getVideoPreferences())) {

                        if (!preferences.getVideoPreferences().equalsIgnoreCase(activity.appConfig.getVideoPreferences()))
                            str = preferences.getVideoPreferences();

                        activity.appConfig.setVideoPreferences(preferences.getVideoPreferences());
                    } else
                        activity.appConfig.setVideoPreferences(str);

                    // Set only if nothing above threw; an exception there is logged and
                    // processing continues.
                    MainActivity.preferencesLoaded = true;
                } catch (Exception e) {
                    AppLogger.logException(e);
                }

                // If neither value changed or both were empty, the method returns without applying
                // anything. This is also the path taken after a null response fails above.
                if (TextUtils.isEmpty(localStr) && TextUtils.isEmpty(str)) {
                    return;
                }

                // Only changed values are passed, and an unchanged one goes as an empty string.
                // For example, a new music value with the same video value gives
                // applyPreferences(0, music, contentType, "", false).
                activity.applyPreferences(0, localStr, contentType, str, false);
            } catch (Exception exc) {
                exc.printStackTrace();
                AppLogger.logException(exc);
            }
        } else if (callbackId == 200016) {
            try {
                MusicCategoriesResponse musicCategoriesResponse = (MusicCategoriesResponse) map.get("result_key_object_categories");
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.logException(e);
            }
        }
    }
}
