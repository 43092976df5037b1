/*
 * Click listener that reports a subscription_status selection, with a null item, to the left
 * menu's listener, and does nothing while no listener is set.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

class SubscriptionClickListener implements View.OnClickListener {
    final LeftMenuFragment owner;

    SubscriptionClickListener(LeftMenuFragment leftMenuFragment){
        owner = leftMenuFragment;
    }

    @Override
    public void onClick(View view) {
        if (owner.listener != null) {
            owner.listener.onMenuItemSelected(null, "subscription_status");
        }
    }
}
