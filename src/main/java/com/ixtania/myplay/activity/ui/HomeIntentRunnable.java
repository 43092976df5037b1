/*
 * Handles a deep link carried in the HomeActivity intent. A radio_id, mood_id or era_id extra is
 * parsed as a number and opened as a live radio station, a discover mood or a top-artists radio.
 * Only the first id present, in that order, is used, and a zero id opens nothing. Afterwards all
 * four extras are removed, so a later run on the same intent finds none and does nothing.
 */
package com.ixtania.myplay.activity.ui;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaCategoryType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.util.SourceSection;

class HomeIntentRunnable implements Runnable {
    final HomeActivity activity;

    HomeIntentRunnable(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void run() {
        try {
            // live_radio alone enters this block but opens nothing; its only effect is that the
            // extras are cleared.
            if (activity.getIntent().getBooleanExtra("live_radio", false) || activity.getIntent().getStringExtra("radio_id") != null || activity.getIntent().getStringExtra("mood_id") != null || activity.getIntent().getStringExtra("era_id") != null) {
                MediaItem mediaItem;
                MediaCategoryType mediaCategoryType;
                // A non-numeric id throws NumberFormatException, which is printed; the extras are
                // still removed below.
                try {
                    if (activity.getIntent().getStringExtra("radio_id") != null) {
                        long radioId = Long.parseLong(activity.getIntent().getStringExtra("radio_id"));
                        if (radioId != 0) {
                            // The item is typed LIVE with RADIO content and tagged with the
                            // ad_deeplink source section, the same source the other branches use.
                            mediaItem = new MediaItem(radioId, "Live Radio", "", "", "", "", MediaType.LIVE.toString(), 0, 0L, SourceSection.ad_deeplink.toString());
                            mediaItem.setMediaContentType(MediaContentType.RADIO);
                            mediaCategoryType = MediaCategoryType.LIVE_STATIONS;
                            activity.openMediaCategory(mediaItem, mediaCategoryType);
                        }
                    } else if (activity.getIntent().getStringExtra("mood_id") != null) {
                        long moodId = Long.parseLong(activity.getIntent().getStringExtra("mood_id"));
                        if (moodId != 0) {
                            mediaItem = new MediaItem(moodId, "", "", "", "", "", MediaType.DISCOVER.toString(), 0, 0L, SourceSection.ad_deeplink.toString());
                            activity.openDiscover(mediaItem);
                        }
                    } else if (activity.getIntent().getStringExtra("era_id") != null) {
                        long eraId = Long.parseLong(activity.getIntent().getStringExtra("era_id"));
                        if (eraId != 0) {
                            // An era id becomes an ARTIST item flagged as radio and opened under
                            // TOP_ARTISTS_RADIO.
                            mediaItem = new MediaItem(eraId, "", "", "", "", "", MediaType.ARTIST.toString(), 0, 0L, SourceSection.ad_deeplink.toString());
                            mediaItem.setRadio(true);
                            mediaCategoryType = MediaCategoryType.TOP_ARTISTS_RADIO;
                            activity.openMediaCategory(mediaItem, mediaCategoryType);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                activity.getIntent().removeExtra("radio_id");
                activity.getIntent().removeExtra("mood_id");
                activity.getIntent().removeExtra("era_id");
                activity.getIntent().removeExtra("live_radio");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
