/*
 * Turns the lyric lines picked in ShareLyricsActivityNew into share text. If there are one to four
 * lines, it opens ShareLyricsBgSelectionActivity with the text and the track.
 */
package com.ixtania.myplay.activity.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;

class LyricsShareClickListener implements View.OnClickListener {

    final ShareLyricsActivityNew activity;
    LyricsShareClickListener(ShareLyricsActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String lyrics = "";

        try {
            // selectedIndexes holds line numbers as strings, joined in list order with newlines;
            // for example ["2","5"] gives lines[2] + "\n" + lines[5]. A bad number or index stops
            // the loop and keeps the lines already joined.
            for(int index = 0; index < this.activity.selectedIndexes.size(); ++index) {
                if (TextUtils.isEmpty(lyrics)) {
                    lyrics = this.activity.lines[Integer.parseInt(this.activity.selectedIndexes.get(index))];
                } else {
                    lyrics = lyrics + "\n" + this.activity.lines[Integer.parseInt(this.activity.selectedIndexes.get(index))];
                }
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }

        String trimmedLyrics = lyrics.trim();
        if (TextUtils.isEmpty(trimmedLyrics)) {
            AppUtils.makeToast(this.activity, "Please Hold on Text and select Lyrics.", 0).show();
        } else if (trimmedLyrics.split("\n").length > 4) {
            AppUtils.makeToast(this.activity, "Please select only 4 lines.", 0).show();
        } else {
            AppLogger.info("LyricsShareDialog", trimmedLyrics);
            Intent intent = new Intent(this.activity, ShareLyricsBgSelectionActivity.class);
            intent.putExtra("lyrics", trimmedLyrics);
            intent.putExtra("track", this.activity.track);
            this.activity.startActivity(intent);
        }
    }
}
