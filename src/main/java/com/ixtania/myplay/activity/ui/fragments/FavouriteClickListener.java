/*
 * Handles taps on the media details favourite button. It needs an attached activity and a
 * logged-in user, and shows the login screen otherwise. A selected button removes the favourite;
 * an unselected one adds it, records the add for tracking and counts it toward the rating prompt.
 * Either way both the body and header buttons are disabled afterwards.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.util.AppRater;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.analytics.AppsFlyerTracker;

/**
 * Click listener for the favourite toggle button on media item details.
 */
class FavouriteClickListener implements View.OnClickListener {

    final MediaDetailsFragment fragment;

    FavouriteClickListener(MediaDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() == null) return;
        if (!AppUtils.isUserLoggedIn()) {
            AppUtils.showLogin(fragment.getActivity());
            return;
        }
        // The selected state decides between remove and add; this method never changes that state
        // itself.
        if (v.isSelected()) {
            fragment.favoriteImage.setImageResource(R.string.ic_favourite_white);
            fragment.favoriteImageHeader.setImageResource(R.string.ic_favourite_white);
            // Content types "110" and "109" override favoriteMediaType. Any other type keeps its
            // previous value.
            if (fragment.mediaItem.getTypeId() != null && fragment.mediaItem.getTypeId().equalsIgnoreCase("110")) {
                fragment.favoriteMediaType = "podcast_track";
            } else if (fragment.mediaItem.getTypeId() != null && fragment.mediaItem.getTypeId().equalsIgnoreCase("109")) {
                fragment.favoriteMediaType = "podcast_album";
            }
            // The fragment is passed to the data manager as the callback for the removal result.
            fragment.dataManager.removeFavorite(String.valueOf(fragment.mediaItem.getId()), fragment.favoriteMediaType, fragment);
        } else {
            fragment.favoriteImage.setImageResource(R.string.ic_favourite_outline_feel);
            fragment.favoriteImageHeader.setImageResource(R.string.ic_favourite_outline_feel);
            if (fragment.mediaItem.getTypeId() != null && fragment.mediaItem.getTypeId().equalsIgnoreCase("110")) {
                fragment.favoriteMediaType = "podcast_track";
            } else if (fragment.mediaItem.getTypeId() != null && fragment.mediaItem.getTypeId().equalsIgnoreCase("109")) {
                fragment.favoriteMediaType = "podcast_album";
            }
            fragment.dataManager.addFavorite(String.valueOf(fragment.mediaItem.getId()), fragment.favoriteMediaType, fragment);
            AppsFlyerTracker.trackFavourite(fragment.getActivity().getApplicationContext(),
                    fragment.favoriteMediaType, String.valueOf(fragment.mediaItem.getId()));
            // Only adding a favourite counts as a significant event for the rating prompt;
            // removing one does not.
            new AppRater(fragment.appContext).onSignificantEvent(true);
        }
        // Disabled buttons receive no clicks, so a second tap cannot send another add or remove
        // request.
        fragment.favoriteButton.setEnabled(false);
        fragment.favoriteButtonHeader.setEnabled(false);
    }
}
