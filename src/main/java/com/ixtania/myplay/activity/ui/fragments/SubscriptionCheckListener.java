/*
 * Handles the subscription status check for the language fragment. A start shows loading and a
 * failure dismisses it. On success, only code 200073 is handled: an active plan updates the stored
 * status, shows an already-subscribed toast and refreshes the subscription state, while any other
 * outcome shows the subscribe prompt. Other success codes are ignored, and the loading indicator
 * is left as it is.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.widget.Toast;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.data.dao.ixtania.SubscriptionStatusResponse;
import com.ixtania.myplay.activity.util.AppUtils;

import java.util.Map;

class SubscriptionCheckListener implements ResponseListener {
    final LanguageFragment fragment;

    SubscriptionCheckListener(LanguageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int code, ApiRequest.ErrorType errorType, String message) {
        fragment.dismissLoading();
    }

    @Override
    public void onStart(int code) {
        fragment.showLoading();
    }

    @Override
    public void onSuccess(int code, Map<String, Object> data) {
        // 200073: subscription status check request
        if (code == 200073) {
            // The entry under this key must be a SubscriptionStatusResponse, or the cast throws.
            SubscriptionStatusResponse response = (SubscriptionStatusResponse)
                    data.get("response_key_subscription_check");
            if (response != null) {
                // Only a present plan with status 1 takes the already-subscribed path; a null plan
                // or any other status goes to the prompt.
                if (response.getPlan() != null && response.getPlan().getStatus() == 1) {
                    fragment.subscriptionStatus.updateStatus(response);
                    if (response.getPlan().hasDaysLeft()) {
                        // With 12 remaining days the toast reads the already_subscribed text, a
                        // space, 12, a space, then the days_left text.
                        AppUtils.makeToast(fragment.getActivity(),
                                fragment.getResources().getString(R.string.already_subscribed)
                                        + " " + response.getPlan().getRemainingDays() + " "
                                        + fragment.getString(R.string.days_left),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        AppUtils.makeToast(fragment.getActivity(),
                                fragment.getResources().getString(R.string.already_subscribed),
                                Toast.LENGTH_SHORT).show();
                    }
                    // The current tab is set again as the selected tab.
                    fragment.homeTabs.setSelectedTab(fragment.homeTabs.getSelectedTab());
                    // The static helper is called with false on this path only.
                    LanguageFragment.updateSubscriptionState(fragment, false);
                    fragment.dismissLoading();
                } else {
                    fragment.homeTabs.setSelectedTab(fragment.homeTabs.getSelectedTab());
                    fragment.showSubscribePrompt();
                    fragment.dismissLoading();
                }
            } else {
                // A missing response gets the same subscribe prompt as an inactive plan.
                fragment.showSubscribePrompt();
                fragment.dismissLoading();
            }
        }

    }
}
