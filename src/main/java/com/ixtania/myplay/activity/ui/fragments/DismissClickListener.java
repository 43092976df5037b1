/*
 * Handles the dismiss tap on the badge and coins notification. It stops the countdown timer and
 * removes the host fragment, then either notifies the listener or closes the activity.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.os.CountDownTimer;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final BadgeCoinsNotificationFragment host;
    final CountDownTimer timer;

    DismissClickListener(BadgeCoinsNotificationFragment host, CountDownTimer timer) {
        this.host = host;
        this.timer = timer;
    }

    @Override
    public void onClick(View v) {
        // Cancelling first stops further ticks and the finish callback once the fragment is being
        // dismissed.
        timer.cancel();
        if (null != host.getActivity()) {
            host.getFragmentManager().popBackStack();
            host.getActivity().getSupportFragmentManager().beginTransaction().remove(host).commit();
        }
        // The listener is used only for types 3 and 4; for any other type, or with no listener,
        // the activity is finished if it is still attached.
        if (null != host.listener && (host.badgesAndCoins.getType() == 3 || host.badgesAndCoins.getType() == 4)) {
            host.listener.onDismiss();
        } else if(null != host.getActivity()) {
            host.getActivity().finish();
        }
    }
}
