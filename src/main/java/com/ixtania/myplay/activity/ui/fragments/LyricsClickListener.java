/*
 * Tapping the lyrics view turns the scroll offset into a line index, seeks the parent full player
 * to that line's time, restarts lyric playback and scrolling, and logs analytics events.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

import com.ixtania.myplay.activity.util.AnalyticsAction;
import com.ixtania.myplay.activity.util.AnalyticsCategory;
import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.AnalyticsUtil;
import com.ixtania.myplay.activity.util.lyrics.LyricLine;

import java.util.HashMap;

// Seeks the player to the lyric line at the current scroll position
class LyricsClickListener implements View.OnClickListener {

    final LyricsFragment owner;

    LyricsClickListener(LyricsFragment lyricsFragment){
        owner = lyricsFragment;
    }

    @Override
    public void onClick(View v) {
        // Any failure, such as an index past the end of lyricsLines, is caught and printed, so the
        // tap has no effect.
        try {
            int offset = this.owner.scrollView.getScrollY();
            // A zero line height skips the tap entirely, which also keeps the division below from
            // dividing by zero.
            if (this.owner.lineHeight > 0) {
                int index = (offset > 0) ? (offset / this.owner.lineHeight) : 0;
                LyricLine line =this.owner.lyricsLines.get(index);
                // Only a FullMusicPlayerFragment parent can seek; under any other parent nothing
                // happens.
                if (this.owner.getParentFragment() instanceof FullMusicPlayerFragment) {
                    ((FullMusicPlayerFragment)this.owner.getParentFragment()).seekToAndResume((int)line.timeMs);
                    this.owner.stopScrollRun();
                    this.owner.startLrcPlay();
                    AnalyticsUtil.logEventWithParams("lyrics_play", (HashMap) null);
                    AnalyticsTracker.trackEvent(AnalyticsCategory.DynamicLyrics.toString(), AnalyticsAction.Play.toString(), "", 0L);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
