package com.ixtania.myplay.activity.ui;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.SourceSection;

/**
 * Plays the audio content of a deep link.
 */
class PlayAudioTask implements Runnable {
    final HomeActivity activity;
    final long contentId;
    final MediaType mediaType;

    PlayAudioTask(HomeActivity activity, long contentId, MediaType mediaType) {
        this.activity = activity;
        this.contentId = contentId;
        this.mediaType = mediaType;
    }

    @Override
    public void run() {
        try {
            MediaItem item = new MediaItem(contentId, "", "", "", "", "", mediaType.toString(), 0, 0L, SourceSection.ad_deeplink.toString());
            item.setMediaContentType(MediaContentType.MUSIC);
            activity.onMediaItemOptionPlayNowSelected(item, -1);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }
}
