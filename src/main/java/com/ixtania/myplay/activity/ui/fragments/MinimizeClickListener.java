/*
 * Minimize button handler for the lyrics view. Only when its parent is a FullMusicPlayerFragment
 * does it ask that parent to go back and log a Player/Minimize analytics event; otherwise the
 * click does nothing.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

import com.ixtania.myplay.activity.util.AnalyticsAction;
import com.ixtania.myplay.activity.util.AnalyticsCategory;
import com.ixtania.myplay.activity.util.AnalyticsTracker;

class MinimizeClickListener implements View.OnClickListener
{
    final LyricsFragment outer;
    
    MinimizeClickListener(LyricsFragment outer){
        this.outer=outer;
    }
    
    @Override
    public void onClick(View v) {
        if (outer.getParentFragment() != null && outer.getParentFragment() instanceof FullMusicPlayerFragment){
            ((FullMusicPlayerFragment) outer.getParentFragment()).goBack();
            AnalyticsTracker.trackEvent(AnalyticsCategory.Player.toString(),
                    AnalyticsAction.Minimize.toString(), "", 0);
        }
    }
}
