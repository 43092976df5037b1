/*
 * Reacts to a tap on an info link in the player info fragment by logging an analytics event with
 * the info and keyword, then passing both to the fragment's info listener.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

import com.ixtania.myplay.activity.util.AnalyticsEvent;
import com.ixtania.myplay.activity.util.AnalyticsParam;
import com.ixtania.myplay.activity.util.AnalyticsTracker;

import java.util.HashMap;
import java.util.Map;

class InfoLinkClickListener implements View.OnClickListener {
    final PlayerInfoFragment owner;
    final String info;
    final String keyword;

    InfoLinkClickListener(PlayerInfoFragment playerInfoFragment, String info, String keyword) {
        this.owner = playerInfoFragment;
        this.info = info;
        this.keyword = keyword;
    }

    @Override
    public void onClick(View view) {
        // With no listener attached the tap is ignored entirely, and no analytics event is logged
        // either.
        if (owner.infoListener != null) {
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put(AnalyticsParam.WhichInfoTapped.toString(), info);
            hashMap.put(AnalyticsParam.KeywordSearch.toString(), keyword);
            AnalyticsTracker.logEvent(AnalyticsEvent.TappedOnInfoLink.toString(), hashMap);
            // The listener gets the keyword first and the info second, the reverse of the
            // constructor's order.
            owner.infoListener.onInfoSelected(keyword, info);
        }
    }
}
