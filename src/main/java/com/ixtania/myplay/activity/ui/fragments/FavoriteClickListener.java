/*
 * Toggles a media item's favorite state from a details screen, reading and writing the
 * MediaDetailsFragment's views and fields directly. The view's selected flag picks the direction:
 * selected means remove, otherwise add. Both paths swap the icons, disable both favorite buttons,
 * resolve the media type string and call the data manager with the fragment as callback. Only the
 * add path also records tracking, rating and analytics events.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.util.AnalyticsEvent;
import com.ixtania.myplay.activity.util.AnalyticsParam;
import com.ixtania.myplay.activity.util.ActionParam;
import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppRater;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.analytics.AppsFlyerTracker;

import java.util.HashMap;

class FavoriteClickListener implements View.OnClickListener {
    final MediaDetailsFragment trackDetailFragment;

    FavoriteClickListener(MediaDetailsFragment trackDetailFragment) {
        this.trackDetailFragment = trackDetailFragment;
    }

    @Override
    public void onClick(View view) {
        HashMap<String, String> eventPropertiesMap;
        // A detached fragment has no activity, so the click is ignored before any view or field is
        // touched.
        if (this.trackDetailFragment.getActivity() == null) {
            return;
        }
        // An offline tap shows a message and changes nothing.
        if (!AppUtils.isOnline()) {
            AppUtils.showOfflineMessage(this.trackDetailFragment.getActivity());
            return;
        }
        try {
            // A selected view means the item is already a favorite, so this branch removes it and
            // returns before any analytics are sent.
            if (view.isSelected()) {
                this.trackDetailFragment.favoriteImage.setImageResource(R.string.ic_favourite_white);
                this.trackDetailFragment.favoriteImageHeader.setImageResource(R.string.ic_favourite_white);
                // Both buttons are disabled so repeated taps cannot send overlapping requests;
                // nothing in this listener enables them again.
                this.trackDetailFragment.favoriteButton.setEnabled(false);
                this.trackDetailFragment.favoriteButtonHeader.setEnabled(false);
                // Type id "110" gives "podcast_track" and "109" gives "podcast_album", compared
                // case-insensitively; any other or null id leaves favoriteMediaType at its current
                // value.
                if (this.trackDetailFragment.mediaItem.getTypeId() != null && this.trackDetailFragment.mediaItem.getTypeId().equalsIgnoreCase("110")) {
                    this.trackDetailFragment.favoriteMediaType = "podcast_track";
                } else if (this.trackDetailFragment.mediaItem.getTypeId() != null && this.trackDetailFragment.mediaItem.getTypeId().equalsIgnoreCase("109")) {
                    this.trackDetailFragment.favoriteMediaType = "podcast_album";
                }
                this.trackDetailFragment.dataManager.removeFavorite(String.valueOf(this.trackDetailFragment.mediaItem.getId()), this.trackDetailFragment.favoriteMediaType, this.trackDetailFragment);
                return;
            }
            this.trackDetailFragment.favoriteImage.setImageResource(R.string.ic_favourite_outline_feel);
            this.trackDetailFragment.favoriteImageHeader.setImageResource(R.string.ic_favourite_outline_feel);
            this.trackDetailFragment.favoriteButton.setEnabled(false);
            this.trackDetailFragment.favoriteButtonHeader.setEnabled(false);
            if (this.trackDetailFragment.mediaItem.getTypeId() != null && this.trackDetailFragment.mediaItem.getTypeId().equalsIgnoreCase("110")) {
                this.trackDetailFragment.favoriteMediaType = "podcast_track";
            } else if (this.trackDetailFragment.mediaItem.getTypeId() != null && this.trackDetailFragment.mediaItem.getTypeId().equalsIgnoreCase("109")) {
                this.trackDetailFragment.favoriteMediaType = "podcast_album";
            }
            // On the add path the media type is resolved the same way, then the request is sent
            // with the fragment as callback.
            this.trackDetailFragment.dataManager.addFavorite(String.valueOf(this.trackDetailFragment.mediaItem.getId()), this.trackDetailFragment.favoriteMediaType, this.trackDetailFragment);
            AppsFlyerTracker.trackFavourite(this.trackDetailFragment.getActivity().getApplicationContext(), this.trackDetailFragment.favoriteMediaType, String.valueOf(this.trackDetailFragment.mediaItem.getId()));
            // Counts as a significant event for the app rating prompt.
            new AppRater(this.trackDetailFragment.appContext).onSignificantEvent(true);
            eventPropertiesMap = new HashMap<>();
            eventPropertiesMap.put(AnalyticsParam.TitleContentID.toString(), this.trackDetailFragment.mediaItem.getTitle() + "_" + String.valueOf(this.trackDetailFragment.mediaItem.getId()));
            eventPropertiesMap.put(AnalyticsParam.Type.toString(), this.trackDetailFragment.mediaItem.getMediaType().toString());
            eventPropertiesMap.put(AnalyticsParam.Source.toString(), this.trackDetailFragment.source);
            AnalyticsTracker.logEvent(AnalyticsEvent.FavoriteButton.toString(), eventPropertiesMap);
            // The map is reused, so it is cleared to keep the FavoriteButton keys out of the
            // screen event.
            eventPropertiesMap.clear();
            eventPropertiesMap.put(AnalyticsParam.SourceSection.toString(), this.trackDetailFragment.sourceSection);
            eventPropertiesMap.put(ActionParam.ActionTaken.toString(), ActionParam.Favorite.toString());
            AnalyticsTracker.logEvent(this.trackDetailFragment.screenEventName, eventPropertiesMap);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }
}
