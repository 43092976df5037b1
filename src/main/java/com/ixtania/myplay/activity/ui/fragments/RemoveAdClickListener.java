/*
 * Remove ads button handler on the home screen: logs an analytics event with the button as source
 * page and the user's login state, then opens the payment screen for a result with request code
 * 1001.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.ixtania.myplay.activity.IxtaniaApplication;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.ui.IxtaniaPayActivity;
import com.ixtania.myplay.activity.util.AnalyticsPageKeys;
import com.ixtania.myplay.activity.util.AnalyticsTracker;

import java.util.HashMap;
import java.util.Map;

class RemoveAdClickListener implements View.OnClickListener {

   final HomeContentFragment fragment;

   RemoveAdClickListener(HomeContentFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      // The login state is read at click time, so each event reflects the current preference.
      Boolean loggedIn = AppPreferences.getInstance(IxtaniaApplication.getAppContext()).isUserLoggedIn();
      Map<String, String> params = new HashMap<>();
      params.put(AnalyticsPageKeys.SourcePage.toString(), AnalyticsPageKeys.removeAdButton.toString());
      params.put(AnalyticsPageKeys.LoggedIn.toString(), loggedIn.toString());
      AnalyticsTracker.logEvent(AnalyticsPageKeys.removeAdButton.toString(), params);
      Intent _intent = new Intent(fragment.getContext(), IxtaniaPayActivity.class);
      // These extras mark the launch as a trial offer from the subscribe button, not from the
      // offline or no internet prompts.
      _intent.putExtra("is_trial", true);
      _intent.putExtra("Source", "Subscribe Button");
      _intent.putExtra("is_go_offline", false);
      _intent.putExtra("is_from_no_internet_prompt", false);
      fragment.startActivityForResult(_intent, 1001);
   }
}
