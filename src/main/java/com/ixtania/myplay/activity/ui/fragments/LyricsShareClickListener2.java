/*
 * Opens the share dialog for the lyrics shown in LyricsFragment2. It builds a metadata map from
 * the fragment's track (title, artist name, image url and id), the TRACK media type, the current
 * lyrics text and the type "lyrics". ShareDialogFactory then creates the dialog, which is shown on
 * the fragment's manager.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

import com.ixtania.myplay.activity.ads.MediaUrlResolver;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.share.ShareDialogFactory;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AnalyticsSubSection;

import java.util.HashMap;
import java.util.Map;

class LyricsShareClickListener2 implements View.OnClickListener {
    final LyricsFragment2 fragment;

    LyricsShareClickListener2(LyricsFragment2 lyricsFragment2) {
        this.fragment = lyricsFragment2;
    }

    @Override
    public void onClick(View v) {
        try {
            Map<String, Object> metaData = new HashMap<>();
            metaData.put("title_data", this.fragment.track.getTitle());
            metaData.put("sub_title_data", this.fragment.track.getArtistName());
            metaData.put("thumb_url_data", MediaUrlResolver.getImageUrl(this.fragment.track.getImages()));
            metaData.put("media_type_data", MediaType.TRACK);
            // The text is read from the lyrics TextView at click time, so the share carries
            // whatever that view displays.
            metaData.put("edit_text_data", this.fragment.lyricsText.getText());
            metaData.put("content_id_data", this.fragment.track.getId());
            metaData.put("type_data", "lyrics");
            ShareDialogFactory.newInstance(metaData, AnalyticsSubSection.Lyrics.toString())
                    .show(this.fragment.getFragmentManager(), "ShareDialogFragment");
        } catch (Exception e) {
            // Any failure, such as a missing track, is logged and no dialog appears.
            AppLogger.logException(e);
        }
    }
}
