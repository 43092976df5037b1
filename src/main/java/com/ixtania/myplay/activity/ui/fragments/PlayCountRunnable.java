/*
 * Alternates the media details subtitle between counts and the default subtitle: each run flips
 * owner.showCountsNext, so successive runs show play and favorite counts, then
 * owner.defaultSubtitle, then counts again. The chosen text is set on subtitleView, which is
 * hidden when the text is empty, and the owner's subtitle layout is then refreshed.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.text.TextUtils;
import android.view.View;

import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;

class PlayCountRunnable implements Runnable {

    final MediaDetailsFragment owner;

    PlayCountRunnable(MediaDetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            String subText = "";
            if (owner.showCountsNext) {
                owner.showCountsNext = false;
                int count = 0;

                // Play counts are looked up only for tracks; other media types show favorites
                // alone.
                if (owner.mediaItem.getMediaType() == MediaType.TRACK) {
                    count = AudioCacheManager.getPlayCount(String.valueOf(owner.mediaItem.getId()), owner.mediaItem.getMediaType().toString().toLowerCase());
                    if (count > 0) {
                        subText = AppUtils.formatCount(String.valueOf(count), 0) + " Plays";
                    }
                }
                int favCount = AudioCacheManager.getFavoriteCount(String.valueOf(owner.mediaItem.getId()), owner.mediaItem.getMediaType().toString().toLowerCase());
                if (favCount > 0) {
                    // The separator is added only when a play count is already present, so a track
                    // with both counts shows plays, then " | ", then favorites.
                    if (!TextUtils.isEmpty(subText)) {
                        subText = subText + " | ";
                    }
                    subText = subText + AppUtils.formatCount(String.valueOf(favCount), 0) + " Favorites";
                }
                // With no positive counts the default subtitle is used, so a counts turn can show
                // the same text as a default turn.
                if (TextUtils.isEmpty(subText)) {
                    subText = owner.defaultSubtitle;
                }

            } else {
                owner.showCountsNext = true;
                subText = owner.defaultSubtitle;
            }

            if (owner.subtitleView != null) {
                owner.subtitleView.setText(subText);
                if (!TextUtils.isEmpty(subText)) {
                    // setVisibility is called only when the visibility actually changes.
                    if (owner.subtitleView.getVisibility() != View.VISIBLE)
                        owner.subtitleView.setVisibility(View.VISIBLE);
                } else {
                    if (owner.subtitleView.getVisibility() != View.GONE)
                        owner.subtitleView.setVisibility(View.GONE);
                }
            }
            owner.refreshSubtitleLayout();
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }
}
