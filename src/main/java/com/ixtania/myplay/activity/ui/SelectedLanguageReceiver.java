/*
 * Handles a language-selection broadcast in HomeActivity. A non-empty language is reported to
 * analytics and stored in upper case, as the video language while the home shows video content and
 * as the music language otherwise. Whatever the extra holds, the receiver then resets the startup
 * and home caches. It then asks every home content, media-list and radio fragment, the linear TV
 * fragment and the navigation fragment to reload. Each reload step has its own try block, so a
 * failure in one group does not stop the later ones.
 */
package com.ixtania.myplay.activity.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.ui.fragments.HomeContentFragment;
import com.ixtania.myplay.activity.ui.fragments.MediaListFragment;
import com.ixtania.myplay.activity.ui.fragments.RadioListingFragment;
import com.ixtania.myplay.activity.util.AnalyticsEvent;
import com.ixtania.myplay.activity.util.AnalyticsParam;
import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.AppLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class SelectedLanguageReceiver extends BroadcastReceiver
{
    final HomeActivity home;

    SelectedLanguageReceiver(HomeActivity homeactivity)
    {
        super();
        home = homeactivity;
    }

    public void onReceive(Context context, Intent intent)
    {
        String str = intent.getStringExtra("selectedLanguage");
        // An absent or empty extra skips the analytics event and the language update, but not the
        // cache reset and reloads below.
        if (!TextUtils.isEmpty(str))
        {
            String sVal = AnalyticsEvent.BrowseBy.toString();
            Map<String, String> map = new HashMap<String, String>();
            String key = AnalyticsParam.LanguageSelected.toString();
            String val = str;
            map.put(key, val);
            AnalyticsTracker.logEvent(sVal, map);

            // Only VIDEO selects the video setting; any other content type, including null,
            // updates the music language. For example, "hindi" while video is showing is stored as
            // "HINDI" through setVideoLanguage.
            if (home.contentType==MediaContentType.VIDEO){
                home.appSettings.setVideoLanguage(str.toUpperCase());
            }
            else {
                home.appSettings.setMusicLanguage(str.toUpperCase());
            }

            AppLogger.log("PREFERENCES_SAVE onBrowseByCategoryItemSelected:" + str);
        }
        home.handleIntentContent();
        home.isLandscapeLocked = true;
        home.handlePromoUnit(home.userDetailPromoUnit);
        // Fresh empty lists replace the static caches instead of clearing the old ones, so any
        // code still holding the previous lists keeps their contents.
        OnApplicationStartsActivity.cachedSections = new ArrayList<>();
        OnApplicationStartsActivity.cachedPromos = new ArrayList<>();
        // The home cache and its key are reset before any fragment refresh below runs, so the
        // reloads start from empty home caches.
        home.appSettings.setHomeListingCache(null);
        home.appSettings.setCachedHomeKey("");
        try
        {
            List<HomeContentFragment> list = home.getListFragments();
            if (list != null)
            {
                Iterator<HomeContentFragment> iterator = list.iterator();
                while (iterator.hasNext())
                {
                    HomeContentFragment content_fragment = iterator.next();
                    content_fragment.onRefresh();
                }
            }
        }
        catch (Exception exc)
        {
            exc.printStackTrace();
        }
        // Getting the list and iterating over it are guarded separately. If getMediaFragments
        // throws, mediaFragments stays null and the loop is skipped; the radio fragments below
        // follow the same pattern.
        List<MediaListFragment> mediaFragments;
        Iterator<MediaListFragment> iterator;
        mediaFragments = null;
        try
        {
            mediaFragments = home.getMediaFragments();
        }
        catch (Exception exc)
        {
            exc.printStackTrace();
        }
        try
        {
            if (mediaFragments != null)
            {
                iterator = mediaFragments.iterator();
                while (iterator.hasNext())
                {
                    MediaListFragment media = iterator.next();
                    media.loadMediaItems();
                }
            }
        }
        catch (Exception exc) {
            exc.printStackTrace();
        }

        List<RadioListingFragment> list = null;
        try
        {
            list = home.getDetailFragments();
        }
        catch (Exception exc)
        {
            exc.printStackTrace();
        }
        try
        {
            if (list != null)
            {
                Iterator<RadioListingFragment> radioIterator = list.iterator();
                while (radioIterator.hasNext())
                {
                    RadioListingFragment radio_listing = radioIterator.next();
                    radio_listing.loadRadioData();
                }
            }
        }
        catch (Exception exc) {
            exc.printStackTrace();
        }
        try
        {
            // Unlike the other steps, a failure in the linear TV refresh is swallowed without
            // being printed.
            if (home.linearTvFragment != null)
            {
                home.linearTvFragment.refreshData();
            }
        }
        catch (Exception exc) {}
        try
        {
            home.refreshNavigationFragment();
        }
        catch (Exception exc)
        {
            exc.printStackTrace();
        }
    }
}
