/*
 * Handles a tap on the upgrade button. It logs a TapsOnUpgrade event with the membership source
 * page and the user's login state. Then it disables the button and opens IxtaniaPayActivity for a
 * result with request code 0 and the source "Subscribe Button".
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.ui.IxtaniaPayActivity;
import com.ixtania.myplay.activity.util.AnalyticsPageKeys;
import com.ixtania.myplay.activity.util.AnalyticsTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Listener for the upgrade button click
 */
class UpgradeClickListener implements View.OnClickListener {
    final BaseFragment fragment;

	UpgradeClickListener(final BaseFragment subscriptionfragment) {
        this.fragment = subscriptionfragment;
	}

	@Override
	public void onClick(View v) {
		// Boxed so toString can put "true" or "false" into the event map.
		Boolean hasLoggedIn = AppPreferences.getInstance(fragment.getActivity()).isUserLoggedIn();
		Map<String, String> defaultsMap = new HashMap<String, String>();
		defaultsMap.put(AnalyticsPageKeys.SourcePage.toString(),
				AnalyticsPageKeys.Membership.toString());
		defaultsMap.put(AnalyticsPageKeys.LoggedIn.toString(),
				hasLoggedIn.toString());
		AnalyticsTracker.logEvent(
				AnalyticsPageKeys.TapsOnUpgrade.toString(), defaultsMap);

		// Disabling the button stops repeated taps from opening several payment screens; nothing
		// in this listener enables it again.
		v.setEnabled(false);
		Intent intent = new Intent(fragment.getActivity(),
				IxtaniaPayActivity.class);
		intent.putExtra("Source", "Subscribe Button");
		fragment.startActivityForResult(intent, 0);
	}
}
